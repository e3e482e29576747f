/*
 * Describes one navigable page: its id, menu label and link, a secure-level string, whether it
 * shows in the menu after login, and separate head, body and tail content. It is a plain bean with
 * no validation, and every field starts as null or false.
 */
package com.ralvovex.pagenav;

public class PageMetaData {

	private String id;
	private String displayName;
	private String menuHref;
	/**
	 * When this value is passed to AuthenticationDetails.canAccessItem, only values equal to its
	 * three constants grant access.
	 */
	private String secureLevel;
	/**
	 * Stays false until setLoginVisibleMenu is called.
	 */
	private boolean loginVisibleMenu;
	/**
	 * head, body and tail are stored separately, and nothing here joins them.
	 */
	private String head;
	private String body;
	private String tail;
	
	
	public String getBody() {
		return body;
	}
	public String getDisplayName() {
		return displayName;
	}
	public String getHead() {
		return head;
	}
	public String getId() {
		return id;
	}
	public String getMenuHref() {
		return menuHref;
	}
	public String getSecureLevel() {
		return secureLevel;
	}
	public String getTail() {
		return tail;
	}
	public boolean isLoginVisibleMenu() {
		return loginVisibleMenu;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLoginVisibleMenu(boolean loginVisibleMenu) {
		this.loginVisibleMenu = loginVisibleMenu;
	}
	public void setMenuHref(String menuHref) {
		this.menuHref = menuHref;
	}
	public void setSecureLevel(String secureLevel) {
		this.secureLevel = secureLevel;
	}
	public void setTail(String tail) {
		this.tail = tail;
	}
		
}
