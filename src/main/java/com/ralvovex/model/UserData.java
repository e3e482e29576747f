/*
 * Carries one user's account record: contact and address details, the password string, numeric
 * reason, status and password-validity codes, access flags and login tracking. It is a plain bean
 * with one getter and one setter per field and no validation. AuthenticationDetails reads
 * passwordValid and the access flags to decide locking and page access, while
 * AccessAddressController reads and rewrites lastIps.
 */
package com.ralvovex.model;

import java.io.Serializable;

/**
 * All fields are String, int or boolean, so instances can go through Java serialization without
 * further work.
 */
public class UserData implements Serializable {

	/**
	 * Set by the constructor, but setEmail can replace it later.
	 */
	private String email;
	private String firstName;
	private String lastName;
	/**
	 * Held exactly as given, with no transformation here, and toString prints it.
	 */
	private String password;
	private String mobileNumber;
	private String telNumber;
	private String companyName;
	private String address1;
	private String address2;
	private String town;
	private String postcode;
	/**
	 * reason and status are plain ints with no range enforced here; both stay 0 until set.
	 */
	private int reason;
	private int status;
	/**
	 * Starts at 0, so a newly built UserData counts as locked until setPasswordValid(1) is called.
	 */
	private int passwordValid; 
	/**
	 * createDate and lastAccessDate are plain strings, and no date format is checked here.
	 */
	private String createDate; 
	/**
	 * adminAccess, latinAccess and americanAccess back the canAccessAdmin, canAccessLatin and
	 * canAccessAmerican checks in AuthenticationDetails.
	 */
	private boolean adminAccess;
	private boolean latinAccess;
	private boolean americanAccess;
	private boolean newFundAccess;
	private String notes;
	private String lastAccessDate;
	/**
	 * Space-separated IP list kept by AccessAddressController, which holds it to at most five
	 * entries and resets it once it grows past 80 characters.
	 */
	private String lastIps;

	/**
	 * Only email is set; every other field keeps its default of null, 0 or false.
	 */
	public UserData(String email) {
		super();
		this.email = email;
	}
	
	public String getEmail()
	{
		return this.email;
	}
   
    public String getFirstName()
	{
		return this.firstName;
	}
   
    public String getLastName()
	{
		return this.lastName;
	}
   
    public String getPassword()
	{
		return this.password;
	}
   
    public  String getMobileNumber()
	{
		return this.mobileNumber;
	}
   
    public  String getTelNumber()
	{
		return this.telNumber;
	}
   
    public String getCompanyName()
	{
		return this.companyName;
	}
   
    public String getAddress1()
	{
		return this.address1;
	}
   
    public String getAddress2()
	{
		return this.address2;
	}
   
    public String getTown()
	{
		return this.town;
	}
   
    public String getPostcode()
	{
		return this.postcode;
	}
   
    public int getReason()
	{
		return this.reason;
	}
   
    public int getStatus()
	{
		return this.status;
	}
   
    /**
     * AuthenticationDetails.isAccountLocked treats 1 as valid (unlocked) and any other value as
     * locked.
     */
    public int getPasswordValid()
	{
		return this.passwordValid;
	}
   
    public String getCreateDate()
	{
		return this.createDate;
	}
   
    public boolean getAdminAccess()
	{
		return this.adminAccess;
	}
   
    public boolean getLatinAccess()
	{
		return this.latinAccess;
	}

    public boolean getAmericanAccess()
	{
		return this.americanAccess;
	}
    
    public boolean getNewFundAccess()
	{
		return this.newFundAccess;
	}

    public String getNotes()
	{
		return this.notes;
	}

    public String getLastAccessDate()
	{
		return this.lastAccessDate;
	}
	
    /**
     * Can return null for a new user; AccessAddressController treats null as an empty list.
     */
    public String getLastIps() {
		return lastIps;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}
   
    public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}
   
    public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}
   
    public void setPassword(String password)
	{
		this.password = password;
	}
   
    public void setMobileNumber(String mobileNumber)
	{
		this.mobileNumber = mobileNumber;
	}
   
    public void setTelNumber(String telNumber)
	{
		this.telNumber = telNumber;
	}
   
    public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}
   
    public void setAddress1(String address1)
	{
		this.address1 = address1;
	}
   
    public void setAddress2(String address2)
	{
		this.address2 = address2;
	}
   
    public void setTown(String town)
	{
		this.town = town;
	}
   
    public void setPostcode(String postcode)
	{
		this.postcode = postcode;
	}
   
    public void setReason(int reason)
	{
		this.reason = reason;
	}
   
    public void setStatus(int status)
	{
		this.status = status;
	}
   
    /**
     * 1 marks the password valid, any other value locks the account.
     */
    public void setPasswordValid(int passwordValid)
	{
		this.passwordValid = passwordValid;
	}
   
    public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}
   
    public void setAdminAccess(boolean adminAccess)
	{
		this.adminAccess = adminAccess;
	}
   
    public void setLatinAccess(boolean latinAccess)
	{
		this.latinAccess = latinAccess;
	}

    public void setAmericanAccess(boolean americanAccess)
	{
		this.americanAccess = americanAccess;
	}	

    public void setNewFundAccess(boolean newFundAccess)
	{
		this.newFundAccess = newFundAccess;
	}	

    public void setNotes(String notes)
	{
		this.notes = notes;
	}
    
    public void setLastAccessDate(String lastAccessDate)
	{
		this.lastAccessDate = lastAccessDate;
	}
   
	/**
	 * AccessAddressController calls this with the updated list whenever the current IP was not
	 * already saved.
	 */
	public void setLastIps(String lastIps) {
		this.lastIps = lastIps;
	}
	
	/**
	 * Prints every field, password included, as "name : value" lines. Null fields print as "null".
	 */
	public String toString() {		
		// Fields follow in declaration order, each on its own indented line after a fixed header.
		StringBuffer buffer = new StringBuffer("UserData toString() ");
		buffer.append("\n   email : " + getEmail());
		buffer.append("\n   firstName : " + getFirstName());
		buffer.append("\n   lastName : " + getLastName());
		buffer.append("\n   password : " + getPassword());
		buffer.append("\n   mobileNumber : " + getMobileNumber());
		buffer.append("\n   telNumber : " + getTelNumber());
		buffer.append("\n   companyName : " + getCompanyName());
		buffer.append("\n   address1 : " + getAddress1());
		buffer.append("\n   address2 : " + getAddress2());
		buffer.append("\n   town : " + getTown());
		buffer.append("\n   postcode : " + getPostcode());
		buffer.append("\n   reason : " + getReason());
		buffer.append("\n   status : " + getStatus());
		buffer.append("\n   passwordValid : " + getPasswordValid());
		buffer.append("\n   createDate : " + getCreateDate());
		buffer.append("\n   adminAccess : " + getAdminAccess());
		buffer.append("\n   latinAccess : " + getLatinAccess());
		buffer.append("\n   americanAccess : " + getAmericanAccess());
		buffer.append("\n   newFundAccess : " + getNewFundAccess());
		buffer.append("\n   notes : " + getNotes());
		buffer.append("\n   lastAccessDate : " + getLastAccessDate());
		buffer.append("\n   lastIps : " + getLastIps());		
		return buffer.toString();
	}
}
