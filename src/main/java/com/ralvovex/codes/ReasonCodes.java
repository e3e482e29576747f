/*
 * Maps stored integer reason ids to enum constants with display text; getReasonCode scans the
 * constants linearly and returns UNDEFIND, id 0, for unmatched ids such as 9.
 */
package com.ralvovex.codes;

public enum ReasonCodes {
	UNDEFIND(0, "Undefined"),
	HAVE_HOLDINGS(1, "Have Current Holdings"), 
	WANT_HOLDINGS(2, "Looking to Have Holdings"), 
	OTHER(3, "Other"),
	EMPLOYEE(4, "Employee");
	
	private final String description;
	private final int id;
	
	
	private ReasonCodes(int id, String description) {
		this.id = id;
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public static ReasonCodes getReasonCode(int id){
		for(ReasonCodes code: ReasonCodes.values()){
			if(code.id == id){
				return code;
			}
		}
		return UNDEFIND;
	}
	
	public int getId(){
		return id;
	}
	
}
