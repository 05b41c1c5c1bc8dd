/*
 * Holds one location as six plain strings, latitude and longitude included, so any number
 * conversion is left to the reader. Setters store values as given, and unset fields stay null.
 */
package com.talnevia.MetroEnergySavers;

/**
 * One outlet location: the receipt form's locations (LocationHandler) and the store locator's
 * stores (StoreHandler).
 */
public class StoreGetterSetter {

	String mapId, place, latitude, longitude, desc, status;

	public String getMapId() {
		return mapId;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
