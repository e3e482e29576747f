package com.ralvovex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ralvovex.TestServers;
import com.ralvovex.db.controller.DataController;
import com.ralvovex.model.AuthenticationDetails;
import com.ralvovex.model.UserData;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoginServiceTest {

	private final LoginService service = new LoginService(TestServers::connection);

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void clear() throws Exception {
		TestServers.clear();
		UserData user = new UserData("ann@mail.example");
		user.setPassword("secret");
		user.setPasswordValid(1);
		new DataController().createUserData(TestServers.connection(), user);
	}

	private UserData stored() throws Exception {
		return new DataController().getUserDataDB(TestServers.connection(), "ann@mail.example");
	}

	@Test
	public void loginChecksThePasswordAndRecordsTheAccess() throws Exception {
		AuthenticationDetails details = service.login("ann@mail.example", "wrong", "127.0.0.1", "127.0.0.1");
		assertFalse(details.isPasswordCorrect());
		// A wrong password leaves the access date unset, so access is recorded only on a
		// successful login.
		assertNull(stored().getLastAccessDate());

		long before = System.currentTimeMillis();
		details = service.login("ann@mail.example", "secret", "127.0.0.1", "127.0.0.1");
		assertTrue(details.isPasswordCorrect());
		// The stored access date is milliseconds as text, so it is parsed and compared with a
		// clock reading taken before the call.
		assertTrue(Long.parseLong(stored().getLastAccessDate()) >= before);
		assertEquals("127.0.0.1", stored().getLastIps());
	}

	@Test
	public void loginWithoutAKnownUserOrAPassword() throws Exception {
		AuthenticationDetails details = service.login("nobody@mail.example", "secret", "127.0.0.1", "127.0.0.1");
		assertNull(details.getUserData());
		assertFalse(details.isPasswordCorrect());
		// An unknown user still yields details, with no UserData and a false flag, while an empty
		// or null password yields no details at all.
		assertNull(service.login("ann@mail.example", "", "127.0.0.1", "127.0.0.1"));
		assertNull(service.login("ann@mail.example", null, "127.0.0.1", "127.0.0.1"));
	}

	@Test
	public void resetPasswordStoresAndMailsANewPassword() throws Exception {
		service.resetPassword(stored());
		assertTrue(TestServers.mail.waitForIncomingEmail(5000, 1));
		MimeMessage message = TestServers.mail.getReceivedMessages()[0];
		assertEquals("ann@mail.example", message.getAllRecipients()[0].toString());
		String body = GreenMailUtil.getBody(message);
		// The mailed password is the text after the last space of the body; it must differ from
		// the old one, match the stored one and log in.
		String mailed = body.substring(body.lastIndexOf(' ') + 1);
		assertNotEquals("secret", mailed);
		assertEquals(mailed, stored().getPassword());
		assertTrue(service.login("ann@mail.example", mailed, "127.0.0.1", "127.0.0.1").isPasswordCorrect());
	}
}
