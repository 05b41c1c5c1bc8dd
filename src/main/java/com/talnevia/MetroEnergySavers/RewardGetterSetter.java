/*
 * Holds one earned-reward record as four plain strings. Values are stored exactly as set, with no
 * parsing of points or dates, and a field stays null until its setter runs.
 */
package com.talnevia.MetroEnergySavers;

public class RewardGetterSetter {

	String earnedId, actionname, earnedPoints, earnedCdate;

	public String getEarnedId() {
		return earnedId;
	}
	public void setEarnedId(String earnedId) {
		this.earnedId = earnedId;
	}
	public String getActionname() {
		return actionname;
	}
	public void setActionname(String actionname) {
		this.actionname = actionname;
	}
	public String getEarnedPoints() {
		return earnedPoints;
	}
	public void setEarnedPoints(String earnedPoints) {
		this.earnedPoints = earnedPoints;
	}
	public String getEarnedCdate() {
		return earnedCdate;
	}
	public void setEarnedCdate(String earnedCdate) {
		this.earnedCdate = earnedCdate;
	}
}
