package com.ralvovex.service;

import com.ralvovex.db.controller.DataController;
import com.ralvovex.db.controller.MailController;
import com.ralvovex.model.AccessAddressController;
import com.ralvovex.model.AuthenticationDetails;
import com.ralvovex.model.PasswordGenerator;
import com.ralvovex.model.UserData;
import com.ralvovex.utils.Utils;
import com.ralvovex.web.DataBaseConnectionHandler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.util.Date;

public class LoginService {

	DataBaseConnectionHandler connectionHandler = null;
	

	public LoginService(DataBaseConnectionHandler connectionHandler) {
		super();
		this.connectionHandler = connectionHandler;
	}
	/**
	 * Logs the user in with the supplied credentials and his location.
	 * 
	 * @param userName
	 * @param password
	 * @param ip
	 * @param parentIp
	 * @return	The Authorization Details which can be used to determine if the login was acceptable.
	 * @throws Exception
	 */
	public AuthenticationDetails login(String userName, String password, String ip, String parentIp ) throws Exception {
		
		AuthenticationDetails details = null;
		
		if ( password != null && !password.equals("")) {
			// only need to do something if a password is provided
			details = new AuthenticationDetails(ip, parentIp);

			Connection con = connectionHandler.getConnection();
			UserData userData = new DataController().getUserDataDB(con, userName);
			details.setUserData(userData);
			if ( userData != null ) {
				
				try {
					System.out.println("User " + userData.getEmail() + " logging in - last access was " + (userData.getLastAccessDate() ==null?userData.getLastAccessDate():(userData.getLastAccessDate().length()>0?new Date(Long.parseLong(userData.getLastAccessDate())).toGMTString():userData.getLastAccessDate())));
				} catch ( Exception e ) {
					System.out.println("User " + userData.getEmail() + " logging in - last access was " + userData.getLastAccessDate());
				}
				// check the password of this user
				details.setPasswordCorrect( MessageDigest.isEqual(userData.getPassword().getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8)));
				
				// if the password matches and the password is valid
				if ( details.isPasswordCorrect()) {
					if (userData.getPasswordValid() == 1) {
						userData.setLastAccessDate(Utils.getDateString(new Date()));
						// amend the access settings
						new AccessAddressController().checkIpAccessAddress(details, ip);
						System.out.println("Ip Adress check - IP used before = " + details.isUsedBeforeIp());
						
						// re-get the connection
						con = connectionHandler.getConnection();
						// store the last updated date and ip
						new DataController().updateUserData( con, userData);
					}
				}
			}
			details.setUserData(userData);
		}
		
		return details;
	}

	/**
	 * Retrieves the User details from the Database
	 * 
	 * @param userName
	 * @return
	 * @throws Exception
	 */
	public UserData getUserNoLogin (String userName ) throws Exception {
		Connection con = connectionHandler.getConnection();
		return new DataController().getUserDataDB(con, userName);
	}

	/**
	 * Resets the useres password validation & sets a new random password for him
	 * Will email the user with his new password
	 * 
	 * @param userData
	 * @throws Exception
	 */
	public void resetPassword( UserData userData ) throws Exception {
		// new password for the user
		Connection con = connectionHandler.getConnection();
		userData.setPassword(PasswordGenerator.getRandomPassword());
		userData.setPasswordValid(1);
		System.out.println("Reset password for " + userData.getEmail());
		new DataController().updateUserData( con, userData);
		// send the email to the user
		new MailController().sendMailWithPasswordReset(userData.getEmail(), userData.getPassword());
	}
}
