/*
 * Serializable bean describing a text log destination, with file location, overwrite flag, date
 * roll-over pattern, size and backup limits, threshold and appender class name.
 * EventLoggerDAOImpl.executeSQL builds one per table row through the no-argument constructor and
 * the setters, and stores it under textLocationName.
 */
package com.briverel.audit.logger.model;

import java.io.Serializable;

public class AuditEventTextLogLocation implements Serializable{

	private static final long	serialVersionUID		= -2704206117177950951L;
	
	/**
	 * Used by executeSQL as the map key, so it identifies the location.
	 */
	private String				textLocationName;
	private String				logLocation;
	private boolean				logOverWrite			= false;
	/**
	 * The quoted dot is literal text in date patterns, so the pattern puts a dot before the date.
	 */
	private String				logDateRollOver			= "'.'yyyy-MM-dd";
	/**
	 * Integer rather than int, so a SQL NULL column can be set; the constructor sets a default of
	 * 2.
	 */
	private Integer				logMaxFileSize;
	private Integer				logMaxBackupIndex;
	private String				logThreshold;
	private String				logFileAppenderTypeClassName = "RollingFileAppender";

	/**
	 * Rows loaded by executeSQL start from these defaults, then each matching column overwrites
	 * them.
	 */
	public AuditEventTextLogLocation() {
		logOverWrite		= false;
		logMaxFileSize		= 2;
		logMaxBackupIndex	= 2;
	}

	public String getTextLocationName() {
		return textLocationName;
	}
	public void setTextLocationName( String textLocationName ) {
		this.textLocationName = textLocationName;
	}
	public String getLogLocation() {
		return logLocation;
	}
	public void setLogLocation(String logLocation) {
		this.logLocation = logLocation;
	}
	public boolean isLogOverWrite() {
		return logOverWrite;
	}
	public void setLogOverWrite(boolean logOverWrite) {
		this.logOverWrite = logOverWrite;
	}
	public String getLogDateRollOver() {
		return logDateRollOver;
	}
	public void setLogDateRollOver(String logDateRollOver) {
		this.logDateRollOver = logDateRollOver;
	}
	public Integer getLogMaxFileSize() {
		return logMaxFileSize;
	}
	/**
	 * Found by executeSQL through the name "set" plus the field name, compared ignoring case, so
	 * renaming it changes which column fills it.
	 */
	public void setLogMaxFileSize(Integer logMaxFileSize) {
		this.logMaxFileSize = logMaxFileSize;
	}
	public Integer getLogMaxBackupIndex() {
		return logMaxBackupIndex;
	}
	public void setLogMaxBackupIndex(Integer logMaxBackupIndex) {
		this.logMaxBackupIndex = logMaxBackupIndex;
	}
	public String getLogThreshold() {
		return logThreshold;
	}
	public void setLogThreshold(String logThreshold) {
		this.logThreshold = logThreshold;
	}
	public String getLogFileAppenderTypeClassName() {
		return logFileAppenderTypeClassName;
	}
	public void setLogFileAppenderTypeClassName(String logFileAppenderTypeClassName) {
		this.logFileAppenderTypeClassName = logFileAppenderTypeClassName;
	}
	
}
