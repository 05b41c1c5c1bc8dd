/*
 * Holds one redeem record's id, points, invoice number, date and status as plain strings for other
 * code to fill and read.
 */
package com.talnevia.MetroEnergySavers;

public class RedeemGetterSetter

{
	/**
	 * No values are checked or converted; any field can be null.
	 */
	String reId,rePoints,InvoiceNo,reCdate,status;
	
	public String getreId() {
		return reId;
	}
	public void setreId(String reId) {
		this.reId = reId;
	}
	public String getrePoints() {
		return rePoints;
	}
	public void setrePoints(String rePoints) {
		this.rePoints = rePoints;
	}
	public String getInvoiceNo() {
		return InvoiceNo;
	}
	public void setInvoiceNo(String InvoiceNo) {
		this.InvoiceNo = InvoiceNo;
	}
	public String getreCdate() {
		return reCdate;
	}
	public void setreCdate(String reCdate) {
		this.reCdate = reCdate;
	}

	public String getstatus() {
		return status;
	}
	public void setstatus(String status) {
		this.status = status;
	}

}
