package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/** Start and account. */
@RunWith(AppTestRunner.class)
public class StartAndAccountTest {
    private Login login;

    @Before
    public void startFromTheLauncher() throws Exception {
        login = Host.login();
    }

    /** Login shows styled by loginsettings; the template answer is stored. */
    @Test
    public void startShowsLoginStyledByTheOutletAndStoresTheTemplate() throws Exception {
        assertEquals("Log in", ((Button) login.findViewById(R.id.login)).getText().toString());
        assertEquals("7", Host.select("select * from dnm_outlet_template").get(0).get(2));
        assertEquals("http://appserver.example/", Host.select("select website from storeInformation").get(0).get(0));
        assertEquals("17", Host.select("select count(*) from dashboard_table where activeStatus=1").get(0).get(0));
        assertEquals("7", new CommonUtilities().getTemplateInfo(login).get(1));
    }

    /** Relaunched: a failed login-settings or template request is told; the stored website is refreshed. */
    @Test
    public void relaunchTellsAFailedRequestAndRefreshesTheWebsite() throws Exception {
        Host.select("update storeInformation set website='http://old.example/'");
        for (String action : new String[] {"loginsettings", "template"}) {
            Dialog before = ShadowDialog.getLatestDialog();
            Backend.failNext(action, 500);
            Host.launch();
            Host.next();
            Host.waitFor("the failure", () -> ShadowDialog.getLatestDialog() != before
                    && Host.alertText().equals("Please connect to working Internet connection"));
        }
        Host.login();
        assertEquals("http://appserver.example/", Host.select("select website from storeInformation").get(0).get(0));
    }

    /** The demo member logs in; HomeScreen opens with the rows of homemultilinkandvideo. */
    @Test
    public void memberLogsInToTheHomeScreen() throws Exception {
        Host.logIn(login, "dana@appserver.example", "dana1234");
        HomeScreen home = (HomeScreen) Host.next();
        ListView rows = home.findViewById(R.id.homescreen_list);
        Host.waitFor("the home rows", () -> rows.getAdapter() != null);
        assertEquals(32, rows.getAdapter().getCount());
        assertTrue(Prefs.getBoolean(login, "IS_LOGIN", false));
        assertEquals("dana@appserver.example", new CommonUtilities().getUserProfileInfo(login).get(5));
    }

