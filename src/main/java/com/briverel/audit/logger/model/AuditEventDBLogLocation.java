/*
 * Holds the connection settings of one database log destination: its name, JDBC driver class, URL,
 * user and password. It is a serializable bean whose fields start null and change only through
 * their setters.
 */
package com.briverel.audit.logger.model;

import java.io.Serializable;

/**
 * Configuration for one database log destination, looked up by dbLocationName.
 */
public class AuditEventDBLogLocation implements Serializable{

	/**
	 * A fixed serial version keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long	serialVersionUID		= -5318276604197842251L;

	private String				dbLocationName;
	private String				dbDriver;
	private String				dbUrl;
	private String				dbUser;
	private String				dbPassword;

	public String getDbLocationName() {
		return dbLocationName;
	}
	public void setDbLocationName(String dbLocationName) {
		this.dbLocationName = dbLocationName;
	}
	public String getDbDriver() {
		return dbDriver;
	}
	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}
	public String getDbUrl() {
		return dbUrl;
	}
	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}
	public String getDbUser() {
		return dbUser;
	}
	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}
	public String getDbPassword() {
		return dbPassword;
	}
	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

}
