/*
 * Holds one member record as three strings, memId, name and emailId, each set and read as given.
 */
package com.talnevia.MetroEnergySavers;

public class TransferUserGetterSetter {

	String memId, name, emailId;

	public String getmemId() {
		return memId;
	}
	public void setmemId(String memId) {
		this.memId = memId;
	}
	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name = name;
	}
	public String getemailId() {
		return emailId;
	}
	public void setemailId(String emailId) {
		this.emailId = emailId;
	}
}
