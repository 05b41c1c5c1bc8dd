/*
 * Robolectric tests that drive the app's points, redeem, transfer, referral, receipt and share
 * screens from a logged-in home screen against the Backend test server, whose next request of a
 * named kind can be made to fail. Each test opens a screen through Host, waits on a condition with
 * Host.waitFor, and then reads the result from list adapters, the latest dialog or toast, or
 * started intents. The helpers at the end do the shared work: sum totals one section of a points
 * answer, amounts and history flatten list adapters, and shows, answer and press read and operate
 * dialogs. The Contacts provider serves three small tables, and only while READ_CONTACTS is
 * granted. Backend state carries over between tests, so expected balances are read or computed at
 * run time instead of fixed.
 */
package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.google.firebase.messaging.RemoteMessage;
import com.talnevia.MetroEnergySavers.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.Backend;

/** Points and rewards. */
@RunWith(AppTestRunner.class)
public class PointsAndRewardsTest {
    /** The seven totals come from the member's ledger (both transfer sections kept); a row lists its entries by day. */
    @Test
    public void pointsShowTheLedgerTotalsAndEachHistoryByDay() throws Exception {
        // synced returns only after the list's click listener is set, so the amounts read below
        // come from the synced ledger rather than an empty or partial list.
        ListView rows = synced(Host.open(Host.member(), "My Points"));
        // the ledger as the stand-in holds it now (other tests' sign-ups and games add to it)
        String ledger = Host.post("action=points&ldate=0&oId=1&emailAddress=dana%40appserver.example&password=dana1234");
        // Each total adds one attribute over one section; both transfer sections use transPoints
        // and are told apart only by the section name. The int casts drop fractions because these
        // five rows print as whole numbers after "$ ".
        int earned = (int) sum(ledger, "AnyOrderUpdation", "Points"), used = (int) sum(ledger, "AnyRedeemUpdation", "rePoints"),
                in = (int) sum(ledger, "AnyTransferInUpdation", "transPoints"),
                out = (int) sum(ledger, "AnyTransferOutUpdation", "transPoints"),
                referrals = (int) sum(ledger, "AnyReferralUpdation", "Points");
        // Rewards stays a float because both it and the balance row are printed with two decimals.
        float rewards = sum(ledger, "AnyRewardPointUpdation", "earnedPoints");
        // Rows run balance, earned, used, transferred in, transferred out, referrals, rewards. For
        // example, earned 465, rewards 2.5 and the rest 0 give "$ 467.50" for the balance, "$ 465"
        // for earned and "$ 2.50" for rewards.
        assertEquals(Arrays.asList(String.format("$ %.2f", earned + referrals + in + rewards - used - out), "$ " + earned,
                "$ " + used, "$ " + in, "$ " + out, "$ " + referrals, String.format("$ %.2f", rewards)), amounts(rows));
        // A null view is enough here; position 1 is the earned row, and its history screen becomes
        // the next started activity.
        rows.performItemClick(null, 1, 0);
        Activity orders = Host.next();
        // Each day header is followed by its entries, newest day first, and each entry is printed
        // as "invoice $ amount".
        assertEquals(Arrays.asList("09 Aug 2024", "INV-5003 $ 300", "18 Jun 2024", "INV-5002 $ 45", "02 May 2024",
                "INV-5001 $ 120"), history(orders));
        // The history screen's top container carries the template image as a bitmap background.
        assertTrue(orders.findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);
        // Position 4 is the transferred-out row, and its history lists the receiver by name.
        rows.performItemClick(null, 4, 0);
        assertEquals(Arrays.asList("15 Jul 2024", "Sam Saver $ 20"), history(Host.next()));
    }

