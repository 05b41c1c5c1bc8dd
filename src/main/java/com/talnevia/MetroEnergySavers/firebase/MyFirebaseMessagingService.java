/*
 * Receives cloud messages, logs their raw extras, and turns each message that carries a
 * notification payload into a system notification. Tapping it opens an activity chosen by the data
 * field type. handleIntent sees every incoming intent before the library dispatches it.
 * onMessageReceived then pulls type and id from the data map and passes them, with the
 * notification body, to generateNotification.
 */
package com.talnevia.MetroEnergySavers.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talnevia.MetroEnergySavers.MainActivity;
import com.talnevia.MetroEnergySavers.NotificationListing;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.RecieptShareFb;
import com.talnevia.MetroEnergySavers.SpecialDeals;

import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * This override runs before the library's own parsing, so it sees the message as raw intent
     * extras.
     */
    @Override
    public void handleIntent(Intent intent) {
        Bundle data = intent.getExtras();
        if (data != null) {
            //Iterating extras to identify the data incoming from firebase
            Set<String> keys = data.keySet();
            JSONObject json = new JSONObject();
            for (String key : keys) {
                try {
                    // Each extra is read as a String, and the empty catch lets the loop go on past
                    // any key that put fails on.
                    json.put(key, data.getString(key));
                } catch (Exception e) {
                }
            }
            System.out.println("test dev whole data " + json.toString());

        }
        // Calling super keeps normal dispatch, so onMessageReceived still runs after the dump.
        super.handleIntent(intent);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // These defaults apply when the data map is empty: type "noti" falls through to the
        // listing branch, and id 0 becomes the notification id.
        String type="noti";
        int id=0;
        System.out.println("test dev remoteMessage.getFrom() "+remoteMessage.getFrom());
        System.out.println("test dev remoteMessage.getData().size() "+remoteMessage.getData().size());
        if (remoteMessage.getData().size()>0) {
            // A data map with no type key gives null, and "deal".equalsIgnoreCase(null) is false,
            // so such messages also reach the listing branch.
            type = remoteMessage.getData().get("type");
            try {
                // A missing or non-numeric id, such as null or "abc", throws
                // NumberFormatException, and id stays 0.
                id = Integer.parseInt(remoteMessage.getData().get("id"));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        // Data-only messages stop here and show nothing.
        if (remoteMessage.getNotification()!=null) {
            String message = remoteMessage.getNotification().getBody();
            System.out.println("test dev Message Notification Body: " + message+" "+id+" "+type);
            generateNotification(getApplicationContext(), message,id,type);
        }
    }

    /**
     * Builds one notification with the app name as title and the message as text. It then picks
     * the target activity and extras by type, compared without regard to case: deal, receipt,
     * auto, or anything else for the listing.
     */
    private void generateNotification(Context context, String message,int notifId,String type) {
        long when = System.currentTimeMillis();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notiTitle = context.getString(R.string.app_name);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(notiTitle)
                        .setContentText(message)
                        .setSmallIcon(R.drawable.circle)//Your Application icon
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setWhen(when);

        // The notification is built before the branch, and each branch then sets flags, defaults
        // and contentIntent directly on the built object.
        Notification notification = mBuilder.build();
        if ("deal".equalsIgnoreCase(type)){
            Intent notificationIntent = new Intent(context, SpecialDeals.class);  //Your Activity where you want to lead the user after clicking the notifcation
            notificationIntent.putExtra("GCM", "GCM");
            notificationIntent.putExtra("label", "");
            notificationIntent.putExtra("id", notifId);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A unique action makes this Intent differ under filterEquals from earlier ones.
            // FLAG_UPDATE_CURRENT with request code 0 therefore does not overwrite the extras of
            // PendingIntents still held by older notifications.
            notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent pendingnotificationIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Auto-cancel removes the notification when it is tapped, and sound and vibration use
            // the system defaults.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.contentIntent = pendingnotificationIntent;
            // notify with an id already in use replaces that notification. With the default id 0,
            // each message that lacks a valid id replaces the previous one.
            mNotificationManager.notify(notifId,notification);
        }else if ("receipt".equalsIgnoreCase(type)){
            Intent notificationIntent = new Intent(context, RecieptShareFb.class);  //Your Activity where you want to lead the user after clicking the notifcation
            // The body gets the current local time appended in Date.toString form, so the opened
            // screen can show when the notification was built.
            String timedMessage = message + " @ " + Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).getTime();
            notificationIntent.putExtra("message",timedMessage);
            notificationIntent.putExtra("id", notifId);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent pendingnotificationIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.contentIntent = pendingnotificationIntent;
            mNotificationManager.notify(notifId,notification);
        }else if ("auto".equalsIgnoreCase(type)){
            // Type auto opens MainActivity with the same timed message and id extras as the
            // receipt branch.
            Intent notificationIntent = new Intent(context, MainActivity.class);  //Your Activity where you want to lead the user after clicking the notifcation
            String timedMessage = message + " @ " + Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).getTime();
            notificationIntent.putExtra("message",timedMessage);
            notificationIntent.putExtra("id", notifId);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent pendingnotificationIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.contentIntent = pendingnotificationIntent;
            mNotificationManager.notify(notifId,notification);
        }else{
            // Any other type opens NotificationListing with the same extras as the deal branch;
            // this includes the default "noti" and a null type.
            Intent notificationIntent = new Intent(context, NotificationListing.class);  //Your Activity where you want to lead the user after clicking the notifcation
            notificationIntent.putExtra("GCM", "GCM");
            notificationIntent.putExtra("label", "");
            notificationIntent.putExtra("id", notifId);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent pendingnotificationIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.contentIntent = pendingnotificationIntent;
            mNotificationManager.notify(notifId,notification);
        }
}

}
