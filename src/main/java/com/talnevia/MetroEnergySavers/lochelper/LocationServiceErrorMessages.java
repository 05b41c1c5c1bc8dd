/*
 * Maps an integer connection error code to a localized message from the app's string resources. It
 * offers only a static lookup and cannot be instantiated.
 */
package com.talnevia.MetroEnergySavers.lochelper;

import android.content.Context;
import android.content.res.Resources;

import com.talnevia.MetroEnergySavers.R;

public class LocationServiceErrorMessages {

	/**
	 * Private so the class is used only through its static method.
	 */
	private LocationServiceErrorMessages() {
	}

	/**
	 * To get error message
	 * 
	 * @param c
	 * @param errorCode
	 * @return errorString
	 */
	public static String getErrorString(Context c, int errorCode) {
		String errorString;
		Resources mResources = c.getResources();
		// Codes follow Google Play services connection result values
		switch (errorCode) {
		// Codes 1 to 11 each have their own string; code 0 or any value outside that range falls
		// to the default.
		case 1:
			errorString = mResources.getString(R.string.connection_error_missing);
			break;
		case 2:
			errorString = mResources.getString(R.string.connection_error_outdated);
			break;
		case 3:
			errorString = mResources.getString(R.string.connection_error_disabled);
			break;
		case 4:
			errorString = mResources.getString(R.string.connection_error_sign_in_required);
			break;
		case 5:
			errorString = mResources.getString(R.string.connection_error_invalid_account);
			break;
		case 6:
			errorString = mResources.getString(R.string.connection_error_needs_resolution);
			break;
		case 7:
			errorString = mResources.getString(R.string.connection_error_network);
			break;
		case 8:
			errorString = mResources.getString(R.string.connection_error_internal);
			break;
		case 9:
			errorString = mResources.getString(R.string.connection_error_invalid);
			break;
		case 10:
			errorString = mResources.getString(R.string.connection_error_misconfigured);
			break;
		case 11:
			errorString = mResources.getString(R.string.connection_error_license_check_failed);
			break;
		// Example: errorCode 12 or -1 returns the connection_error_unknown text.
		default:
			errorString = mResources.getString(R.string.connection_error_unknown);
			break;
		}
		return errorString;
	}
}
