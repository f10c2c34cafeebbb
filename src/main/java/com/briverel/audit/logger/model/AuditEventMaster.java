/*
 * Holds the settings of one audit event as a serializable bean. Three flags switch the event on,
 * route it to a text log and route it to a database log. A fourth flag, threadBased, and a
 * threshold level name complete the settings. The event holds its text and database destinations
 * as whole objects, not as names.
 */
package com.briverel.audit.logger.model;

import java.io.Serializable;

/**
 * Configuration for one audit event, looked up by eventId. Each field is filled from the column of
 * the same name, lower-cased; textLocation and dbLocation are looked up by the row's
 * textlocationname and dblocationname.
 */
public class AuditEventMaster implements Serializable{

	private static final long	serialVersionUID		= 6120473829415066813L;

	private String						eventId;
	/**
	 * Like textLog, dbLog and threadBased, this starts false until a setter is called.
	 */
	private boolean						active;
	private boolean						textLog;
	private boolean						dbLog;
	private boolean						threadBased;
	/**
	 * May be null; the test configuration leaves it NULL for every event except the one with
	 * threshold WARN.
	 */
	private String						logThreshold;
	private AuditEventTextLogLocation	textLocation;
	private AuditEventDBLogLocation		dbLocation;

	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public boolean isTextLog() {
		return textLog;
	}
	public void setTextLog(boolean textLog) {
		this.textLog = textLog;
	}
	public boolean isDbLog() {
		return dbLog;
	}
	public void setDbLog(boolean dbLog) {
		this.dbLog = dbLog;
	}
	public boolean isThreadBased() {
		return threadBased;
	}
	public void setThreadBased(boolean threadBased) {
		this.threadBased = threadBased;
	}
	public String getLogThreshold() {
		return logThreshold;
	}
	public void setLogThreshold(String logThreshold) {
		this.logThreshold = logThreshold;
	}
	public AuditEventTextLogLocation getTextLocation() {
		return textLocation;
	}
	public void setTextLocation(AuditEventTextLogLocation textLocation) {
		this.textLocation = textLocation;
	}
	public AuditEventDBLogLocation getDbLocation() {
		return dbLocation;
	}
	public void setDbLocation(AuditEventDBLogLocation dbLocation) {
		this.dbLocation = dbLocation;
	}

}
