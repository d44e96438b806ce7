/*
 * Holds only the table and column names for t_tempphonenumber and builds its create statement. No
 * code here reads or writes the table.
 */
package com.zenreria.baidutong.data;

public final class TempPhoneNumberSchema {

	public static final String TABLE_NAME = "t_tempphonenumber";
	public static final String id = "addrId";
	public static final String phoneNumber = "phoneNumber";
	public static final String name = "name";	
	public static final String status = "status"; 

	public static String createTableSql() {
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append('(');
		sbSql.append(id).append(" TEXT NOT NULL,");
		// The phone number is UNIQUE, so the table holds at most one row per number. The id column
		// is named addrId and stored as text.
		sbSql.append(phoneNumber).append(" TEXT UNIQUE NOT NULL,");
		sbSql.append(name).append(" TEXT NOT NULL,");
		sbSql.append(status).append(" INTEGER);");
		return sbSql.toString();
	}

}
