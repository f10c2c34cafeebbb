/*
 * Sends a user-defined table object to a log4j logger at one of six levels, and each level method
 * follows the same path. The event id is first written into the object through a reflective
 * setEventId call. Then EventLogger's getInstance reloads that event's settings, rearranges the
 * appenders on the parent logger and returns the shared logger, using the folder-name overload
 * when the object names a non-blank folder. The threaded flag is read only after that call,
 * because getInstance sets it from the event it just loaded. Any Exception in these steps is
 * printed and not rethrown.
 */
package com.briverel.audit.logger.component;

import com.briverel.audit.logger.model.interfaces.ALUserDefinedTable;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

/**
 * The Class AuditLogger.
 */
public abstract class AuditLogger extends EventLogger {

	/**
	 * Instantiates a new audit logger.
	 *
	 * @param _Class
	 *            the _ class
	 */
	public AuditLogger(Class<?> _Class) {
		// EventLogger's constructor looks up the log4j logger for this class, and every level
		// method writes through that logger and its parent's appenders.
		super(_Class);
	}

	/**
	 * Info.
	 *
	 * @param strEventId
	 *            the str event id
	 * @param alUDTblObj
	 *            the al ud tbl obj
	 */
	public void info(final String strEventId, final ALUserDefinedTable alUDTblObj) {

		try {
			// Runs before getInstance so the id is already on the object when it is logged; a null
			// or blank id leaves the object unchanged.
			setEventIdInUDTblObject(strEventId, alUDTblObj);

			final Logger infoLogger;

			// A null or whitespace-only folder name takes the one-argument getInstance, which
			// passes null as the folder; any other value is passed on untrimmed. A null table
			// object gets past the event-id step but throws here, and the exception is caught
			// below.
			if (alUDTblObj.getPropertyFolderName() == null
					|| alUDTblObj.getPropertyFolderName().trim().equals("")) {
				infoLogger = getInstance(strEventId);
			} else {
				infoLogger = getInstance(strEventId,
						alUDTblObj.getPropertyFolderName());
			}

			// isThreaded reflects the event loaded by the getInstance call just above, so it must
			// stay after that call. In threaded mode the method returns once the thread has
			// started, and the write happens on that thread.
			if (isThreaded()) {
				synchronized (this) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The final locals let the anonymous Runnable capture the logger and
							// the object; an exception thrown here is on the new thread and is not
							// caught by the block below.
							infoLogger.info(alUDTblObj);
						}
					}).start();
				}
			} else {
				infoLogger.info(alUDTblObj);
			}

		} catch (Exception genericEx) {
			// Reflection, lookup and logging failures all end here: the trace goes to standard
			// error and the caller gets no exception.
			genericEx.printStackTrace();
		}
	}

	/**
	 * Debug.
	 *
	 * @param strEventId
	 *            the str event id
	 * @param alUDTblObj
	 *            the al ud tbl obj
	 */
	public void debug(final String strEventId, final ALUserDefinedTable alUDTblObj) {

		try {
			// Same path as info, ending in a debug call; the level that getInstance sets on the
			// logger decides whether it is written.
			setEventIdInUDTblObject(strEventId, alUDTblObj);

			final Logger debugLogger;

			if (alUDTblObj.getPropertyFolderName() == null
					|| alUDTblObj.getPropertyFolderName().trim().equals("")) {
				debugLogger = getInstance(strEventId);
			} else {
				debugLogger = getInstance(strEventId,
						alUDTblObj.getPropertyFolderName());
			}

			if (isThreaded()) {
				synchronized (this) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							debugLogger.debug(alUDTblObj);
						}
					}).start();
				}
			} else {
				debugLogger.debug(alUDTblObj);
			}
		} catch (Exception genericEx) {
			genericEx.printStackTrace();
		}
	}

	/**
	 * Error.
	 *
	 * @param strEventId
	 *            the str event id
	 * @param alUDTblObj
	 *            the al ud tbl obj
	 */
	public void error(final String strEventId, final ALUserDefinedTable alUDTblObj) {

		try {
			// Same path as info, at error level.
			setEventIdInUDTblObject(strEventId, alUDTblObj);

			final Logger errorLogger;

			if (alUDTblObj.getPropertyFolderName() == null
					|| alUDTblObj.getPropertyFolderName().trim().equals("")) {
				errorLogger = getInstance(strEventId);
			} else {
				errorLogger = getInstance(strEventId,
						alUDTblObj.getPropertyFolderName());
			}

			if (isThreaded()) {
				synchronized (this) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							errorLogger.error(alUDTblObj);
						}
					}).start();
				}
			} else {
				errorLogger.error(alUDTblObj);
			}
		} catch (Exception genericEx) {
			genericEx.printStackTrace();
		}
	}

	/**
	 * Warn.
	 *
	 * @param strEventId
	 *            the str event id
	 * @param alUDTblObj
	 *            the al ud tbl obj
	 */
	public void warn(final String strEventId, final ALUserDefinedTable alUDTblObj) {

		try {
			// Same path as info, at warn level.
			setEventIdInUDTblObject(strEventId, alUDTblObj);

			final Logger warnLogger;

			if (alUDTblObj.getPropertyFolderName() == null
					|| alUDTblObj.getPropertyFolderName().trim().equals("")) {
				warnLogger = getInstance(strEventId);
			} else {
				warnLogger = getInstance(strEventId,
						alUDTblObj.getPropertyFolderName());
			}

			if (isThreaded()) {
				synchronized (this) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							warnLogger.warn(alUDTblObj);
						}
					}).start();
				}
			} else {
				warnLogger.warn(alUDTblObj);
			}
		} catch (Exception genericEx) {
			genericEx.printStackTrace();
		}
	}

	/**
	 * Trace.
	 *
	 * @param strEventId
	 *            the str event id
	 * @param alUDTblObj
	 *            the al ud tbl obj
	 */
	public void trace(final String strEventId, final ALUserDefinedTable alUDTblObj) {

		try {
			// Same path as info, at trace level.
			setEventIdInUDTblObject(strEventId, alUDTblObj);

			final Logger traceLogger;

			if (alUDTblObj.getPropertyFolderName() == null
					|| alUDTblObj.getPropertyFolderName().trim().equals("")) {
				traceLogger = getInstance(strEventId);
			} else {
				traceLogger = getInstance(strEventId,
						alUDTblObj.getPropertyFolderName());
			}

			if (isThreaded()) {
				synchronized (this) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							traceLogger.trace(alUDTblObj);
						}
					}).start();
				}
			} else {
				traceLogger.trace(alUDTblObj);
			}
		} catch (Exception genericEx) {
			genericEx.printStackTrace();
		}
	}

	/**
	 * Fatal.
	 *
	 * @param strEventId
	 *            the str event id
	 * @param alUDTblObj
	 *            the al ud tbl obj
	 */
	public void fatal(final String strEventId, final ALUserDefinedTable alUDTblObj) {

		try {
			// Same path as info, at fatal level.
			setEventIdInUDTblObject(strEventId, alUDTblObj);

			final Logger fatalLogger;

			if (alUDTblObj.getPropertyFolderName() == null
					|| alUDTblObj.getPropertyFolderName().trim().equals("")) {
				fatalLogger = getInstance(strEventId);
			} else {
				fatalLogger = getInstance(strEventId,
						alUDTblObj.getPropertyFolderName());
			}

			if (isThreaded()) {
				synchronized (this) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							fatalLogger.fatal(alUDTblObj);
						}
					}).start();
				}
			} else {
				fatalLogger.fatal(alUDTblObj);
			}
		} catch (Exception genericEx) {
			genericEx.printStackTrace();
		}
	}

	/**
	 * Sets the event id in ud table object.
	 *
	 * @param eventId
	 *            the event id
	 * @param alUDTblObj
	 *            the al ud tbl obj
	 */
	private void setEventIdInUDTblObject(String eventId,
			ALUserDefinedTable alUDTblObj) {
		// Skips null objects and null or blank ids; getMethod finds only a public
		// setEventId(String), declared or inherited, on the runtime class.
		if (eventId != null && alUDTblObj != null && !eventId.trim().equals("")) {
			try {
				// Each reflective failure, such as a class without that setter, is printed and
				// ignored, so the caller goes on and logs the object without the id.
				alUDTblObj.getClass().getMethod("setEventId", String.class)
						.invoke(alUDTblObj, eventId);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
}
