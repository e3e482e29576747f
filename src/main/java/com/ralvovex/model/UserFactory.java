/*
 * Returns a new UserData holding only the given email.
 */
package com.ralvovex.model;

public class UserFactory {

	public UserData getUser(String email, String password) {
		return new UserData(email);
	}	
	
}
