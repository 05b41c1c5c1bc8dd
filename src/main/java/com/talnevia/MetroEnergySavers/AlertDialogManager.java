/*
 * Builds and shows framework alert dialogs at once from static helpers. None of them can be closed
 * by back or an outside tap, so the user must press a button. Callers pass a request code that is
 * handed back unchanged to the listener, letting one listener tell several dialogs apart.
 */
package com.talnevia.MetroEnergySavers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialogs shown across the app. A listener, when given, hears which button closed the
 * dialog, with the request code it was shown with.
 */
public class AlertDialogManager {

    /**
     * Hears only the OK button of the one-button dialogs.
     */
    public interface MyDialogListener {
        void onPosButtonClicked(int requestCode);
    }

    /**
     * Used by showTwoButtonDialog; each button maps to one method.
     */
    public interface CustomDialogListener {
        void onNegButtonClicked(int requestCode);

        void onPosButtonClicked(int requestCode);
    }

    /** status true shows the info icon, false the alert icon, null none. */
    public static void showAlertDialog(Context context, String title, String message, Boolean status) {
        // Request code 0 and no listener, so OK just closes the dialog.
        showAlertDialog(context, title, message, status, 0, null);
    }

    public static void showAlertDialog(Context context, String title, String message, Boolean status,
                                       final int requestCode, final MyDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false);
        if (status != null) {
            builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is optional here; pressing OK closes the dialog either way.
                if (listener != null) {
                    listener.onPosButtonClicked(requestCode);
                }
            }
        }).show();
    }

    public static void showSingleButtonDialog(Context context, String message, String title, int requestCode,
                                              MyDialogListener listener) {
        // The message comes before the title here, the reverse of showAlertDialog, and no icon is
        // set.
        showAlertDialog(context, title, message, null, requestCode, listener);
    }

    public static void showTwoButtonDialog(Context context, String message, String title, String positiveText,
                                           String negativeText, final int requestCode,
                                           final CustomDialogListener listener) {
        // listener must not be null, because both buttons call it with no check.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPosButtonClicked(requestCode);
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegButtonClicked(requestCode);
                    }
                }).show();
    }
}
