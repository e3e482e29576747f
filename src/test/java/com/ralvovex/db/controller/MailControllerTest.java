package com.ralvovex.db.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ralvovex.TestServers;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

public class MailControllerTest {

	@BeforeClass
	public static void servers() throws Exception {
		TestServers.start();
		TestServers.clear();
	}

	/** The README's mail test command: a reset mail to test.user@mail.example through mail.properties. */
	@Test
	public void mainSendsTheTestMail() throws Exception {
		MailController.main(new String[0]);
		assertTrue(TestServers.mail.waitForIncomingEmail(5000, 1));
		MimeMessage message = TestServers.mail.getReceivedMessages()[0];
		assertEquals("test.user@mail.example", message.getAllRecipients()[0].toString());
		assertEquals("Your password has been reset", message.getSubject());
		assertTrue(GreenMailUtil.getBody(message).endsWith(" TEST_PASSWORD"));
	}
}
