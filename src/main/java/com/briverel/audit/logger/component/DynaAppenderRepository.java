/*
 * Builds and caches log4j appenders from an AuditEventMaster's text and database location
 * settings, for EventLogger to attach to its parent logger. One instance, created on the first
 * getInstance call, holds two maps keyed by location name, so each location's appender is built
 * once and then reused. File appenders get a layout that writes a fixed set of tab-separated
 * columns and reads the message text from a table object's getters. The database appender's layout
 * turns the table object into an INSERT statement and fills a list of text values, which the
 * appender's execute then binds as parameters.
 */
package com.briverel.audit.logger.component;

import com.briverel.audit.logger.constants.ALConstants;
import com.briverel.audit.logger.model.AuditEventMaster;
import com.briverel.audit.logger.model.interfaces.ALUserDefinedTable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.jdbc.JDBCAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The Class DynaAppenderRepository.
 */
public class DynaAppenderRepository {

	/** The Constant IS. */
	private static final String IS = "IS";

	/** The Constant GET. */
	private static final String GET = "GET";

	/** The Constant GET_LEVEL. */
	private static final String GET_LEVEL = "getLevel";

	/** The dyna app rep. */
	private static DynaAppenderRepository dynaAppRep = null;

	/** The text appender hm. */
	private HashMap<String, FileAppender> textAppenderHM = null;

	/** The db appender hm. */
	private HashMap<String, JDBCAppender> dbAppenderHM = null;

	/**
	 * Instantiates a new dyna appender repository.
	 */
	private DynaAppenderRepository() {
		super();

		// Both maps are written only through the two lookup methods below and grow as new location
		// names arrive.
		textAppenderHM = new HashMap<String, FileAppender>(2);

		dbAppenderHM = new HashMap<String, JDBCAppender>(2);
	}

	/**
	 * Gets the single instance of DynaAppenderRepository.
	 *
	 * @return single instance of DynaAppenderRepository
	 */
	public static DynaAppenderRepository getInstance() {
		// Created lazily on the first call; every later call returns that same instance.
		if (dynaAppRep == null) {
			dynaAppRep = new DynaAppenderRepository();
		}

		return dynaAppRep;
	}

	/**
	 * Gets the text appender from hash map.
	 *
	 * @param aeMst
	 *            the ae mst
	 * @return the text appender from hash map
	 */
	public FileAppender getTextAppenderFromHashMap(AuditEventMaster aeMst) {
		// The text location name alone is the key, so two events that name the same location share
		// the appender built for whichever came first, even if their file settings differ.
		String key = aeMst.getTextLocation().getTextLocationName();

		if (!textAppenderHM.containsKey(key)) {
			FileAppender fAppender = getCustomTextAppender(aeMst);

			// A failed build is not cached, so the next call for the same name tries again.
			if (fAppender == null) {
				return null;
			} else {
				textAppenderHM.put(key, fAppender);
			}
		}

		return textAppenderHM.get(key);
	}

	/**
	 * Gets the db appender from hash map.
	 *
	 * @param aeMst
	 *            the ae mst
	 * @return the db appender from hash map
	 */
	public JDBCAppender getDBAppenderFromHashMap(AuditEventMaster aeMst) {

		// Keyed by the database location name alone, so events that share that name share one
		// appender and its connection settings.
		String key = aeMst.getDbLocation().getDbLocationName();

		if (!dbAppenderHM.containsKey(key)) {
			JDBCAppender jAppender = getCustomJDBCAppender(aeMst);
			if (jAppender == null) {
				return null;
			} else {
				dbAppenderHM.put(key, jAppender);
			}
		}

		return dbAppenderHM.get(key);
	}

