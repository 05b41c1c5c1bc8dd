/*
 * Reads the device's telephony ID only when READ_PHONE_STATE is already granted, and returns an
 * empty string otherwise.
 */
package com.talnevia.MetroEnergySavers.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class CommonUtils {
    /**
     * Lint cannot see the permission check made inside checkPhoneStatePermission, hence the
     * suppression.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceID(Context context) {
        String deviceID = "";
        if (checkPhoneStatePermission(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = telephonyManager.getDeviceId();
        }
        return deviceID;
    }

    public static boolean checkPhoneStatePermission(Context mContext) {
        // This only checks and never requests the permission, so a denied or not-yet-asked
        // permission makes getDeviceID return an empty string.
        int result = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
