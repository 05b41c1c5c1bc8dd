/*
 * Drives the form screens end to end under Robolectric with native graphics. Host opens a form
 * from the member's home rows; the tests then fill RecyclerView rows through row, type and choose,
 * answer dialogs through button, and relay the results of the photo picker and the signature pad
 * back to the form with receiveResult. Answers from Backend arrive asynchronously as alerts, so
 * each flow ends in Host.waitFor. The helpers share only Robolectric's latest dialog and the main
 * looper, so button must be called while the dialog it should answer is still the latest one
 * shown.
 */
package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.multi_tab_option.DynamicFormActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.ImagePreviewActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.InformationActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.SignatureActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.SingleDynamicFormActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.TakeImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Forms. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormsTest {

    /** The audit form is filled (choices, photo, signature, preview), checked, confirmed and stored. */
    @Test
    public void singleFormIsFilledAndSubmitted() throws Exception {
        SingleDynamicFormActivity form = (SingleDynamicFormActivity) Host.open(Host.member(), "Home energy audit");
        RecyclerView list = form.findViewById(R.id.listView);
        // The form's adapter is set only once its fields have loaded, so the test waits for it
        // before counting the seven rows.
        Host.waitFor("the form fields", () -> list.getAdapter() != null);
        assertEquals(7, list.getAdapter().getItemCount());

        // OK with every field empty shows the first required field's message as a toast, so
        // validation runs before any confirmation dialog.
        form.findViewById(R.id.btnOk).performClick();
        assertEquals("Please enter Your name", ShadowToast.getTextOfLatestToast());

        type(list, 0, "Dana Smith");
        type(list, 1, "416-555-0100");
        // choose(list, 2, 1) picks option index 1 of a single-choice dialog, which closes on the
        // click; choose(list, 3, 0, 2) picks two options of a multi-choice dialog and confirms it,
        // and the row then shows both labels joined by a comma.
        choose(list, 2, 1);
        choose(list, 3, 0, 2);
        assertEquals("Townhouse", ((TextView) row(list, 2).findViewById(R.id.tvChoice)).getText().toString());
        assertEquals("Solar,Heat pump", ((TextView) row(list, 3).findViewById(R.id.tvChoice)).getText().toString());

        // The photo row's action opens a dialog whose negative button starts TakeImage, which in
        // turn starts a gallery picker.
        row(list, 4).findViewById(R.id.btnAction).performClick();
        button(DialogInterface.BUTTON_NEGATIVE);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(TakeImage.class.getName(), pick.getComponent().getClassName());
        TakeImage take = (TakeImage) Host.start(pick);
        Intent gallery = shadowOf(take).getNextStartedActivity();
        // The gallery answers with a file URI to a real PNG written by photo(); TakeImage's own
        // result code and intent are then passed to the form as if the picker had returned to it.
        shadowOf(take).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(form))));
        shadowOf(form).receiveResult(pick, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());

        row(list, 5).findViewById(R.id.btnAction).performClick();
        Intent sign = shadowOf(form).getNextStartedActivity();
        SignatureActivity pad = (SignatureActivity) Host.start(sign);
        // The stroke goes to the pad's first child, so there is a drawing to save.
        stroke(((ViewGroup) pad.findViewById(R.id.signature_pad)).getChildAt(0));
        pad.findViewById(R.id.btnSave).performClick();
        shadowOf(form).receiveResult(sign, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        // Tapping the photo's preview opens ImagePreviewActivity; its drawable being set shows
        // that the picked file was decoded.
        row(list, 4).findViewById(R.id.ivPreview).performClick();
        ImagePreviewActivity preview = (ImagePreviewActivity) Host.next();
        assertNotNull(((ImageView) preview.findViewById(R.id.ivPreview)).getDrawable());
        assertEquals(View.VISIBLE, row(list, 5).findViewById(R.id.ivPreview).getVisibility());

        // With the required fields filled, OK asks for confirmation instead of showing a toast;
        // the positive button sends the form, and the answer's alert comes later.
        form.findViewById(R.id.btnOk).performClick();
        assertEquals("Send your audit request?", Host.alertText());
        button(DialogInterface.BUTTON_POSITIVE);
        Host.waitFor("the stand-in's thanks", () -> Host.alertText().startsWith("We will call you"));
    }

    /** Optional fields (a choice, the photo, the signature) may be left empty. */
    @Test
    public void singleFormLeavesOptionalFieldsEmpty() throws Exception {
        SingleDynamicFormActivity form = (SingleDynamicFormActivity) Host.open(Host.member(), "Home energy audit");
        RecyclerView list = form.findViewById(R.id.listView);
        Host.waitFor("the form fields", () -> list.getAdapter() != null);
        type(list, 0, "Dana Smith");
        type(list, 1, "416-555-0100");
        // Only the first choice is answered; the multi-choice, photo and signature rows stay
        // untouched and the form still reaches confirmation.
        choose(list, 2, 0);
        form.findViewById(R.id.btnOk).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        Host.waitFor("the stand-in's thanks", () -> Host.alertText().startsWith("We will call you"));
    }

    /** The queue takes the member's location and number; then its form is sent. */
    @Test
    public void queueRequestLeadsToItsForm() throws Exception {
        SingleDynamicFormActivity form = (SingleDynamicFormActivity) Host.open(Host.member(), "Join the queue");
        // The queue position is shown in an alert first, and it is dismissed before the fields are
        // used.
        Host.waitFor("the queue number", () -> alert("You are number 1 in the queue."));
        button(DialogInterface.BUTTON_POSITIVE);
        RecyclerView list = form.findViewById(R.id.listView);
        Host.waitFor("the form fields", () -> list.getAdapter() != null);
        type(list, 0, "Dana Smith");
        choose(list, 1, 2);
        // This form's OK sends at once with no confirmation dialog in between, and the answer
        // arrives as an alert.
        form.findViewById(R.id.btnOk).performClick();
        Host.waitFor("the stand-in's thanks", () -> alert("We will call your number at the counter."));
    }

    /** Far from the store the queue is refused, and the screen closes on OK. */
    @Test
    public void queueRefusesAMemberFarAway() throws Exception {
        HomeScreen home = Host.member();
        Location ottawa = new Location(LocationManager.GPS_PROVIDER);
        ottawa.setLatitude(45.4215);
        ottawa.setLongitude(-75.6972);
        // A last known GPS location at the Ottawa point is set before the form opens, so the queue
        // check reads this place, not the location the other tests use.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, ottawa);
        Activity form = Host.open(home, "Join the queue");
        Host.waitFor("the refusal", () -> alert("You must be within 25 km of the Main Store to join its queue."));
        button(DialogInterface.BUTTON_POSITIVE);
        // OK on the refusal finishes the form.
        assertTrue(form.isFinishing());
    }

    /** The tabs are listed, each is filled and checked, then all are sent at once. */
    @Test
    public void multiTabFormIsFilledTabByTabAndSubmitted() throws Exception {
        InformationActivity form = (InformationActivity) Host.open(Host.member(), "Rebate application");
        ListView tabs = form.findViewById(R.id.tab_list);
        Host.waitFor("the tabs", () -> tabs.getAdapter() != null);
        assertEquals("Purchase", tabs.getAdapter().getItem(1));
        // Submit before any tab is filled reports the first required field of the first tab, so
        // submitting checks the tabs' contents.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter Full name (Applicant)", ShadowToast.getTextOfLatestToast());

        // Each tab opens as its own DynamicFormActivity; OK with valid input finishes it and
        // returns to the tab list.
        DynamicFormActivity tab = openTab(tabs, 0);
        RecyclerView list = tab.findViewById(R.id.listView);
        type(list, 0, "Dana Smith");
        type(list, 1, "dana@appserver.example");
        tab.findViewById(R.id.btnOk).performClick();
        assertTrue(tab.isFinishing());

        tab = openTab(tabs, 1);
        assertEquals("Purchase", ((TextView) tab.findViewById(R.id.label)).getText().toString());
        // The Product choice is still empty here, so the tab stays open and shows a toast.
        tab.findViewById(R.id.btnOk).performClick();
        assertEquals("Please enter Product", ShadowToast.getTextOfLatestToast());
        choose(tab.findViewById(R.id.listView), 0, 1);
        tab.findViewById(R.id.btnOk).performClick();
        assertTrue(tab.isFinishing());

        // With both tabs filled, Submit sends them together.
        form.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor("the stand-in's thanks", () -> alert("Your rebate application has been received."));
    }

    private static DynamicFormActivity openTab(ListView tabs, int position) throws Exception {
        // getView builds a fresh row view for the click, since performItemClick needs a view and
        // the list may not have laid out its children; the tab's screen is the next activity
        // started.
        tabs.performItemClick(tabs.getAdapter().getView(position, null, tabs), position, position);
        return (DynamicFormActivity) Host.next();
    }

    private static boolean alert(String text) {
        // Returns false until some dialog has been shown, so waitFor can poll it before the answer
        // arrives without alertText reading a dialog that is not there.
        return ShadowDialog.getLatestDialog() != null && text.equals(Host.alertText());
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // A RecyclerView binds only the rows near the visible area, so the list scrolls to the
        // position and waits until its holder exists before the row's views are reached.
        list.scrollToPosition(position);
        Host.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(RecyclerView list, int position, String text) throws Exception {
        ((EditText) row(list, position).findViewById(R.id.etValue)).setText(text);
    }

    /** Taps a choice row and picks the given options in the dialog it opens. */
    private static void choose(RecyclerView list, int position, int... options) throws Exception {
        // Tapping the row's choice text opens the options dialog; each option is clicked through
        // its list view in the order given.
        row(list, position).findViewById(R.id.tvChoice).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int option : options) {
            items.performItemClick(items.getAdapter().getView(option, null, items), option, option);
        }
        // A single-choice dialog closes on the item click itself; only a selection of several
        // options needs the positive button to confirm it.
        if (options.length > 1) {
            button(DialogInterface.BUTTON_POSITIVE);
        }
    }

    private static void button(int which) {
        // The forms show both support and framework AlertDialogs, which share no class, so the
        // latest dialog is cast to whichever it is; idling the main looper afterwards runs the
        // work the click posted before the test goes on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File photo(Activity activity) throws Exception {
        // An 8×8 bitmap compressed to PNG in the cache dir gives the picker a real file that can
        // be decoded.
        File file = new File(activity.getCacheDir(), "meter.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and a move 10 ms later give the pad one line from (10, 10) to (60, 40); no up
        // event is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
    }
}
