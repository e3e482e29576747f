/*
 * Opens connections to a Derby network server on localhost. The constructor loads the client
 * driver and builds the URL and properties once, and each getConnection call opens a new
 * connection from them.
 */
package com.ralvovex.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DBConfigDerby extends DBConfig {

		Properties props = new Properties(); // connection properties
		String  protocol        = null;
		Connection conn = null;

		public DBConfigDerby() {

			pword = "password";
			try{

				props.put("User","User");
				props.put(pword,pword);
				props.put("schema", REACH_SCHEMA);
				
				String driver = "org.apache.derby.jdbc.ClientDriver";
				
				// Set the JDBC driver name and try to create an instance of the
				// driver.

				Class.forName(driver).newInstance();

				// With create=false, Derby refuses to create DB_REACH when it does not exist.
				protocol = "jdbc:derby://localhost:1527/"+DB_NAME +";create=false";
				

			}catch(Exception e){
				e.printStackTrace();
				System.out.println(e);
				// Rethrowing as an unchecked exception makes construction fail outright instead of
				// leaving protocol null for getConnection.
				throw new IllegalStateException(e);
			}

		}

		@Override
		public Connection getConnection() throws SQLException { // connection properties

			return DriverManager.getConnection
			(

					protocol + "", props);
		}
	}
