/*
 * Holds the state of one login attempt: the caller's IP and parent IP, the UserData once attached,
 * and flags for the password check and earlier use of this IP. The access checks read the user's
 * flags and deny everything while no UserData is attached.
 */
package com.ralvovex.model;

import com.ralvovex.pagenav.PageMetaDataFactory;

public class AuthenticationDetails {
	UserData userData;
	String ip;
	String parentIp;
	boolean passwordCorrect = false;
	boolean usedBeforeIp = false;

	public boolean isUsedBeforeIp() {
		return usedBeforeIp;
	}
	public void setUsedBeforeIp(boolean usedBeforeIp) {
		this.usedBeforeIp = usedBeforeIp;
	}
	public boolean isPasswordCorrect() {
		return passwordCorrect;
	}
	public void setPasswordCorrect(
			boolean passwordValid) {
		this.passwordCorrect = passwordValid;
	}
	/**
	 * userData stays null until setUserData is called, so until then the account reads as unlocked
	 * and every canAccess check returns false.
	 */
	public AuthenticationDetails(String ip, String parentIp) {
		super();
		this.ip = ip;		
		this.parentIp = parentIp;
	}	
	/**
	 * Without user data the account counts as unlocked; otherwise it is locked unless
	 * getPasswordValid returns 1.
	 */
	public boolean isAccountLocked()  { 
		if (userData == null) {
			return false;
		}
		if (userData.getPasswordValid() != 1) {
			return true;
		} else {
			return false;
		}
	}
	public UserData getUserData() {
		return userData;
	}
	public void setUserData(UserData userData) {
		this.userData = userData;
	}	
	public boolean canAccessAdmin() {
		if (userData != null &&	userData.getAdminAccess()) {
			return true;
		}
		return false;		
	}
	public boolean canAccessAmerican() {
		if (userData != null &&	userData.getAmericanAccess()) {
			return true;
		}
		return false;
	}
	public boolean canAccessLatin() {
		if (userData != null &&	userData.getLatinAccess()) {
			return true;
		}
		return false;
	}
	/**
	 * Matches the key by equals against the ADMIN, AMERICAN and LATIN constants of
	 * PageMetaDataFactory and returns that access flag; a key matching none of them is denied.
	 */
	public  boolean canAccessItem(String secureKey) {
		if (secureKey.equals(PageMetaDataFactory.ADMIN)) {
			return canAccessAdmin();
		} else if (secureKey.equals(PageMetaDataFactory.AMERICAN)) {
			return canAccessAmerican();
		} else if (secureKey.equals(PageMetaDataFactory.LATIN)) {
			return canAccessLatin();
		} 
		return false;
	}	
}