    /** An empty field and a wrong password are refused with their messages. */
    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        Host.logIn(login, "dana@appserver.example", "");
        assertEquals(login.getString(R.string.fillrequiredfield), Host.alertText());
        Host.logIn(login, "dana@appserver.example", "wrong");
        Host.waitFor("the refusal", () -> Host.alertText().equals("Please enter correct password"));
    }

    /** Back on Login after a login: a login that the network loses, and a reset asked after it, let no one in. */
    @Test
    public void lostLoginAndResetAfterItLetNoOneIn() throws Exception {
        Host.logIn(login, "dana@appserver.example", "dana1234");
        Host.next();
        Backend.failNext("login", 500);
        Host.logIn(login, "dana@appserver.example", "dana1234");
        Host.waitFor("the failure", () -> Host.alertText().equals("Please connect to working Internet connection"));
        login.findViewById(R.id.forgot_password_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("dana@appserver.example");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the message", () -> Host.alertText().equals(login.getString(R.string.passwordsent)));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog progress = shown.get(shown.size() - 2);
        Host.waitFor("the reset's answer", () -> !progress.isShowing());
        assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
    }

    /** A guest skips the login; the device token is posted, HomeScreen opens and a login-only row is refused. */
    @Test
    public void guestBrowsesWithoutLoggingIn() throws Exception {
        // the device's FCM token, kept where firebase-iid keeps it (no Play services here to issue one)
        FirebaseInstanceId.getInstance();
        Host.app().getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + login.getString(R.string.gcm_defaultSenderId) + "|*", "guest-token").commit();
        login.findViewById(R.id.tvSkipLogin).performClick();
        HomeScreen home = (HomeScreen) Host.next();
        assertTrue(Backend.records().stream().anyMatch(r -> r.startsWith("{\"kind\":\"guest\"") && r.contains("\"guest-token\"")));
        ListView rows = home.findViewById(R.id.homescreen_list);
        Host.waitFor("the home rows", () -> rows.getAdapter() != null);
        rows.getAdapter().getView(10, null, rows).findViewById(R.id.rel_parent).performClick();
        assertEquals("Please login to view this feature.", Host.alertText());
        assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
    }

    /** The forgotten password is asked for by e-mail; the stand-in sends it. */
    @Test
    public void forgottenPasswordIsSent() throws Exception {
        login.findViewById(R.id.forgot_password_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("dana@appserver.example");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the message", () -> Host.alertText().equals(login.getString(R.string.passwordsent)));
        Host.waitFor("the password mail", () -> Backend.outbox().contains("dana@appserver.example: Your password is dana1234"));
    }

    /** The sign-up form with its pickers creates the member, who then logs in with what was picked. */
    @Test
    public void signUpCreatesTheMember() throws Exception {
        LinearLayout form = signUpForm("ann@appserver.example");
        Activity signUp = (Activity) form.getContext();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ((EditText) form.getChildAt(4)).getInputType());
        form.getChildAt(10).performClick();
        Host.waitFor("the gender dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        form.getChildAt(12).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 4, 17);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        for (int field = 18; field <= 22; field += 2) {
            form.getChildAt(field).performClick();
            pick(signUp);
        }
        signUp.findViewById(R.id.btn_sign_up).performClick();
        ArrayList<String> p = profileAfterLogin("ann@appserver.example");
        assertEquals("Ann Female 1990-5-17 Canada Ontario 101",
                String.join(" ", p.get(3), p.get(6), p.get(7), p.get(10), p.get(11), p.get(12)));
    }

    /** A failed request for the form or for the registration is told; an e-mail that is already a member's is refused. */
    @Test
    public void signUpTellsAFailureAndRefusesAMembersEmail() throws Exception {
        Backend.failNext("signupfields", 500);
        login.findViewById(R.id.text_signup).performClick();
        Host.next();
        Host.waitFor("the failure", () -> Host.alertText().equals("Please connect to working Internet connection"));
        LinearLayout form = signUpForm("dana@appserver.example");
        Backend.failNext("register", 500);
        ((Activity) form.getContext()).findViewById(R.id.btn_sign_up).performClick();
        Host.waitFor("the failure", () -> Host.alertText().equals("Error in registration"));
        ((Activity) form.getContext()).findViewById(R.id.btn_sign_up).performClick();
        Host.waitFor("the refusal", () -> Host.alertText().equals("This user is already a member of this App"));
    }

    /**
     * The old registration form posts register with the gender picked (after a dialog cancelled) and the referrer;
     * a failed post is told; the new member logs in.
     */
    @Test
    public void oldRegistrationFormCreatesTheMember() throws Exception {
        Activity form = Host.start(new Intent(Host.app(), Registration.class));
        int[] fields = {R.id.fname, R.id.lname, R.id.email, R.id.password, R.id.confirmpassword};
        String[] typed = {"Ann", "Green", "old@appserver.example", "ann12345", "ann12345"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(typed[i]);
        }
        assertTrue(form.findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);
        Host.dialogOf(form.findViewById(R.id.gender)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog gender = Host.dialogOf(form.findViewById(R.id.gender));
        shadowOf(gender).clickOnItem(1);
        gender.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.referred).performClick();
        pick(form);
        Backend.failNext("register", 500);
        form.findViewById(R.id.register).performClick();
        Host.waitFor("the failure", () -> Host.alertText().equals("Error in registration"));
        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the alert to close", () -> !failure.isShowing());
        form.findViewById(R.id.register).performClick();
        ArrayList<String> p = profileAfterLogin("old@appserver.example");
        assertEquals("Ann Female 101", String.join(" ", p.get(3), p.get(6), p.get(12)));
    }

    /** Opens the sign-up form from Login and fills its required fields. */
    private LinearLayout signUpForm(String email) throws Exception {
        login.findViewById(R.id.text_signup).performClick();
        Activity signUp = Host.next();
        LinearLayout form = signUp.findViewById(R.id.container);
        Host.waitFor("the sign-up fields", () -> form.getChildCount() == 24);
        String[] typed = {"Ann", "Green", email, "ann12345", "ann12345"};
        for (int i = 0; i < typed.length; i++) {
            ((EditText) form.getChildAt(2 * i)).setText(typed[i]);
        }
        return form;
    }

    /** Waits for the Login that the form opens, logs in there and returns the profile stored. */
    private static ArrayList<String> profileAfterLogin(String email) throws Exception {
        Login again = (Login) Host.next();
        Host.waitFor("the login page", () -> again.findViewById(R.id.login).hasOnClickListeners());
        Host.logIn(again, email, "ann12345");
        Host.next();
        return new CommonUtilities().getUserProfileInfo(again);
    }

    /** Starts the picker the screen asked for, taps its first row and hands its answer back to the screen. */
    private static void pick(Activity screen) throws Exception {
        Activity picker = Host.next();
        ListView list = picker.findViewById(R.id.country_state_list);
        Host.waitFor("the picker rows", () -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(screen).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }
}
