package com.briverel.audit.logger.component;

import com.briverel.audit.logger.dao.EventLoggerDAOImpl;
import com.briverel.audit.logger.model.AuditEventMaster;

import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.jdbc.JDBCAppender;

/**
 * The Class EventLogger.
 */
public abstract class EventLogger {

	/** The evt logger. */
	private Logger evtLogger = null;

	/** The ae master. */
	private AuditEventMaster aeMaster = null;

	/** The is threaded. */
	private boolean isThreaded = false;

	/**
	 * Instantiates a new event logger.
	 *
	 * @param _Class
	 *            the _ class
	 */
	protected EventLogger(Class<?> _Class) {
		super();

		// Appenders are attached to this logger's parent, so they are shared by every logger under
		// that parent.
		evtLogger = Logger.getLogger(_Class);
	}

	/**
	 * Gets the instance.
	 *
	 * @param _EventId
	 *            the _ event id
	 * @return the instance
	 * @throws IllegalArgumentException
	 *             the illegal argument exception
	 * @throws SecurityException
	 *             the security exception
	 * @throws InstantiationException
	 *             the instantiation exception
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 * @throws InvocationTargetException
	 *             the invocation target exception
	 */
	protected Logger getInstance(String _EventId)
			throws IllegalArgumentException, SecurityException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException {
		return getInstance(_EventId, null);
	}

	/**
	 * Gets the instance.
	 *
	 * @param _EventId
	 *            the _ event id
	 * @param resourceFolderName
	 *            the resource folder name
	 * @return the instance
	 * @throws IllegalArgumentException
	 *             the illegal argument exception
	 * @throws SecurityException
	 *             the security exception
	 * @throws InstantiationException
	 *             the instantiation exception
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 * @throws InvocationTargetException
	 *             the invocation target exception
	 */
	protected Logger getInstance(String _EventId, String resourceFolderName)
			throws IllegalArgumentException, SecurityException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException {

		// Appenders in this list stay attached; all others on the parent are removed.
		List<Appender> excludeList = new ArrayList<Appender>(2);

		AuditEventMaster auditEventMaster = new AuditEventMaster();
		auditEventMaster.setEventId(_EventId);

		// The folder is set statically on the DAO and applies to the lookup that follows.
		EventLoggerDAOImpl.setResourceFolderName(resourceFolderName);
		
		setAeMaster(EventLoggerDAOImpl.getInstance().getLoggerEvent(_EventId));

		// Threaded mode is taken from the event just loaded, on every call; a missing event is not
		// threaded.
		setThreaded(aeMaster != null && aeMaster.isThreadBased());

		// The console appender is identified by its class name and added only when it is missing.
		if (!evtLogger.getParent().isAttached(
				evtLogger.getParent().getAppender(
						ConsoleAppender.class.getCanonicalName()))) {
			setLoggerConsoleDefaultAppender();
		}

		if (aeMaster != null && aeMaster.isActive()) {
			// If the text appender is already attached, it is kept along with an attached DB
			// appender. Everything else is dropped, and a DB appender is attached if one is
			// needed.
			if (aeMaster.isTextLog()
					&& evtLogger.getParent().isAttached(
							evtLogger.getParent().getAppender(
									aeMaster.getTextLocation()
											.getTextLocationName()))) {
				excludeList.clear();
				excludeList.add(evtLogger.getParent().getAppender(
						aeMaster.getTextLocation().getTextLocationName()));

				if (aeMaster.isDbLog()
						&& evtLogger.getParent().isAttached(
								evtLogger.getParent().getAppender(
										aeMaster.getDbLocation()
												.getDbLocationName()))) {
					excludeList.add(evtLogger.getParent().getAppender(
							aeMaster.getDbLocation().getDbLocationName()));
				}

				removeAppenderExcludeSpecific(excludeList);

				if (aeMaster.isDbLog()
						&& !evtLogger.getParent().isAttached(
								evtLogger.getParent().getAppender(
										aeMaster.getDbLocation()
												.getDbLocationName()))) {
					setLoggerDBAppender();
				}

			} else if (aeMaster.isDbLog()
					&& evtLogger.getParent().isAttached(
							evtLogger.getParent().getAppender(
									aeMaster.getDbLocation().getDbLocationName()))) {
				// If only the DB appender is attached, it is kept, the others are dropped, and a
				// text appender is added if needed.
				excludeList.clear();
				excludeList.add(evtLogger.getParent().getAppender(
						aeMaster.getDbLocation().getDbLocationName()));

				removeAppenderExcludeSpecific(excludeList);

				if (aeMaster.isTextLog()
						&& !evtLogger.getParent()
								.isAttached(
										evtLogger.getParent().getAppender(
												aeMaster.getTextLocation()
														.getTextLocationName()))) {
					setLoggerTextAppender();
				}

			} else {
				// If neither is attached, everything but the console is cleared and the required
				// appenders are attached fresh.
				removeAppenderExcludeSpecific(new ArrayList<Appender>(1));

				if (aeMaster.isTextLog()) {
					setLoggerTextAppender();
				}
				if (aeMaster.isDbLog()) {
					setLoggerDBAppender();
				}
			}
		} else {
			// For an inactive or missing event, only the console appender remains.
			removeAppenderExcludeSpecific(new ArrayList<Appender>(1));
		}
		
		// The level is applied on every call, after the appenders are arranged.
		setLoggerDefaults();

		return evtLogger;
	}

