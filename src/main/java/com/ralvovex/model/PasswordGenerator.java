/*
 * Builds a 10-character password, drawing each character uniformly from a fixed alphabet with
 * SecureRandom.
 */
package com.ralvovex.model;

import java.security.SecureRandom;
import java.util.Random;

public class PasswordGenerator {

	private static final String VAILD_CHARS = "abcdefghijklmnopqrz0123456789ABCEDFGHILJKMNOPQRZ";

	public static String getRandomPassword() {

		Random r = new SecureRandom();
		
		StringBuffer pw = new StringBuffer();

		for (int i=0; i<10; i++) {
			// The bound passed to nextInt equals the alphabet length, so every index is in range.
			pw.append(VAILD_CHARS.charAt(r.nextInt(VAILD_CHARS.length())));
		}

		return pw.toString();
	}



}
