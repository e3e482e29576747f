/*
 * Maps stored integer status ids to enum constants with display text; getReasonCode scans every
 * constant and falls back to PENDING for unknown ids, e.g. 7 gives PENDING.
 */
package com.ralvovex.codes;

public enum AccessStatus {
	PENDING(0, "New User Pending"), 
	ALLOWED(1, "Access Authorised"), 
	DISALLOWED(2, "User Disallowed");
	
	private int id;
	private String description;
	
	private AccessStatus(int id, String description) {
		this.id = id;
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public static AccessStatus getReasonCode(int id){
		for(AccessStatus code: AccessStatus.values()){
			if(code.id == id){
				return code;
			}
		}
		return PENDING;
	}
	
	public int getId(){
		return id;
	}
	
	
}
