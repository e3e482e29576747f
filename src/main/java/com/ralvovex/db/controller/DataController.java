/*
 * Reads and writes rows of the USERDATA table keyed by email, mapping each row to a UserData
 * object. Each method takes a connection from the caller and runs one statement. It then passes
 * the connection, the statement and any result set to DBUtilities.cleanUp in a finally block, so
 * cleanup runs even when the SQL fails. The read methods map columns by position, so they depend
 * on the table's column order matching the setter sequence; the write methods name their columns.
 */
package com.ralvovex.db.controller;

import com.ralvovex.db.DBUtilities;
import com.ralvovex.model.UserData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class DataController {

	/**
	 * Returns the first row whose email matches, or null when none does; columns are read by index
	 * 1 to 22, so a change in table column order would silently misassign fields.
	 */
	public UserData getUserDataDB(Connection con, String email) throws Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		UserData userData = null;
				
		try {
			String sql = "select * from UserData where email = ?";
			
			stmt = con.prepareStatement(sql);
			stmt.setString(1, email);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				// Column 1, which createUserData fills with the email, goes to the constructor;
				// the rest go through setters.
				userData = new UserData(rs.getString(1));
				userData.setFirstName(rs.getString(2));
				userData.setLastName(rs.getString(3));
				userData.setPassword(rs.getString(4));
				userData.setMobileNumber(rs.getString(5));
				userData.setTelNumber(rs.getString(6));
				userData.setCompanyName(rs.getString(7));
				userData.setAddress1(rs.getString(8));
				userData.setAddress2(rs.getString(9));
				userData.setTown(rs.getString(10));
				userData.setPostcode(rs.getString(11));
				// Columns 12 to 14 are read as ints, so a SQL NULL there becomes 0; columns 16 to
				// 19 are read as booleans, matching the 1 or 0 the write methods store.
				userData.setReason(rs.getInt(12));
				userData.setStatus(rs.getInt(13));
				userData.setPasswordValid(rs.getInt(14));
				userData.setCreateDate(rs.getString(15));
				userData.setAdminAccess(rs.getBoolean(16));
				userData.setLatinAccess(rs.getBoolean(17));
				userData.setAmericanAccess(rs.getBoolean(18));
				userData.setNewFundAccess(rs.getBoolean(19));
				userData.setNotes(rs.getString(20));
				userData.setLastAccessDate(rs.getString(21));
				userData.setLastIps(rs.getString(22));
			}

		} finally {
			DBUtilities.cleanUp(con, stmt, rs);
		}
		return userData;
	}
	
	/**
	 * Overwrites every non-key column of the row matching userdata's email; returns true only when
	 * exactly one row changed, so an unknown email gives false.
	 */
	public boolean updateUserData(Connection con, UserData userdata) throws Exception {

		PreparedStatement stmt = null;
		int result = 0;
		try {
			
			System.out.println("DC.updateUserData ips = " + userdata.getLastIps());

			// The 21 SET placeholders come first and the email is bound last, at index 22, unlike
			// createUserData where email is parameter 1.
			StringBuffer sql = new StringBuffer("UPDATE USERDATA USERDATA SET ");
			
			sql.append("firstName = ?,")
				.append("lastName = ?,")
				.append("password = ?,")
				.append("mobileNumber = ?,")
				.append("telNumber = ?,")
				.append("companyName = ?,")
				.append("address1 = ?,")
				.append("address2 = ?,")
				.append("town = ?,")
				.append("postcode = ?,")
				.append("reason = ?,")
				.append("status = ?,")
				.append("passwordValid = ?,")
				.append("createDate = ?,")
				.append("adminAccess = ?,")
				.append("latinAccess = ?,")
				.append("americanAccess = ?,")
				.append("newFundAccess = ?,")
				.append("notes = ?,")
				.append("lastAccessDate = ?,")
				.append("lastIps = ?")

				.append(" where ").append("email = ?");
			
			
			stmt = con.prepareStatement(sql.toString());
			stmt.setString(1, userdata.getFirstName());
			stmt.setString(2, userdata.getLastName());
			stmt.setString(3, userdata.getPassword());
			stmt.setString(4, userdata.getMobileNumber());
			stmt.setString(5, userdata.getTelNumber());
			stmt.setString(6, userdata.getCompanyName());
			stmt.setString(7, userdata.getAddress1());
			stmt.setString(8, userdata.getAddress2());
			stmt.setString(9, userdata.getTown());
			stmt.setString(10, userdata.getPostcode());
			// setObject leaves the SQL type to the driver, inferred from the boxed value.
			stmt.setObject(11, userdata.getReason());
			stmt.setObject(12, userdata.getStatus());
			stmt.setObject(13, userdata.getPasswordValid());
			stmt.setString(14, userdata.getCreateDate());
			// Booleans are stored as 1 or 0, e.g. adminAccess true binds 1 at index 15.
			stmt.setInt(15, userdata.getAdminAccess() ? 1 : 0);
			stmt.setInt(16, userdata.getLatinAccess() ? 1 : 0);
			stmt.setInt(17, userdata.getAmericanAccess() ? 1 : 0);
			stmt.setInt(18, userdata.getNewFundAccess() ? 1 : 0);
			stmt.setString(19, userdata.getNotes());
			stmt.setString(20, userdata.getLastAccessDate());
			stmt.setString(21, userdata.getLastIps());
			stmt.setString(22, userdata.getEmail());
			result = stmt.executeUpdate();
			
		} finally {

			DBUtilities.cleanUp(con, stmt);

		}

		if (result == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Deletes by matching userId against the email column; returns true for any positive count,
	 * not only exactly one, unlike the update and create methods.
	 */
	public boolean deleteUser(Connection con, String userId) throws Exception {
		PreparedStatement stmt = null;
		int result = 0;
		
		try {
			stmt = con.prepareStatement("Delete from USERDATA where email = ?");
			stmt.setString(1, userId);
			result = stmt.executeUpdate();

		} finally {
			DBUtilities.cleanUp(con, stmt);
		}
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * Inserts one row with all 22 columns in the listed order, email first; returns true when one
	 * row is reported, while a rejected insert surfaces as an SQLException rather than false.
	 */
	public boolean createUserData(Connection con, UserData userdata) throws Exception {

		PreparedStatement stmt = null;
		int result = 0;
		try {
			StringBuffer sql = new StringBuffer("INSERT INTO USERDATA(email,firstName,lastName,"
					+ "password,mobileNumber,telNumber,"
					+ "companyName,address1,address2,town,postcode,reason,status,"
					+ "passwordValid,createDate,adminAccess,latinAccess,americanAccess,newFundAccess,notes,lastAccessDate,lastIps) values (");
			
			// The placeholder count must stay equal to the 22 named columns and to the bind
			// indices below.
			sql.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?")

				.append(")");
			
			stmt = con.prepareStatement(sql.toString());
			stmt.setString(1, userdata.getEmail());
			stmt.setString(2, userdata.getFirstName());
			stmt.setString(3, userdata.getLastName());
			stmt.setString(4, userdata.getPassword());
			stmt.setString(5, userdata.getMobileNumber());
			stmt.setString(6, userdata.getTelNumber());
			stmt.setString(7, userdata.getCompanyName());
			stmt.setString(8, userdata.getAddress1());
			stmt.setString(9, userdata.getAddress2());
			stmt.setString(10, userdata.getTown());
			stmt.setString(11, userdata.getPostcode());
			stmt.setObject(12, userdata.getReason());
			stmt.setObject(13, userdata.getStatus());
			stmt.setObject(14, userdata.getPasswordValid());
			stmt.setString(15, userdata.getCreateDate());
			stmt.setInt(16, userdata.getAdminAccess() ? 1 : 0);
			stmt.setInt(17, userdata.getLatinAccess() ? 1 : 0);
			stmt.setInt(18, userdata.getAmericanAccess() ? 1 : 0);
			stmt.setInt(19, userdata.getNewFundAccess() ? 1 : 0);
			stmt.setString(20, userdata.getNotes());
			stmt.setString(21, userdata.getLastAccessDate());
			stmt.setString(22, userdata.getLastIps());
			result = stmt.executeUpdate();
			
		} finally {
			DBUtilities.cleanUp(con, stmt);

		}
		if (result == 1) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Maps every row of UserData into a new list, giving an empty list, never null, when the table
	 * is empty.
	 */
	public ArrayList<UserData> getAllUserDataDB(Connection con) throws Exception {
		Statement stmt = null;
		ResultSet rs = null;

		UserData userData = null;
		ArrayList<UserData> results = new ArrayList<UserData>();
		
		try {
			String sql = "select * from UserData";
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);

			while (rs.next()) {
				// A fresh UserData is built per row, so list entries do not share state even
				// though the variable is reused.
				userData = new UserData(rs.getString(1));
				userData.setFirstName(rs.getString(2));
				userData.setLastName(rs.getString(3));
				userData.setPassword(rs.getString(4));
				userData.setMobileNumber(rs.getString(5));
				userData.setTelNumber(rs.getString(6));
				userData.setCompanyName(rs.getString(7));
				userData.setAddress1(rs.getString(8));
				userData.setAddress2(rs.getString(9));
				userData.setTown(rs.getString(10));
				userData.setPostcode(rs.getString(11));
				userData.setReason(rs.getInt(12));
				userData.setStatus(rs.getInt(13));
				userData.setPasswordValid(rs.getInt(14));
				userData.setCreateDate(rs.getString(15));
				userData.setAdminAccess(rs.getBoolean(16));
				userData.setLatinAccess(rs.getBoolean(17));
				userData.setAmericanAccess(rs.getBoolean(18));
				userData.setNewFundAccess(rs.getBoolean(19));
				userData.setNotes(rs.getString(20));
				userData.setLastAccessDate(rs.getString(21));
				userData.setLastIps(rs.getString(22));
				results.add(userData);
			}
			// The finally block still runs cleanUp after this return value is computed and before
			// the caller receives it.
			return results;

		} finally {
			DBUtilities.cleanUp(con, stmt, rs);
		}

	}
}
