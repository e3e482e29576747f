/*
 * Checks that MailController delivers through the SMTP server on localhost:2525 that TestServers
 * starts, reading each result back from that server, whose mailboxes are purged before each test.
 */
package com.ralvovex.db.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ralvovex.TestServers;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MailControllerTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
	}

	@Before
	public void clear() throws Exception {
		TestServers.clear();
	}

	/** The README's mail test command: a reset mail to test.user@mail.example through mail.properties. */
	@Test
	public void mainSendsTheTestMail() throws Exception {
		MailController.main(new String[0]);
		// Delivery is not synchronous with the call, so the test waits up to 5000 ms for one
		// message before reading index 0.
		assertTrue(TestServers.mail.waitForIncomingEmail(5000, 1));
		MimeMessage message = TestServers.mail.getReceivedMessages()[0];
		assertEquals("test.user@mail.example", message.getAllRecipients()[0].toString());
		assertEquals("Your password has been reset", message.getSubject());
		// Only the end of the body is checked: a space followed by the literal password.
		assertTrue(GreenMailUtil.getBody(message).endsWith(" TEST_PASSWORD"));
	}

	@Test
	public void accountLockedMailIsALockNotice() throws Exception {
		new MailController().sendMailAccountLocked("ann@mail.example");
		assertTrue(TestServers.mail.waitForIncomingEmail(5000, 1));
		assertEquals("Your account has been locked", TestServers.mail.getReceivedMessages()[0].getSubject());
	}
}
