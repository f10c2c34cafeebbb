package com.briverel.audit.logger;

import com.briverel.audit.logger.model.interfaces.ALUserDefinedTable;

/**
 * A record as a caller writes it: its public fields with getters are the columns of table auditrecord.
 */
public class AuditRecord implements ALUserDefinedTable {

	public String	eventId;
	public String	userName;
	/**
	 * There is no setter, yet the rows show the call's level, such as INFO for info(), in this
	 * column.
	 */
	public String	level;
	public String	propertyFolderName;

	/**
	 * Only the user name is set here; eventId is set through its setter.
	 */
	public AuditRecord(String userName) {
		this.userName = userName;
	}
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public String getUserName() {
		return userName;
	}
	public String getLevel() {
		return level;
	}
	public String getPropertyFolderName() {
		return propertyFolderName;
	}
	public void setPropertyFolderName(String propertyFolderName) {
		this.propertyFolderName = propertyFolderName;
	}
}
