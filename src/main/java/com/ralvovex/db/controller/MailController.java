/*
 * Sends plain-text emails over SMTP, with two helpers that build a password-reset or
 * account-locked message from text files on the classpath. Both helpers read a body and a subject
 * resource and then call sendMail. On every call, sendMail loads server settings and credentials
 * from mail/mail.properties, opens a new JavaMail session authenticated by SMTPAuthenticator and
 * sends to one recipient. Every failure is printed and rethrown.
 */
package com.ralvovex.db.controller;

import com.ralvovex.utils.Utils;

import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public class MailController {
	
	public void sendMailWithPasswordReset(String to, String password) throws Exception {
		try {
			// getResource returns null when the resource is missing, so the chained getFile then
			// throws a NullPointerException, which the catch below prints and rethrows.
			String contents = Utils.readFile(getClass().getResource(
					"/mail/passwordResetBody.txt").getFile());
			String subject = Utils.readFile(getClass().getResource(
					"/mail/passwordResetSubject.txt").getFile());
			
			// The password follows the body after one space, e.g. a body "Your password is:"
			// yields "Your password is: TEST_PASSWORD".
			contents +=" " + password;
			
			sendMail(subject, contents, to);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void sendMailAccountLocked(String to) throws Exception {
		try {
			String contents = Utils.readFile(getClass().getResource(
					"/mail/accountLockedBody.txt").getFile());
			String subject = Utils.readFile(getClass().getResource(
					"/mail/accountLockedSubject.txt").getFile());

			sendMail(subject, contents, to);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	
	public void sendMail(String subject, String message, String to) throws Exception {
		Configuration config = null;
		try {
			config = new PropertiesConfiguration("mail/mail.properties");
			
	
	        Properties props = new Properties();
	        // Properties.setProperty rejects null, so a key missing from mail.properties fails
	        // here with a NullPointerException.
	        props.setProperty("mail.host", config.getString("mail.host"));
	        props.setProperty("mail.smtp.port", config.getString("mail.smtp.port"));
	        props.setProperty("mail.smtp.auth", config.getString("mail.smtp.auth"));
	        props.setProperty("mail.smtp.starttls.enable", config.getString("mail.smtp.starttls.enable"));
	        
	        String login = config.getString("mail.login");
	        String password = config.getString("mail.password");
	        String from = config.getString("mail.sender.address");

	        // The session asks the authenticator for credentials when SMTP auth is required, as
	        // mail.smtp.auth decides.
	        Authenticator auth = new SMTPAuthenticator(login, password);
	        Session session = Session.getInstance(props, auth);
	        MimeMessage msg = new MimeMessage(session);
	        msg.setText(message);
	        msg.setSubject(subject);
	        msg.setFrom(new InternetAddress(from));
	        
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
	        Transport.send(msg);
	 
			
		} catch (ConfigurationException e) {
			e.printStackTrace();
			throw e;
		}  catch(AuthenticationFailedException ex) {
			ex.printStackTrace();
			throw ex;
		} catch(AddressException ex) {
			ex.printStackTrace();
			throw ex;
		} catch(MessagingException ex) {
			ex.printStackTrace();
			throw ex;
		} catch(Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
    } 
	
	/**
	 * Hands the same fixed login and password to JavaMail each time it asks.
	 */
	private class SMTPAuthenticator extends javax.mail.Authenticator {
		private PasswordAuthentication authentication;

		public SMTPAuthenticator(String login, String password) {
			authentication = new PasswordAuthentication(login, password);
		}

		protected PasswordAuthentication getPasswordAuthentication() {
			return authentication;
		}
	}

	public static void main(String[] args) throws Exception {
		String subject = "Mail Test";
		String message = "Please find mail test";
		String to = "test.user@mail.example";
		new MailController().sendMailWithPasswordReset(to, "TEST_PASSWORD");
	}

}
