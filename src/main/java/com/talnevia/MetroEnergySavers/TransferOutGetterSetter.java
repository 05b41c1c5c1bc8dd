/*
 * Holds one outgoing transfer record as four strings: id, sender, points and date, each set and
 * read through its own accessor. A field that is never set stays null.
 */
package com.talnevia.MetroEnergySavers;

public class TransferOutGetterSetter {
	
	String transId;
	public String gettransId() {
		return transId;
	}

	public void settransId(String transId) {
		this.transId = transId;
	}

	public String gettransFrm() {
		return transFrm;
	}

	public void settransFrm(String transFrm) {
		this.transFrm = transFrm;
	}

	public String gettransPoints() {
		return transPoints;
	}

	public void settransPoints(String transPoints) {
		this.transPoints = transPoints;
	}

	public String gettransDate() {
		return transDate;
	}

	public void settransDate(String transDate) {
		this.transDate = transDate;
	}

	String transFrm;
	String transPoints;
	String transDate;

}
