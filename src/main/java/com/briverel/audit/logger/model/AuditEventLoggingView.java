/*
 * Serializable bean holding display settings for one log column: its table, column name, display
 * label, the viewMon flag, width, order and display property.
 */
package com.briverel.audit.logger.model;

import java.io.Serializable;

public class AuditEventLoggingView implements Serializable
{
	/**
	 * Fixed so that serialized copies stay readable after compatible changes to the fields.
	 */
	private static final long	serialVersionUID	= 3545803738495977223L;
	private int viewAutoId;
	private String userDefinedTableName;
	private String logColName;
	private String colDisplayName;
	private boolean viewMon;
	private int widthMon;
	private int orderMon;
	private String dispProperty;
	

	public int getViewAutoId( ) {
		return viewAutoId;
	}
	public void setViewAutoId( int viewAutoId ) {
		this.viewAutoId = viewAutoId;
	}
	public String getUserDefinedTableName( ) {
		return userDefinedTableName;
	}
	public void setUserDefinedTableName( String userDefinedTableName ) {
		this.userDefinedTableName = userDefinedTableName;
	}
	public String getLogColName( ) {
		return logColName;
	}
	public void setLogColName( String logColName ) {
		this.logColName = logColName;
	}
	/**
	 * The boolean getter uses the "is" prefix, so JavaBeans introspection exposes it as the
	 * property viewMon.
	 */
	public boolean isViewMon( ) {
		return viewMon;
	}
	public void setViewMon( boolean viewMon ) {
		this.viewMon = viewMon;
	}
	public int getWidthMon( ) {
		return widthMon;
	}
	public void setWidthMon( int widthMon ) {
		this.widthMon = widthMon;
	}
	public int getOrderMon( ) {
		return orderMon;
	}
	public void setOrderMon( int orderMon ) {
		this.orderMon = orderMon;
	}
	public void setColDisplayName(String colDisplayName) {
		this.colDisplayName = colDisplayName;
	}
	public String getColDisplayName() {
		return colDisplayName;
	}
	public void setDispProperty(String dispProperty) {
		this.dispProperty = dispProperty;
	}
	public String getDispProperty() {
		return dispProperty;
	}
}
