/*
 * Drives DataController through a full create, read, update and delete cycle against the Derby
 * database that TestServers starts once per JVM. The @Before step empties USERDATA, so the single
 * test sees only the row it inserts. Every controller call gets a new connection from
 * TestServers.connection(), because the controller closes the one it is handed.
 */
package com.ralvovex.db.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvovex.TestServers;
import com.ralvovex.model.UserData;

import java.sql.Connection;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataControllerTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void clear() throws Exception {
		TestServers.clear();
	}

	/** Every column goes in and comes back out under its own name, through DBConfigDerby. */
	@Test
	public void createReadUpdateAndDeleteAUser() throws Exception {
		DataController controller = new DataController();
		UserData user = new UserData("ann@mail.example");
		user.setFirstName("Ann");
		user.setLastName("Lee");
		user.setPassword("secret");
		user.setMobileNumber("07000");
		user.setTelNumber("01000");
		user.setCompanyName("Lee Ltd");
		user.setAddress1("1 High Street");
		user.setAddress2("Flat 2");
		user.setTown("Leeds");
		user.setPostcode("LS1");
		user.setReason(2);
		user.setStatus(1);
		user.setPasswordValid(1);
		user.setCreateDate("1000");
		user.setLatinAccess(true);
		user.setNewFundAccess(true);
		user.setNotes("a note");
		user.setLastAccessDate("2000");
		user.setLastIps("127.0.0.1");
		assertTrue(controller.createUserData(TestServers.connection(), user));

		Connection con = TestServers.connection();
		// Rows are compared through UserData.toString, so the check covers every field that
		// toString prints; the connection is held in a variable only so its closed state can be
		// asserted afterwards.
		assertEquals(user.toString(), controller.getUserDataDB(con, "ann@mail.example").toString());
		assertTrue("the caller's connection is closed", con.isClosed());

		user.setAdminAccess(true);
		user.setLatinAccess(false);
		user.setNotes("changed");
		user.setStatus(2);
		assertTrue(controller.updateUserData(TestServers.connection(), user));
		// With USERDATA emptied before the test, the one inserted row is index 0 of the full list.
		assertEquals(user.toString(), controller.getAllUserDataDB(TestServers.connection()).get(0).toString());

		assertTrue(controller.deleteUser(TestServers.connection(), "ann@mail.example"));
		assertNull(controller.getUserDataDB(TestServers.connection(), "ann@mail.example"));
		assertEquals(0, controller.getAllUserDataDB(TestServers.connection()).size());
		// Once the row is gone, both a repeat delete and an update of that user are expected to
		// return false rather than throw.
		assertFalse(controller.deleteUser(TestServers.connection(), "ann@mail.example"));
		assertFalse(controller.updateUserData(TestServers.connection(), user));
	}
}
