/*
 * Holds one referral entry's id, user name and e-mail address as unchecked strings, with accessors
 * spelled with the lowercase field name after get or set.
 */
package com.talnevia.MetroEnergySavers;

public class ReferListGetterSetter {

	String id, userName, emailAddress;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getuserName() {
		return userName;
	}

	public void setuserName(String userName) {
		this.userName = userName;
	}

	public String getemailAddress() {
		return emailAddress;
	}

	public void setemailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
