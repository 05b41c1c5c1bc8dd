/*
 * Holds one parsed info record as plain, unchecked strings: update status, date and time, about
 * text, terms and website; InfoHandler fills one per Denim element.
 */
package com.talnevia.MetroEnergySavers;

public class InfoGetterSetter {

	String info, dateTime, website, terms;
	String updatestatus;

	
	public String getUpdatestatus() {
		return updatestatus;
	}

	public void setUpdatestatus(String updatestatus) {
		this.updatestatus = updatestatus;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	public String getinfo() {
		return info;
	}

	/**
	 * Receives the text of the about element, not of an info element.
	 */
	public void setinfo(String info) {
		this.info = info;
	}

	
	public String getterms() {
		return terms;
	}

	public void setterms(String terms) {
		this.terms = terms;
	}

	public String getwebsite() {
		return website;
	}

	public void setwebsite(String website) {
		this.website = website;
	}
	
}
