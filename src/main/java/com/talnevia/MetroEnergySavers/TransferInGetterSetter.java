/*
 * Holds one incoming transfer record as four strings: id, recipient, date and points, each set and
 * read through its own accessor. A field that is never set stays null.
 */
package com.talnevia.MetroEnergySavers;

public class TransferInGetterSetter {

	String transId;
	public String gettransId() {
		return transId;
	}

	public void settransId(String transId) {
		this.transId = transId;
	}

	public String gettransTo() {
		return transTo;
	}

	public void settransTo(String transTo) {
		this.transTo = transTo;
	}

	public String gettransDate() {
		return transDate;
	}

	public void settransDate(String transDate) {
		this.transDate = transDate;
	}

	public String gettransPoints() {
		return transPoints;
	}

	public void settransPoints(String transPoints) {
		this.transPoints = transPoints;
	}

	String transTo;
	String transDate;
	String transPoints;
}