	/**
	 * Gets the custom text appender.
	 *
	 * @param aeMst
	 *            the ae mst
	 * @return the custom text appender
	 */
	private FileAppender getCustomTextAppender(AuditEventMaster aeMst) {
		FileAppender fileAppender = null;

		try {
			// Column order of every text line: thread name, time stamp, the SessionId MDC value,
			// short logger name, level and message.
			List<String> fmtList = new ArrayList<String>();
			fmtList.add("ThreadName");
			fmtList.add("TimeStamp");
			fmtList.add("SessionId");
			fmtList.add("ClassName");
			fmtList.add("Level");
			fmtList.add("LogMessage");

			// The type name is compared ignoring case; any value other than the two rolling types
			// gives a plain FileAppender at the same location.
			if (aeMst.getTextLocation().getLogFileAppenderTypeClassName()
					.equalsIgnoreCase("RollingFileAppender")) {
				RollingFileAppender rollFileAppender = new RollingFileAppender(
						getCustomTextLayout(fmtList), aeMst.getTextLocation()
								.getLogLocation());
				rollFileAppender.setMaxBackupIndex(aeMst.getTextLocation()
						.getLogMaxBackupIndex());
				// The stored size is read as megabytes, so a value of 10 becomes the string 10MB.
				rollFileAppender.setMaxFileSize(aeMst.getTextLocation()
						.getLogMaxFileSize() + "MB");
				fileAppender = rollFileAppender;
			} else if (aeMst.getTextLocation().getLogFileAppenderTypeClassName()
					.equalsIgnoreCase("DailyRollingFileAppender")) {
				// The roll-over value is passed as the appender's date pattern, which decides when
				// log4j starts a new file.
				fileAppender = new DailyRollingFileAppender(
						getCustomTextLayout(fmtList), aeMst.getTextLocation()
								.getLogLocation(), aeMst.getTextLocation()
								.getLogDateRollOver());
			} else {
				fileAppender = new FileAppender(getCustomTextLayout(fmtList),
						aeMst.getTextLocation().getLogLocation());
			}
			// Named after the location so that EventLogger can find it on the parent logger under
			// the same name that serves as the cache key.
			fileAppender.setName(aeMst.getTextLocation().getTextLocationName());
		} catch (IOException e) {
			// If opening the file throws, the trace is printed and null is returned, which the
			// caller does not cache.
			e.printStackTrace();
		}

		return fileAppender;
	}

	/**
	 * Gets the custom jdbc appender.
	 *
	 * @param aeMst
	 *            the ae mst
	 * @return the custom jdbc appender
	 */
	private JDBCAppender getCustomJDBCAppender(final AuditEventMaster aeMst) {
		// No SQL statement is set here; the layout builds the whole INSERT for each event, with a ?
		// for each text value, and execute binds those values in order.
		final List<String> values = new ArrayList<String>();
		// The values list is shared with this appender's layout and holds only the last formatted
		// event's values. execute must therefore follow the format call for the same event, and
		// log4j's JDBCAppender does format and then execute each buffered event in turn.
		JDBCAppender jDBCAppender = new JDBCAppender() {
			@Override
			protected void execute(String sql) throws SQLException {
				PreparedStatement statement = getConnection().prepareStatement(sql);
				try {
					for (int i = 0; i < values.size(); i++) {
						statement.setString(i + 1, values.get(i));
					}
					statement.executeUpdate();
				} finally {
					// Closed in finally so that a failing update does not leave the statement
					// open.
					statement.close();
				}
			}
		};
		// Driver, URL, user and password come straight from the database location, and the name
		// matches the cache key that EventLogger looks up.
		jDBCAppender.setDriver(aeMst.getDbLocation().getDbDriver());
		jDBCAppender.setName(aeMst.getDbLocation().getDbLocationName());
		jDBCAppender.setURL(aeMst.getDbLocation().getDbUrl());
		jDBCAppender.setUser(aeMst.getDbLocation().getDbUser());
		jDBCAppender.setPassword(aeMst.getDbLocation().getDbPassword());
		// The layout receives the same list object, which is how format passes bound values to
		// execute.
		jDBCAppender.setLayout(getCustomDBLayout(values));
		return jDBCAppender;
	}

