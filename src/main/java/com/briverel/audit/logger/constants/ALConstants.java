/*
 * String constants shared by the logger, plus two helpers that trim a literal and wrap it in
 * percent signs or single quotes.
 */
package com.briverel.audit.logger.constants;

public class ALConstants {

	public static final String DOT 				= ".";
	public static final String STR_EMPTY		= "";
	public static final String STR_QUOTE		= "'";
	public static final String STR_PERCENT		= "%";
	public static final String STR_COMMA		= ",";
	public static final String STR_TAB			= "\t";
	
	/**
	 * The literal is trimmed before wrapping, so " ab " becomes "%ab%"; a null literal throws
	 * NullPointerException.
	 */
	public static String appendPercent(String strLiteral) {
		return ALConstants.STR_PERCENT + strLiteral.trim() + ALConstants.STR_PERCENT;
	}
	
	public static String appendQuote(String strLiteral) {
		return ALConstants.STR_QUOTE + strLiteral.trim() + ALConstants.STR_QUOTE;
	}
}
