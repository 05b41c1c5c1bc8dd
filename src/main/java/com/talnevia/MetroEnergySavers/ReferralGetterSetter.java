/*
 * Plain holder for one referral record with seven String fields: the friend, the referral id, the
 * friend's id, user, outId, date and points. Its accessors store and return values without any
 * checks.
 */
package com.talnevia.MetroEnergySavers;

public class ReferralGetterSetter {

	String refFrnd;


	String refId;

	String refFrndEid;

	String userId;

	String outId;

	String refDate;

	String Points;

	public String getrefId() {
		return refId;
	}

	public void setrefId(String refId) {
		this.refId = refId;
	}



	public String getrefFrnd() {
		return refFrnd;
	}



	public void setrefFrnd(String refFrnd) {
		this.refFrnd = refFrnd;
	}



	public String getrefFrndEid() {
		return refFrndEid;
	}



	public void setrefFrndEid(String refFrndEid) {
		this.refFrndEid = refFrndEid;
	}



	public String getuserId() {
		return userId;
	}



	public void setuserId(String userId) {
		this.userId = userId;
	}



	public String getoutId() {
		return outId;
	}



	public void setoutId(String outId) {
		this.outId = outId;
	}



	public String getrefDate() {
		return refDate;
	}



	public void setrefDate(String refDate) {
		this.refDate = refDate;
	}

	public String getPoints() {
		return Points;
	}

	/**
	 * Points is kept as a String like the other fields, so callers must parse it before doing
	 * arithmetic.
	 */
	public void setPoints(String points) {
		Points = points;
	}
}
