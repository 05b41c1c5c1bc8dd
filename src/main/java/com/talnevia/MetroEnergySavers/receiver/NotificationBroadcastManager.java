/*
 * Passes every broadcast it receives on to MyFirebaseMessagingService in this app's package.
 * WakefulBroadcastReceiver holds a wake lock so the device stays awake until the service starts.
 */
package com.talnevia.MetroEnergySavers.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.talnevia.MetroEnergySavers.firebase.MyFirebaseMessagingService;

public class NotificationBroadcastManager extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        ComponentName comp = new ComponentName(context.getPackageName(),
                MyFirebaseMessagingService.class.getName());

        // The incoming intent itself is pointed at the service, so its extras reach the service
        // unchanged.
        startWakefulService(context, (intent.setComponent(comp)));

        setResultCode(Activity.RESULT_OK);
    }
}
