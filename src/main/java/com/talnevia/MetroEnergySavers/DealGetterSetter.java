/*
 * Plain holder for one deal's fields, filled and read through its getters and setters.
 */
package com.talnevia.MetroEnergySavers;

public class DealGetterSetter {

	/**
	 * Package-private, so classes in this package can read and write them directly; every value,
	 * including dates and status, is kept as text and never parsed here.
	 */
	String dealId, name, shortDescription, description, startDate, expireDate;
	String dealImageUrl, dealImageName, dealstatus;

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getDealImageUrl() {
		return dealImageUrl;
	}

	public void setDealImageUrl(String dealImageUrl) {
		this.dealImageUrl = dealImageUrl;
	}

	public String getDealImageName() {
		return dealImageName;
	}

	public void setDealImageName(String dealImageName) {
		this.dealImageName = dealImageName;
	}

	public String getDealstatus() {
		return dealstatus;
	}

	public void setDealstatus(String dealstatus) {
		this.dealstatus = dealstatus;
	}
}
