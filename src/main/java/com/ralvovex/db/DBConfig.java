/*
 * Base for database setup: subclasses implement getConnection using the shared schema and database
 * names and the password field held here.
 */
package com.ralvovex.db;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.sql.DataSource;

public abstract class DBConfig {
	final public String REACH_SCHEMA = "db_reach";
	final public String DB_NAME = "DB_REACH";
	public String pword = "";

	public static final String DATASOURCE = "jdbc/stpdatasource";
	public Context ctx = null;
	abstract public Connection getConnection() throws SQLException;

	public DataSource  sds;


}