    /** The staff password opens the redeem form; a redeem beyond the balance is refused, one within it booked. */
    @Test
    public void redeemNeedsTheStaffPasswordAndDeductsThePoints() throws Exception {
        // A separate account keeps this test's redeem apart from the default member's ledger.
        HomeScreen home = member("lee@appserver.example", "lee12345");
        ListView rows = synced(Host.open(home, "Redeem"));
        // substring(2) strips the "$ " prefix. The balance is read from the screen because earlier
        // runs against the shared backend may have changed it.
        float before = Float.parseFloat(amounts(rows).get(0).substring(2));
        // Only rows 1 and 2 are fixed; row 1 is the redeemed total that the redeem below raises.
        assertEquals(Arrays.asList("$ 0", "$ 15"), amounts(rows).subList(1, 3));
        // The list's context is the Redeem activity itself, which holds the button that asks for
        // the staff password.
        Activity redeem = (Activity) rows.getContext();
        redeem.findViewById(R.id.right_btn).performClick();
        // A wrong password only shows the refusal; no form is started.
        answer("1234");
        Host.waitFor("the refusal", () -> shows("Password is not correct"));
        redeem.findViewById(R.id.right_btn).performClick();
        answer("4321");
        // The right password starts the redeem form as the next activity.
        Activity form = Host.next();
        ((EditText) form.findViewById(R.id.redeem_points)).setText(Integer.toString((int) before + 1));
        ((EditText) form.findViewById(R.id.invoice_no)).setText("INV-7001");
        // One more than the whole balance, e.g. 56 against 55.0, must be refused with the shortage
        // message.
        form.findViewById(R.id.redeem_point_submit).performClick();
        Host.waitFor("the shortage", () -> shows("Insufficient Amount"));
        ((EditText) form.findViewById(R.id.redeem_points)).setText("40");
        // 40 lies within the balance, so this submit is booked.
        form.findViewById(R.id.redeem_point_submit).performClick();
        Host.waitFor("the redeem", () -> shows("Successfully Reedeemed"));
        // The screen is reopened so a fresh sync shows the new totals.
        rows = synced(Host.open(home, "Redeem"));
        // The balance is built by float concatenation, e.g. 55.0 - 40 gives "$ 15.0", so the
        // screen must print it the same way.
        assertEquals(Arrays.asList("$ " + (before - 40), "$ 40", "$ 15"), amounts(rows));
        rows.performItemClick(null, 1, 0);
        Activity detail = Host.next();
        // The ids are spelled as the layout declares them.
        assertEquals("INV-7001", ((TextView) detail.findViewById(R.id.text_invoive_val)).getText().toString());
        assertEquals("$ 40", ((TextView) detail.findViewById(R.id.text_amount_val)).getText().toString());
    }

    /** TransferDollar, started as its intent names it: the search picks the receiver; a shortage is refused. */
    @Test
    public void transferPicksAMemberAndMovesTheAmount() throws Exception {
        HomeScreen home = member("sam@appserver.example", "sam12345");
        // The activity is built directly from an intent naming its class; setup runs it through
        // create, start and resume.
        ActivityController<TransferDollar> transfer =
                Robolectric.buildActivity(TransferDollar.class, new Intent(home, TransferDollar.class)).setup();
        // Clicking the name field starts the member search screen.
        transfer.get().findViewById(R.id.name).performClick();
        // Pausing and stopping mimics the search screen covering this one; restart and resume
        // later bring it back with the picked member.
        transfer.pause().stop();
        Activity search = Host.next();
        EditText keyword = search.findViewById(R.id.search);
        keyword.setText("lee");
        shadowOf(search).setCurrentFocus(keyword);
        // Enter on the focused keyword field starts the search.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = search.findViewById(R.id.transferUserlist);
        // The adapter is set only when the search answer arrives.
        Host.waitFor("the members found", () -> found.getAdapter() != null);
        // The first match is picked, passing a built row view as the clicked view.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        transfer.restart().resume();
        EditText amount = transfer.get().findViewById(R.id.doller);
        // Returning to the transfer screen fills the name field with the picked member.
        assertEquals("Lee Watt", ((EditText) transfer.get().findViewById(R.id.name)).getText().toString());
        // 25 is more than this account holds, so the transfer is refused; 5 fits.
        amount.setText("25");
        transfer.get().findViewById(R.id.trans_doller_submit).performClick();
        Host.waitFor("the shortage", () -> shows("Dollars are not available"));
        amount.setText("5");
        transfer.get().findViewById(R.id.trans_doller_submit).performClick();
        Host.waitFor("the transfer", () -> shows("Dollars Transferred Successfully"));
        ListView rows = synced(Host.open(home, "My Points"));
        // With 20 in and 5 out, the balance is 20 - 5 = 15, shown as "$ 15.00".
        assertEquals(Arrays.asList("$ 15.00", "$ 0", "$ 0", "$ 20", "$ 5", "$ 0", "$ 0.00"), amounts(rows));
        rows.performItemClick(null, 4, 0);
        // The transfer was just booked, so its day is today in the screen's dd MMM yyyy form and
        // default locale.
        assertEquals(Arrays.asList(new SimpleDateFormat("dd MMM yyyy").format(new Date()), "Lee Watt $ 5"), history(Host.next()));
    }

