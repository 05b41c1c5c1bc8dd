/*
 * Mutable bean whose fields, all strings, are filled one at a time through its lowercase-named
 * setters and read back through matching getters.
 */
package com.talnevia.MetroEnergySavers.helper;

/** One GPS coupon as GPRSCouponHandler reads it. */
public class GPRSCouponGetterSetter {

	/**
	 * Coordinates and range stay raw text, so callers must parse latitude, longitude and gprsrange
	 * to numbers themselves, and any field never set stays null. The fields are package-private,
	 * so other classes in the helper package can read them directly.
	 */
	String cId, name, shortDescription, latitude, longitude, gprsrange, expireDate, gprsImageUrl,
			gprsImageName, status;

	/**
	 * cId and expireDate have setters but no getters here, so code outside this package can write
	 * them but not read them back.
	 */
	public void setcId(String cId) {
		this.cId = cId;
	}
	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name = name;
	}
	public String getshortDescription() {
		return shortDescription;
	}
	public void setshortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	public String getlatitude() {
		return latitude;
	}
	public void setlatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getlongitude() {
		return longitude;
	}
	public void setlongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getgprsrange() {
		return gprsrange;
	}
	public void setgprsrange(String gprsrange) {
		this.gprsrange = gprsrange;
	}
	public void setexpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	public String getgprsImageUrl() {
		return gprsImageUrl;
	}
	public void setgprsImageUrl(String gprsImageUrl) {
		this.gprsImageUrl = gprsImageUrl;
	}
	public String getgprsImageName() {
		return gprsImageName;
	}
	public void setgprsImageName(String gprsImageName) {
		this.gprsImageName = gprsImageName;
	}
	public String getstatus() {
		return status;
	}
	public void setstatus(String status) {
		this.status = status;
	}
}
