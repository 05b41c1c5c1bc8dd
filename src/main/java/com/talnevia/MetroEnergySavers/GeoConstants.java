package com.talnevia.MetroEnergySavers;

import android.text.format.DateUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * Defines app-wide geofence constants
 */
public class GeoConstants {
	// Package Name
	public static final String PACKAGE_NAME = "com.talnevia.MetroEnergySavers";

	// The Geofence expiration in hours
	public static final long GEOFENCE_EXPIRATION_IN_HOURS = 12;

	// The Geofence expiration in milliseconds
	public static final long GEOFENCE_EXPIRATION_IN_MILLISECONDS = GEOFENCE_EXPIRATION_IN_HOURS
			* DateUtils.HOUR_IN_MILLIS;

	// For the shared preference
	public static final String SHARED_PREFERENCES_NAME = PACKAGE_NAME + ".SHARED_PREFERENCES_NAME";

	// Used to determine if a set of geofences were added
	public static final String GEOFENCES_ADDED_KEY = PACKAGE_NAME + ".GEOFENCES_ADDED_KEY";

	/**
	 * 50 m is roughly 0.03 mile.
	 */
	public static final float GEOFENCE_RADIUS_IN_METERS = 50.0f;// 1609 = 1 mile, 1000 = 1 kilometer
	
	/**
	 * Public, mutable and not final: any class can change or replace these entries after the
	 * static block fills them. Being a HashMap, iteration order does not follow insertion order.
	 */
	public static HashMap<String, LatLng> BAY_AREA_LANDMARKS = new HashMap<String, LatLng>();

	static {

		 // Lat Long of Sonitek
		BAY_AREA_LANDMARKS.put("Sonitek", new LatLng(28.6496339, 77.1240511));
		  // Lat Long of Ramesh Nagar	
		BAY_AREA_LANDMARKS.put("Ramesh Nagar", new LatLng(28.6527908, 77.1315492));
        // Lat Long of Rajiv Chowk
		BAY_AREA_LANDMARKS.put("Rajiv Chowk", new LatLng(28.6337679, 77.2188019));
		// Lat Long of GOOGLE
		BAY_AREA_LANDMARKS.put("GOOGLE", new LatLng(28.6496209,77.1241431));
	    // Lat Long of City Square Mall
		BAY_AREA_LANDMARKS.put("CITY SQUARE MALL", new LatLng(28.643570,77.122555));

	}

}
