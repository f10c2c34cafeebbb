/*
 * Holds one record the example logs. The constructor sets userName and action; eventId, level and
 * propertyFolderName start null. eventId and propertyFolderName have setters, but level has none,
 * so only direct access to the public field can change it.
 */
import com.briverel.audit.logger.model.interfaces.ALUserDefinedTable;

/**
 * The record the example logs: its public fields with getters are the columns of table auditrecord.
 */
public class AuditRecord implements ALUserDefinedTable {

	public String	eventId;
	public String	userName;
	public String	action;
	public String	level;
	public String	propertyFolderName;

	public AuditRecord(String userName, String action) {
		this.userName = userName;
		this.action = action;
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
	public String getAction() {
		return action;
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
