/*
 * A single shared instance that shows a dialog rendering an HTML message in a WebView and can
 * dismiss it later. dialog() inflates the terms_dialog layout, shows the dialog and then stretches
 * its window to fill the screen. The latest dialog is kept in a field so that dismiss() acts on
 * it.
 */
package com.talnevia.MetroEnergySavers.scratchimage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.talnevia.MetroEnergySavers.R;

public class Helper {

    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    public static Helper helper = new Helper();
    /**
     * Holds only the most recently created dialog; each call to dialog() replaces it.
     */
    Dialog dialog;

    public static Helper getInstance() {
        return helper;
    }

    private Helper() {
    }



    /**
     * msg is loaded as text/html in UTF-8. Any exception while building or showing the dialog is
     * only logged, so the caller gets no signal that it failed.
     */
    public void dialog(Context context, String title, String msg) {
        try {
            dialog = new Dialog(context, R.style.TrasparentDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.terms_dialog, null);

            WebView webView = (WebView) view.findViewById(R.id.txtDialog);
            webView.loadDataWithBaseURL("", msg, "text/html", "utf-8", "");
            dialog.setTitle(title);
            dialog.setContentView(view);

            dialog.show();

            // The size is set after show(). The current attributes are copied first so that only
            // width, height and gravity change.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Log.e("sasaexception", "*********");
                }
            });
        } catch (Exception ex) {
            Log.e("check_exception", "*********" + ex.getMessage());
        }
    }


    /**
     * Call only after dialog(): the field is null until then, and isShowing() would throw.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
