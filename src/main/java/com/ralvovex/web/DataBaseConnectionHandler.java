/*
 * Supplies JDBC connections to services such as LoginService.
 */
package com.ralvovex.web;

import java.sql.Connection;

public interface DataBaseConnectionHandler {

	Connection getConnection() throws Exception;

}