	/**
	 * Sets the logger defaults.
	 */
	private void setLoggerDefaults() {
		// A missing event or threshold gives INFO, and the threshold is stored back on the master.
		// log4j maps an unrecognised name to DEBUG.
		if (aeMaster != null && aeMaster.getLogThreshold() == null) {
			aeMaster.setLogThreshold("INFO");
		}

		evtLogger.setLevel(Level.toLevel(aeMaster == null ? "INFO" : aeMaster.getLogThreshold()));
	}

	/**
	 * Removes the appender exclude specific.
	 *
	 * @param excludeAppender
	 *            the exclude appender
	 */
	private void removeAppenderExcludeSpecific(
			List<Appender> excludeAppender) {
		// The console appender is always kept.
		excludeAppender.add(evtLogger.getParent().getAppender(
				ConsoleAppender.class.getCanonicalName()));

		Enumeration<Appender> enumAppender = evtLogger.getParent()
				.getAllAppenders();
		while (enumAppender.hasMoreElements()) {
			Appender apndr = enumAppender.nextElement();
			if (!excludeAppender.contains(apndr)) {
				evtLogger.getParent().removeAppender(apndr);
				// The enumeration restarts after each removal because the parent's list has
				// changed. The loop ends on a pass that finds only kept appenders.
				enumAppender = evtLogger.getParent().getAllAppenders();
			}
		}
	}

	/**
	 * Sets the logger console default appender.
	 */
	private void setLoggerConsoleDefaultAppender() {
		ConsoleAppender consoleAppender = new ConsoleAppender();
		consoleAppender.setWriter(new OutputStreamWriter(System.out));
		consoleAppender.setLayout(new PatternLayout(""));
		consoleAppender.setName(ConsoleAppender.class.getCanonicalName());
		evtLogger.getParent().addAppender(consoleAppender);

	}

	/**
	 * Sets the logger text appender.
	 */
	private void setLoggerTextAppender() {

		// The cached appender is shared by every event that uses the same text location name.
		FileAppender fApp = DynaAppenderRepository.getInstance()
				.getTextAppenderFromHashMap(aeMaster);

		if (fApp != null) {
			evtLogger.getParent().addAppender(fApp);
		}
	}

	/**
	 * Sets the logger db appender.
	 *
	 * @throws IllegalArgumentException
	 *             the illegal argument exception
	 * @throws SecurityException
	 *             the security exception
	 * @throws InstantiationException
	 *             the instantiation exception
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 * @throws InvocationTargetException
	 *             the invocation target exception
	 */
	private void setLoggerDBAppender() throws IllegalArgumentException,
			SecurityException, InstantiationException, IllegalAccessException,
			InvocationTargetException {

		JDBCAppender jApp = DynaAppenderRepository.getInstance()
				.getDBAppenderFromHashMap(aeMaster);

		if (jApp != null) {
			evtLogger.getParent().addAppender(jApp);
		}
	}

	/**
	 * Gets the ae master.
	 *
	 * @return the ae master
	 */
	protected AuditEventMaster getAeMaster() {
		return aeMaster;
	}

	/**
	 * Sets the ae master.
	 *
	 * @param aeMaster
	 *            the new ae master
	 */
	protected void setAeMaster(AuditEventMaster aeMaster) {
		this.aeMaster = aeMaster;
	}

	/**
	 * Gets the evt logger.
	 *
	 * @return the evt logger
	 */
	public Logger getEvtLogger() {
		return evtLogger;
	}

	/**
	 * Sets the evt logger.
	 *
	 * @param evtLogger
	 *            the new evt logger
	 */
	public void setEvtLogger(Logger evtLogger) {
		this.evtLogger = evtLogger;
	}

	/**
	 * Checks if is threaded.
	 *
	 * @return true, if is threaded
	 */
	public boolean isThreaded() {
		return isThreaded;
	}

	/**
	 * Sets the threaded.
	 *
	 * @param isThreaded
	 *            the new threaded
	 */
	public void setThreaded(boolean isThreaded) {
		this.isThreaded = isThreaded;
	}
}