    /** Redeem: the detail shows the template's image; a failed password check or redeem is told; no location is needed. */
    @Test
    public void redeemTellsAFailedPostAndGoesWithoutALocation() throws Exception {
        ListView rows = synced(Host.open(Host.member(), "Redeem"));
        // Position 1 opens a detail screen that carries the template image.
        rows.performItemClick(null, 1, 0);
        assertTrue(Host.next().findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);
        Activity redeem = (Activity) rows.getContext();
        // The next request of kind "redeem" answers 500. Here that request is the password check,
        // which is why the failure shows right after the password.
        Backend.failNext("redeem", 500);
        redeem.findViewById(R.id.right_btn).performClick();
        answer("4321");
        Host.waitFor("the failure", () -> shows("Something went wrong"));
        // Both providers are disabled and have no last location, so the redeem below must go ahead
        // without any location.
        ShadowLocationManager locations = shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE));
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            locations.setProviderEnabled(provider, false);
            locations.setLastKnownLocation(provider, null);
        }
        redeem.findViewById(R.id.right_btn).performClick();
        answer("4321");
        Activity form = Host.next();
        ((EditText) form.findViewById(R.id.redeem_points)).setText("10");
        ((EditText) form.findViewById(R.id.invoice_no)).setText("INV-7002");
        form.findViewById(R.id.redeem_point_submit).performClick();
        Host.waitFor("the redeem", () -> shows("Successfully Reedeemed"));
        // The next redeem submit is made to fail, and the form reports it with its own error text.
        Backend.failNext("redeem", 0);
        form.findViewById(R.id.redeem_point_submit).performClick();
        Host.waitFor("the failure", () -> shows("Error Reedeemed"));
    }

    /** Transfer: a second search leaves the shown rows alone until its answer; a transfer whose post fails is told. */
    @Test
    public void transferSearchesAgainAndTellsAFailedPost() throws Exception {
        ActivityController<TransferDollar> transfer =
                Robolectric.buildActivity(TransferDollar.class, new Intent(Host.member(), TransferDollar.class)).setup();
        transfer.get().findViewById(R.id.name).performClick();
        transfer.pause().stop();
        Activity search = Host.next();
        ListView found = search.findViewById(R.id.transferUserlist);
        // The helper types the keyword and sends Enter, just as the previous test did inline.
        search(search, "lee");
        Host.waitFor("the members found", () -> found.getAdapter() != null);
        // The first adapter is kept so the wait below can tell when the second search has replaced
        // it.
        ListAdapter first = found.getAdapter();
        search(search, "sam");
        // The new adapter is in place only once the second answer arrives; the first adapter must
        // still hold its own row.
        Host.waitFor("the second search", () -> found.getAdapter() != first);
        // Search rows are HashMaps keyed by KEY_NAME.
        assertEquals("Lee Watt", ((HashMap<?, ?>) first.getItem(0)).get("KEY_NAME"));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        transfer.restart().resume();
        ((EditText) transfer.get().findViewById(R.id.doller)).setText("5");
        // The transfer post is made to fail, and the screen reports it.
        Backend.failNext("transfer", 0);
        transfer.get().findViewById(R.id.trans_doller_submit).performClick();
        Host.waitFor("the failure", () -> shows("Something went wrong"));
    }

    /** The device's contacts are listed; one is referred by e-mail through the stand-in, one by SMS. */
    @Test
    public void referFriendSendsAContactAnEmailOrAnSms() throws Exception {
        // Registering Contacts under the ContactsContract authority makes the referral screen's
        // contact queries reach that provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // An app that handles the SMS intent is installed, so the SMS referral has somewhere to
        // go.
        installApp(new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms"));
        ListView contacts = Host.open(Host.member(), "Refer a friend").findViewById(R.id.friendlist);
        // Opening the screen shows a referral message dialog; the list is used only after that
        // dialog is gone.
        Host.waitFor("the referral message", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Two contacts exist, one with only an e-mail and one with only a phone.
        assertEquals(2, contacts.getAdapter().getCount());
        assertEquals("Robin Blue", contacts.getAdapter().getItem(1));
        // Row 0 has the e-mail. The positive button sends by e-mail and the negative one by SMS,
        // as the two checks below show.
        contacts.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("the e-mail referral",
                () -> "A referral email has successfully sent.".equals(ShadowToast.getTextOfLatestToast()));
        // The outbox lists the messages the backend has sent, and the newest is last.
        List<String> sent = Backend.outbox();
        assertEquals("alex@mail.example: Dana invites you: sign up with code DANA101", sent.get(sent.size() - 1));
        contacts.performItemClick(null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent[] sms = new Intent[1];
        // A one-element array lets the lambda hand the started intent out, since locals captured
        // by lambdas must be effectively final.
        Host.waitFor("the SMS app", () -> (sms[0] = shadowOf(Host.app()).getNextStartedActivity()) != null);
        // The address is the phone stored for that contact in the phones table.
        assertEquals("5550199", sms[0].getStringExtra("address"));
        assertEquals("Robin Blue, join me at Metro Energy Savers and we both earn 50 points. Use my code when you sign up.",
                sms[0].getStringExtra("sms_body"));
    }

    /** Refer a friend after the contacts were denied once: the screen asks again and, once allowed, lists and searches them. */
    @Test
    public void referFriendAsksAgainForTheContactsAndListsThemOnceAllowed() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        HomeScreen home = Host.member();
        // While denied, every Contacts query throws SecurityException.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.READ_CONTACTS);
        // With the rationale flag set, the screen is expected to request the permission again.
        shadowOf(Host.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        Activity refer = Host.open(home, "Refer a friend");
        ShadowActivity.PermissionsRequest asked = shadowOf(refer).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant is delivered by calling the result callback directly; after it, queries
        // succeed and the list fills.
        refer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ListView contacts = refer.findViewById(R.id.friendlist);
        assertEquals(2, contacts.getAdapter().getCount());
        ((SearchView) refer.findViewById(R.id.friendserach)).setQuery("rob", false);
        assertEquals(1, contacts.getAdapter().getCount());
        assertEquals("Robin Blue", contacts.getAdapter().getItem(0));
    }

    /** Refer a friend for an outlet whose title colour is not a colour: the contacts are listed in the default colour. */
    @Test
    public void referFriendListsTheContactsUnderAMalformedTitleColour() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        HomeScreen home = Host.member();
        // The app's database file is opened read-write (flags 0) so the outlet template can be
        // changed before the screen opens.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.app().getDatabasePath("denim.db").getPath(), null, 0);
        // The value is a hex string without a leading '#', which the platform's colour parsing
        // does not accept.
        db.execSQL("update dnm_outlet_template set title_hex = '1A337F'");
        db.close();
        // Building the first row must still work, and it must show the contact's name.
        ListView contacts = Host.open(home, "Refer a friend").findViewById(R.id.friendlist);
        View row = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Alex Green", ((TextView) row.findViewById(R.id.rf_text)).getText().toString());
    }

    /** A referral typed in wants a name, and takes an address with capitals and a subdomain. */
    @Test
    public void referralTypedInWantsANameAndTakesAnyValidAddress() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity refer = Host.open(Host.member(), "Refer a friend");
        Host.waitFor("the referral message", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A name of one space counts as empty and brings the mandatory-fields alert.
        typeReferral(refer, " ", "kim@mail.Example.com");
        assertEquals("Fill mandatory fields", Host.alertText());
        // A capitalised domain with a subdomain is accepted, and it is sent as typed.
        typeReferral(refer, "Kim", "kim@mail.Example.com");
        Host.waitFor("the e-mail referral",
                () -> "A referral email has successfully sent.".equals(ShadowToast.getTextOfLatestToast()));
        List<String> sent = Backend.outbox();
        assertEquals("kim@mail.Example.com: Dana invites you: sign up with code DANA101", sent.get(sent.size() - 1));
    }

    /** The outlet's locations are offered, the form is sent, and a photo from the camera is uploaded. */
    @Test
    public void receiptIsSentAtALocationAndItsPhotoUploaded() throws Exception {
        // An installed camera app lets the capture intent resolve.
        installApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // Public directories are pointed at external storage, and the Pictures folder is created
        // so the photo has a place to go.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        Activity receipt = Host.open(Host.member(), "Submit a receipt");
        EditText location = receipt.findViewById(R.id.locID), date = receipt.findViewById(R.id.transDate);
        location.performClick();
        // The location choice dialog appears only once the outlet's locations have loaded.
        Host.waitFor("the locations", () -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        ListView places = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(3, places.getCount());
        // Checking item 1 and pressing OK writes its name into the field.
        places.setItemChecked(1, true);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("East Store", location.getText().toString());
        ((EditText) receipt.findViewById(R.id.receiptNo)).setText("R2001");
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so index 8 is the ninth month; the field shows the
        // month plus one, unpadded.
        picker.updateDate(2024, 8, 3);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2024-9-3", date.getText().toString());
        ((EditText) receipt.findViewById(R.id.amt)).setText("42.50");
        receipt.findViewById(R.id.register).performClick();
        Host.waitFor("the receipt", () -> shows("Sent successfully"));
        receipt.findViewById(R.id.btnCamera).performClick();
        // The capture intent names the output Uri in EXTRA_OUTPUT. The test writes an 8x8 JPEG
        // there itself, doing the camera's part.
        Intent camera = shadowOf(receipt).getNextStartedActivityForResult().intent;
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = receipt.getContentResolver().openOutputStream(target)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // An OK result shows the preview with its cancel and submit buttons.
        shadowOf(receipt).receiveResult(camera, Activity.RESULT_OK, null);
        View preview = receipt.findViewById(R.id.rel_lay_img_cancel_submit);
        assertEquals(View.VISIBLE, preview.getVisibility());
        receipt.findViewById(R.id.btnSubmit).performClick();
        // The upload is done when the preview is hidden again.
        Host.waitFor("the upload", () -> preview.getVisibility() == View.GONE);
    }

    /** The receipt form shows the template's background image, is sent as corrected after a refusal, and tells a failed send. */
    @Test
    public void receiptIsSentAsCorrectedAndAFailedSendSaysSo() throws Exception {
        Activity receipt = Host.open(Host.member(), "Submit a receipt");
        assertTrue(receipt.findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);
        receipt.findViewById(R.id.locID).performClick();
        Host.waitFor("the locations", () -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        ShadowAlertDialog.getLatestAlertDialog().getListView().setItemChecked(0, true);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        EditText number = receipt.findViewById(R.id.receiptNo), date = receipt.findViewById(R.id.transDate),
                amount = receipt.findViewById(R.id.amt);
        number.setText("R2002");
        date.setText("2024-9-4");
        // The amount is still empty, so the form alert is shown and nothing is sent.
        receipt.findViewById(R.id.register).performClick();
        assertEquals(receipt.getString(R.string.rd_form_alert), Host.alertText());
        amount.setText("12.00");
        receipt.findViewById(R.id.register).performClick();
        Host.waitFor("the receipt", () -> shows("Sent successfully"));
        // The success dialog is closed before the form is reused.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        number.setText("R2003");
        date.setText("2024-9-5");
        amount.setText("8.00");
        // The next receipt post answers 500, and the form shows "Error".
        Backend.failNext("receipt", 500);
        receipt.findViewById(R.id.register).performClick();
        Host.waitFor("the failure", () -> shows("Error"));
    }

    /**
     * A receipt push opens RecieptShareFb with its message. Share asks the Facebook SDK to log in for
     * publishing; with a publishing session it posts to me/feed, which no Facebook server answers here.
     */
    @Test
    public void receiptPushOpensTheShareWhichPostsThroughTheSdk() throws Exception {
        Host.member();
        // The SDK keeps its active session statically, so it is cleared to start with none.
        Session.setActiveSession(null); // none on a new device; the SDK keeps it in a static field across tests
        // Sharing is switched on for this device before the push arrives.
        new CommonUtilities().saveFbShareStatus(Host.app(), true);
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.body", "You earned 42 points for receipt R2001");
        push.putString("type", "receipt");
        // The "id" value, 31, is the id the notification is looked up by below.
        push.putString("id", "31");
        // The service is created and given the message directly, so no messaging server is
        // involved.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(31);
        // The activity is started from the intent saved in the notification's content
        // PendingIntent.
        Activity share = Host.start(shadowOf(shown.contentIntent).getSavedIntent());
        String message = ((TextView) share.findViewById(R.id.shareText)).getText().toString();
        // Only the push body and the " @ " after it are fixed; the rest varies.
        assertTrue(message, message.startsWith("You earned 42 points for receipt R2001 @ "));
        share.findViewById(R.id.button).performClick();
        // With no session, Share starts the SDK's login activity for a result.
        Intent login = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
        // A session opened from a token with publish_actions lets the second click post.
        Session.openActiveSessionWithAccessToken(share, AccessToken.createFromExistingAccessToken("token", null, null,
                AccessTokenSource.WEB_VIEW, Collections.singletonList("publish_actions")), null);
        share.findViewById(R.id.button).performClick();
        // The toast carries whatever the SDK reports for the post.
        Host.waitFor("the SDK's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // no Facebook server: the SDK cannot open its connection to the Graph API
        assertEquals("com.facebook.FacebookException: could not construct request body", ShadowToast.getTextOfLatestToast());
    }

    /** Another app on the device that answers this intent. */
    private static void installApp(Intent intent) {
        // A ResolveInfo for another package makes the package manager resolve the intent to that
        // app.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "other.app";
        app.activityInfo.name = "other.app.Main";
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /** The device's contacts as ReferToFriend reads them: people, their e-mails and their phones; only with the permission. */
    public static class Contacts extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database that lives as long as the
         * provider.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The tables are named after URI path segments, and every column except contact_id is
            // untyped.
            db.execSQL("create table contacts(_id, display_name)");
            db.execSQL("create table emails(contact_id integer, data1, display_name)");
            db.execSQL("create table phones(contact_id integer, has_phone_number, data1, display_name)");
            // Contact 1 has only an e-mail and contact 2 only a phone, so each referral path has
            // exactly one candidate.
            db.execSQL("insert into contacts values (1, 'Alex Green'), (2, 'Robin Blue')");
            db.execSQL("insert into emails values (1, 'alex@mail.example', 'Alex Green')");
            db.execSQL("insert into phones values (2, 1, '5550199', 'Robin Blue')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query is refused without READ_CONTACTS, which the permission test relies on.
            if (getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission Denial: reading contacts requires " + Manifest.permission.READ_CONTACTS);
            }
            // The URI's last segment is used as the table name, so a URI ending in anything other
            // than these three tables fails.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            // Only reads are served; the other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Sends a referral typed into ReferToFriend's own dialog. */
    private static void typeReferral(Activity refer, String name, String email) {
        // On the referral screen, right_btn opens the dialog for typing a referral.
        refer.findViewById(R.id.right_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.refFrndNameId)).setText(name);
        ((EditText) dialog.findViewById(R.id.refer_email)).setText(email);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Logs in with the given account from a fresh login screen and returns its home screen once
     * the home list has an adapter.
     */
    private static HomeScreen member(String email, String password) throws Exception {
        Host.logIn(Host.login(), email, password);
        HomeScreen home = (HomeScreen) Host.next();
        ListView rows = home.findViewById(R.id.homescreen_list);
        Host.waitFor("the home rows", () -> rows.getAdapter() != null);
        return home;
    }

    /** A points screen's list, once its sync has filled it. */
    private static ListView synced(Activity screen) throws InterruptedException {
        // My Points and Redeem both use this list id.
        ListView rows = screen.findViewById(R.id.mydenimdollerlist);
        // The wait is on the click listener rather than the adapter, since the listener is what
        // this file's tests treat as the end of the sync.
        Host.waitFor("the synced rows", () -> rows.getOnItemClickListener() != null);
        return rows;
    }

    /** Types a keyword into TransferUserList's search and presses Enter. */
    private static void search(Activity screen, String text) {
        EditText keyword = screen.findViewById(R.id.search);
        keyword.setText(text);
        // The same focus-then-Enter steps as inline in the transfer test.
        shadowOf(screen).setCurrentFocus(keyword);
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Types into the first field of the dialog shown last and presses OK. */
    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Presses a button of a dialog; the dialog hands the press on through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Running the main looper's queue lets the click handling the dialog posted finish before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the dialog shown last says this. */
    private static boolean shows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog without the standard message view gives null and counts as not matching.
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        // Only a dialog still showing counts, so one already dismissed with the same text does not
        // satisfy a wait.
        return text != null && dialog.isShowing() && text.getText().toString().equals(message);
    }

    /** The sum of an attribute over the records of one section of a points answer. */
    private static float sum(String xml, String section, String attribute) {
        // The text between the first opening tag and its closing tag is kept: "<A><r
        // Points=\"5\"/></A>" gives "<r Points=\"5\"/>". An empty section yields "" and a sum of
        // 0.
        String records = xml.split("<" + section + ">")[1].split("</" + section + ">")[0];
        // The leading space keeps " Points=" from matching inside "rePoints=". Only digits and
        // dots are taken.
        Matcher values = Pattern.compile(" " + attribute + "=\"([0-9.]+)\"").matcher(records);
        float sum = 0;
        while (values.find()) sum += Float.parseFloat(values.group(1));
        return sum;
    }
    @SuppressWarnings("unchecked")
    private static List<String> amounts(ListView list) {
        List<String> amounts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            amounts.add(((HashMap<String, String>) list.getAdapter().getItem(i)).get("KEY_AMT"));
        }
        return amounts;
    }

    /** SectionListExampleActivity's list: day headers and "title amount" entries. */
    private static List<String> history(Activity screen) {
        // listView1 holds headers and entries in one adapter.
        ListAdapter items = ((ListView) screen.findViewById(R.id.listView1)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            Item item = (Item) items.getItem(i);
            // A header gives its title, and an entry gives its title and subtitle joined by one
            // space.
            lines.add(item.isSection() ? ((SectionItem) item).getTitle()
                    : ((EntryItem) item).title + " " + ((EntryItem) item).subtitle);
        }
        return lines;
    }
}