	/**
	 * Gets the custom text layout.
	 *
	 * @param formatList
	 *            the format list
	 * @return the custom text layout
	 */
	private Layout getCustomTextLayout(final List<String> formatList) {
		// ignoresThrowable returns false, which tells log4j this layout handles throwables itself,
		// so file appenders do not add a stack trace after the line.
		return new Layout() {
			@Override
			public boolean ignoresThrowable() {
				return false;
			}

			@Override
			public String format(LoggingEvent event) {
				StringBuilder sBuilder = new StringBuilder();
				// Each name appends its value and then a tab, and a name with no branch adds only
				// the tab. LogFileLocation and Throwable are recognised, but the text list never
				// includes them.
				for (Iterator<String> iterator = formatList.iterator(); iterator
						.hasNext();) {
					String formatName = iterator.next();
					if (formatName.equals("ThreadName")) {
						sBuilder.append(event.getThreadName());
					} else if (formatName.equals("TimeStamp")) {
						// The event time in milliseconds is shown through Date.toString, in the
						// JVM's default time zone.
						sBuilder.append(new Date(event.timeStamp).toString());
					} else if (formatName.equals("SessionId")) {
						sBuilder.append(event.getMDC("SessionId"));
					} else if (formatName.equals("ClassName")) {
						// Keeps the part after the last dot, so a.b.Audit becomes Audit; a name
						// with no dot, or whose only dot is at the start, is kept whole.
						if (event.getLoggerName().lastIndexOf(".") > 0) {
							sBuilder.append(event.getLoggerName().substring(
										event.getLoggerName().lastIndexOf(".") + 1));
						} else {
							sBuilder.append(event.getLoggerName());
						}
					} else if (formatName.equals("LogMessage")) {
						// The placeholder stays only when the message is null; a String message is
						// written as it is.
						StringBuilder txtLog = new StringBuilder(
								"Log Object is Empty or Null");
						if (event.getMessage() != null) {
							if (event.getMessage() instanceof String) {
								txtLog = new StringBuilder();
								txtLog.append(event.getMessage());
							} else {
								txtLog = new StringBuilder();
								ALUserDefinedTable alUDTbl = (ALUserDefinedTable) event
										.getMessage();

								Class<? extends ALUserDefinedTable> clazz = alUDTbl
										.getClass();
								// Only fields and methods declared on the object's own class are
								// read, not inherited ones, and values follow the order in which
								// reflection returns the fields, which the platform does not
								// guarantee.
								Field fields[] = clazz.getDeclaredFields();
								Method methods[] = clazz
										.getDeclaredMethods();
								for (Field field : fields) {
									String fieldName = field.getName();
									for (Method method : methods) {
										String mtdName = method.getName()
												.trim().toUpperCase();
										String fldMapName1 = (new StringBuilder(
												GET)).append(fieldName.trim())
												.toString().toUpperCase();
										String fldMapName2 = (new StringBuilder(
												IS)).append(fieldName.trim())
												.toString().toUpperCase();

										// A method matches when its name equals GET or IS plus the
										// field name, ignoring case, so a field named status
										// matches getStatus or isStatus. Each value goes through
										// String.valueOf, so null prints as the word null, and a
										// tab follows it.
										if (mtdName.equals(fldMapName1)
												|| mtdName.equals(fldMapName2)) {
											try {
												Object valObj = method
														.invoke(alUDTbl);
												txtLog.append(String.valueOf(valObj));
												txtLog.append("\t");
											} catch (IllegalArgumentException e) {
												e.printStackTrace();
											} catch (IllegalAccessException e) {
												e.printStackTrace();
											} catch (InvocationTargetException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
						// Trimming drops the tab after the last value; the column's own tab is
						// then added below like every other column's.
						sBuilder.append(txtLog.toString().trim());
					} else if (formatName.equals("Level")) {
						sBuilder.append(event.getLevel());
					} else if (formatName.equals("LogFileLocation")) {
						sBuilder.append(event.getLocationInformation());
					} else if (formatName.equals("Throwable")) {
						sBuilder.append(event.getThrowableInformation());
					}
					sBuilder.append("\t");
				}
				// trimToSize only shrinks the buffer's capacity, so the tab after the last column
				// stays in the line before the line separator.
				sBuilder.trimToSize();
				sBuilder.append(System.getProperty("line.separator"));

				return sBuilder.toString();
			}

			@Override
			public void activateOptions() {
			}
		};
	}

	/**
	 * Gets the custom db layout.
	 *
	 * @param values
	 *            the text values of the last INSERT, filled by format
	 * @return the custom db layout
	 */
	private Layout getCustomDBLayout(final List<String> values) {
		return new Layout() {
			@Override
			public void activateOptions() {

			}

			@Override
			public String format(LoggingEvent event) {
				// Cleared first so that, when execute binds them, the list holds only this event's
				// values.
				values.clear();
				// Any other message, null included, gives an empty statement string.
				if (event.getMessage() instanceof ALUserDefinedTable) {
					ALUserDefinedTable alUDTbl = (ALUserDefinedTable) event
							.getMessage();
					if (alUDTbl != null) {
						StringBuilder sqlQryKey = new StringBuilder(
								"INSERT INTO ");
						StringBuilder sqlQryVal = new StringBuilder();

						// The table name is the lowercase simple class name, so a.b.AuditRow gives
						// auditrow.
						String tblName = alUDTbl.getClass().getName()
								.toLowerCase();

						sqlQryKey
								.append(tblName
										.substring(tblName
												.lastIndexOf(".") + 1)
										.toLowerCase());
						sqlQryKey.append("(");

						Class<? extends ALUserDefinedTable> clazz = alUDTbl
								.getClass();
						// Unlike the text layout, this takes public fields and public methods,
						// inherited ones included, so a column needs both a public field and a
						// public getter.
						Field fields[] = clazz.getFields();
						Method methods[] = clazz.getMethods();
						for (Field field : fields) {
							String fieldName = field.getName();
							// These three fields never become columns.
							if (fieldName
									.equalsIgnoreCase("propertyFolderName")
									|| fieldName
											.equalsIgnoreCase("loggingAutoId") || fieldName.equalsIgnoreCase("event")) {
								continue;
							}
							for (Method method : methods) {
								String mtdName = method.getName().trim()
										.toUpperCase();
								String fldMapName1 = (new StringBuilder(GET))
										.append(fieldName.trim()).toString()
										.toUpperCase();
								String fldMapName2 = (new StringBuilder(IS))
										.append(fieldName.trim()).toString()
										.toUpperCase();
								// Each matched getter adds a column named after the field in upper
								// case, with the same GET or IS matching as the text layout.
								if (mtdName.equals(fldMapName1)
										|| mtdName.equals(fldMapName2)) {
									sqlQryKey.append(fieldName.toUpperCase());
									sqlQryKey.append(",");

									// For a field named level the getter is not called; the
									// event's own level, passed through ALConstants.appendQuote,
									// is written instead.
									if (fldMapName1
											.equalsIgnoreCase(GET_LEVEL)) {
										sqlQryVal.append(ALConstants
												.appendQuote(event.getLevel()
														.toString()));
									} else {
										try {
											Object valObj = method
													.invoke(alUDTbl);
											if (valObj != null) {
												// Strings, timestamps and dates are trimmed and
												// bound as text. Other values are written raw, and
												// null is written as the word null.
												if ((valObj instanceof String)
														|| (valObj instanceof Timestamp)
														|| (valObj instanceof Date)) {
													sqlQryVal.append("?");
													values.add(valObj.toString().trim());
												} else {
													sqlQryVal.append(valObj
															.toString());
												}
											} else {
												sqlQryVal.append(valObj);
											}
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (IllegalAccessException e) {
											e.printStackTrace();
										} catch (InvocationTargetException e) {
											e.printStackTrace();
										}
									}

									sqlQryVal.append(",");
								}
							}
						}
						sqlQryKey.trimToSize();
						sqlQryVal.trimToSize();

						// Both cuts drop the trailing comma, so at least one column must match;
						// with none, lastIndexOf gives -1 and substring throws.
						String sqlKey = sqlQryKey.substring(0,
								sqlQryKey.lastIndexOf(","));
						String sqlVal = sqlQryVal.substring(0,
								sqlQryVal.lastIndexOf(","));

						// For example, a table with NAME "x" and a level gives INSERT INTO
						// auditrow(NAME,LEVEL) VALUES (?,'INFO'), with x bound.
						sqlKey = sqlKey.concat(") VALUES (").concat(sqlVal)
								.concat(")");
						return sqlKey;
					}
				}
				return "";
			}

			@Override
			public boolean ignoresThrowable() {
				return false;
			}
		};
	}
}
