/*
 * Holds one notification record as NotificationHandler reads it from XML attributes and
 * NotificationListing writes it to the notification table. Every field is a String and stays null
 * when its attribute is absent.
 */
package com.talnevia.MetroEnergySavers;

public class NotificationGetterSetter {

	/**
	 * expireDate is written to the table's endDate column and notificationstatus to its status
	 * column.
	 */
	String notId, notName, shortDescription, description, startDate, expireDate;
	String notificationstatus;

	public String getNotId() {
		return notId;
	}

	public void setNotId(String notId) {
		this.notId = notId;
	}

	public String getNotName() {
		return notName;
	}

	public void setNotName(String notName) {
		this.notName = notName;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getNotificationstatus() {
		return notificationstatus;
	}

	public void setNotificationstatus(String notificationstatus) {
		this.notificationstatus = notificationstatus;
	}
}
