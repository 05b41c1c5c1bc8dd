/*
 * Mutable bean for one geofence: an integer id, radius and delete status, plus name, message and
 * coordinates as strings, each set and read through paired accessors.
 */
package com.talnevia.MetroEnergySavers.helper;

public class GeofenceGetterSetter {

	/**
	 * The ints read 0 until set and the strings read null; latitude and longitude are text, unlike
	 * the integer radius.
	 */
	int geoId, radius, delStatus;
	String name, message, latitude, longitude;

	public int getGeoId() {
		return geoId;
	}

	public void setGeoId(int geoId) {
		this.geoId = geoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(int delStatus) {
		this.delStatus = delStatus;
	}
}
