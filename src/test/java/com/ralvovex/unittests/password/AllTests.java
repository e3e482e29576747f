package com.ralvovex.unittests.password;

import com.ralvovex.model.PasswordGenerator;

import java.util.HashMap;

import junit.framework.Assert;

import org.junit.Test;

public class AllTests {

	/**
	 * Testing the password generation always generates passwords of length 10
	 */
	@Test
	public void testPasswordSize() {
		// create 1000 passwords and make sure each has 10 characters
		
		for ( int i =0; i<1000;i ++) {
			String pw=PasswordGenerator.getRandomPassword();
			if ( pw.length() != 10 ) {
				Assert.fail();
			}
		}
	}
	
	
	/**
	 * Testing the password generation doesn't generate duplicates
	 */
	@Test
	public void test1000Unique() {
		// create 1000 passwords and make sure each is unique
		HashMap<String,String> premades = new HashMap<String,String>();
		for ( int i =0; i<1000;i ++) {
			String pw=PasswordGenerator.getRandomPassword();
			if ( premades.containsKey(pw)) {
				System.out.println(pw + " on iteration " + i);
				Assert.fail();
			} else {
				premades.put(pw,pw);
			}
			
		}
	}
	

}
