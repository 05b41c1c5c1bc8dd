/*
 * Drives the profile and account screens in Robolectric against the test Backend, checking both
 * the messages shown and what the server or local store kept. Each test reaches its screen through
 * Host: a login, the member's home row or Settings. It then clicks and types on the screen's
 * views. Backend.failNext makes the next request for the named action fail with HTTP 500, so it is
 * called just before the click that sends that request. The same step is then repeated to reach
 * the success path. Host.waitFor polls a condition, because the screens answer asynchronously.
 */
package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.talnevia.MetroEnergySavers.mobile_verification.MobileVerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.Backend;

/** Facebook login, mobile verification, invite code, profile and settings. */
@RunWith(AppTestRunner.class)
public class ProfileAndSettingsTest {

    /**
     * The SDK session asks Facebook's login screen; the Graph user (here without an e-mail) then logs in at the
     * server. Settings, on the template's background, offer that member Change email; a failed request is told,
     * a taken address is refused, a free one is set.
     */
    @Test
    public void facebookLoginReachesTheServerAndSettingsSetTheMissingEmail() throws Exception {
        // Tapping the Facebook button opens LoginWithFB, which opens the SDK session; only the
        // intent for Facebook's own login activity is checked, as nothing answers it.
        Host.login().findViewById(R.id.login_with_fb).performClick();
        LoginWithFB fb = (LoginWithFB) Host.next();
        // A one-element array lets the lambda below keep the intent it found, since a lambda can
        // capture only effectively final locals.
        Intent[] asked = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is
        // stored inside the condition itself rather than read again afterwards.
        Host.waitFor("Facebook's login screen", () -> (asked[0] = shadowOf(Host.app()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), asked[0].getComponent().getClassName());
        // OPENING shows that the session was asked to open and is still waiting for the login
        // answer.
        assertEquals(SessionState.OPENING, Session.getActiveSession().getState());
        // no Facebook server answers here: the step the session callback takes with the Graph user
        fb.new AsyncFBLogin().execute("7001", "0", "Kim", "Fox");
        HomeScreen home = (HomeScreen) Host.next();
        CommonUtilities common = new CommonUtilities();
        // A Facebook login status of "1" is what the login path stored for this member.
        assertEquals("1", common.getFBLoginStatus(home));
        assertEquals("7001", common.getFBUserId(home));
        assertEquals("Kim", common.getUserProfileInfo(home).get(3));

        SettingsDenim settings = (SettingsDenim) Host.open(home, "Settings");
        // A BitmapDrawable background shows that the template's image was loaded and applied, not
        // just a colour.
        assertTrue(settings.findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);
        ListView list = settings.findViewById(R.id.setting_list);
        // Both kinds of member get four rows. Position 3 is Change email for this Facebook member
        // without an e-mail, but Logout for the e-mail member in the logout test, so a position's
        // meaning depends on the profile.
        assertEquals(4, list.getAdapter().getCount());
        // The failure is set before the click, so only the first emailChange request fails and the
        // two later attempts reach the server.
        Backend.failNext("emailChange", 500);
        // performItemClick calls the list's item listener with position and id 3 and no row view.
        list.performItemClick(null, 3, 3);
        changeEmail("kim@appserver.example");
        Host.waitFor("the failure", () -> "Something went wrong".equals(Host.alertText()));
        list.performItemClick(null, 3, 3);
        // This address belongs to the demo member Dana, so the server refuses it as taken.
        changeEmail("dana@appserver.example");
        Host.waitFor("the refusal", () -> "Email already exits".equals(Host.alertText()));
        list.performItemClick(null, 3, 3);
        changeEmail("kim@appserver.example");
        // Waiting on the stored e-mail rather than on the alert makes sure the address was saved
        // before the success text is checked.
        Host.waitFor("the new e-mail", () -> "kim@appserver.example".equals(common.getFBUserEmail(home)));
        assertEquals("Email set sucessfully", Host.alertText());
    }

    /** A new member verifies the mobile with the code sent, then gives an invite code; wrong ones are refused. */
    @Test
    public void newMemberVerifiesTheMobileThenGivesAnInviteCode() throws Exception {
        // The account is created straight at the server, so the app's login is the first step the
        // screens see.
        Host.post("action=register&oId=1&emailAddress=nia@appserver.example&password=nia12345&firstname=Nia");
        Host.logIn(Host.login(), "nia@appserver.example", "nia12345");
        // This member's mobile is not yet verified, so the login leads to
        // MobileVerificationActivity and not to HomeScreen.
        MobileVerificationActivity verify = (MobileVerificationActivity) Host.next();
        ((EditText) verify.findViewById(R.id.mobile_number)).setText("5550177");
        verify.findViewById(R.id.send_code).performClick();
        Host.waitFor("the code", () -> "Verification code has been sent.".equals(Host.alertText()));
        List<String> sent = Backend.outbox();
        // The last outbox entry is the message just sent; its final four characters are used as
        // the code below.
        String message = sent.get(sent.size() - 1);
        ((EditText) verify.findViewById(R.id.verification_code)).setText("000");
        // A wrong code is tried first, so the refusal message is seen before the right code is
        // entered.
        verify.findViewById(R.id.verify).performClick();
        Host.waitFor("the refusal", () -> "Please enter correct verification code.".equals(Host.alertText()));
        ((EditText) verify.findViewById(R.id.verification_code)).setText(message.substring(message.length() - 4));
        verify.findViewById(R.id.verify).performClick();
        InviteCodeActivity invite = (InviteCodeActivity) Host.next();
        // The verified flag is read from the preferences, which the successful verify step has
        // already written by the time the invite screen is up.
        assertTrue(Prefs.getBoolean(invite, "IS_MOBILE_VERIFIED", false));
        ((EditText) invite.findViewById(R.id.invite_code)).setText("NOPE");
        invite.findViewById(R.id.submit_code).performClick();
        Host.waitFor("the refusal", () -> "Please enter a valid invite code.".equals(Host.alertText()));
        ((EditText) invite.findViewById(R.id.invite_code)).setText("LEE103");
        // LEE103 is accepted after NOPE was refused; the server then records 103 as the referrer,
        // which the login answer below shows.
        invite.findViewById(R.id.submit_code).performClick();
        assertTrue(Host.next() instanceof HomeScreen);
        String user = Host.post("action=login&oId=1&emailAddress=nia@appserver.example&password=nia12345");
        // The whole login answer is the assertion message, so a failed match shows what the server
        // returned.
        assertTrue(user, user.contains("referredBy=\"103\"") && user.contains("mobilevarificationrequire=\"0\""));
    }

    /**
     * Profile from the home row, on the template's background: without tags when their request fails; prefilled,
     * tags from the server, the gender picked after a dialog cancelled; a failed Update is told, the next is kept.
     */
    @Test
    public void profileIsPrefilledAndItsUpdateIsKept() throws Exception {
        // Host.member() gives the demo member Dana, logged in, on HomeScreen.
        HomeScreen home = Host.member();
        Backend.failNext("tags", 500);
        Profile failed = (Profile) Host.open(home, "Profile");
        // The progress dialog closing marks that the failed tags answer has been handled; after
        // that no tag boxes should exist.
        Host.waitFor("the tags' answer", () -> !failed.mProgressDialog.isShowing());
        assertEquals(0, ((LinearLayout) failed.findViewById(R.id.llTags)).getChildCount());
        // A second Profile is opened for the success path, since failNext affected only the first
        // tags request.
        Profile profile = (Profile) Host.open(home, "Profile");
        assertTrue(profile.findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);
        LinearLayout tags = profile.findViewById(R.id.llTags);
        // The server's answer gives five tag boxes; box 0 comes checked from the stored profile
        // and box 1 is checked below.
        Host.waitFor("the tags", () -> tags.getChildCount() == 5);
        assertEquals("Dana", ((EditText) profile.findViewById(R.id.fname)).getText().toString());
        assertTrue(((CheckBox) tags.getChildAt(0)).isChecked());
        ((EditText) profile.findViewById(R.id.phone)).setText("5550199");
        ((CheckBox) tags.getChildAt(1)).setChecked(true);
        // The gender dialog is first cancelled with its negative button, then opened again with
        // item 0 picked; the login answer below expects Male.
        Host.dialogOf(profile.findViewById(R.id.gender)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog gender = Host.dialogOf(profile.findViewById(R.id.gender));
        shadowOf(gender).clickOnItem(0);
        gender.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the first Update fails; the second click sends the same edited values again.
        Backend.failNext("updateProfile", 500);
        profile.findViewById(R.id.register).performClick();
        Host.waitFor("the failure", () -> "Error in registration".equals(Host.alertText()));
        profile.findViewById(R.id.register).performClick();
        Host.waitFor("the toast", () -> "Your Profile has been Updated".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login at the server reads back the saved phone, tags and gender.
        String user = Host.post("action=login&oId=1&emailAddress=dana@appserver.example&password=dana1234");
        assertTrue(user, user.contains("Phone=\"5550199\"") && user.contains("tags=\"Solar,Insulation,Workshops\"")
                && user.contains("Gender=\"Male\""));
    }

    /** Settings: the share toggle, Change password (kept by the server), Logout (tables cleared, Login shown). */
    @Test
    public void settingsChangeThePasswordAndLogOut() throws Exception {
        // a member of its own (its password changes), signed up and verified before, as the app would have done
        String member = "oId=1&emailAddress=ray@appserver.example&password=ray12345&action=";
        Host.post(member + "register");
        Host.post(member + "login");
        Host.post(member + "sendVerificationCode&phone=5550188");
        String message = Backend.outbox().get(Backend.outbox().size() - 1);
        // The verification is done with raw posts, with the code again taken as the last four
        // characters of the newest outbox message.
        Host.post(member + "verifyMobile&phone=5550188&code=" + message.substring(message.length() - 4));
        Host.logIn(Host.login(), "ray@appserver.example", "ray12345");
        HomeScreen home = (HomeScreen) Host.next();
        // Waiting until special_deal has rows lets the logout check prove that the table was
        // emptied, not that it was never filled.
        Host.waitFor("the deals", () -> !"0".equals(Host.select("select count(*) from special_deal").get(0).get(0)));
        SettingsDenim settings = (SettingsDenim) Host.open(home, "Settings");
        ((ToggleButton) settings.findViewById(R.id.fbtoggle)).setChecked(true);
        // Checking the toggle stores the share status that CommonUtilities reads back.
        assertTrue(new CommonUtilities().getFbShareStatus(settings));
        ListView list = settings.findViewById(R.id.setting_list);
        assertEquals(4, list.getAdapter().getCount());

        // For a member logged in by e-mail, position 2 is Change password.
        list.performItemClick(null, 2, 2);
        ChangePassword change = (ChangePassword) Host.next();
        ((EditText) change.findViewById(R.id.old_password)).setText("ray12345");
        ((EditText) change.findViewById(R.id.new_password)).setText("ray54321");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("ray54321");
        change.findViewById(R.id.change_password).performClick();
        // ChangePassword finishes once the change is done, so its isFinishing flag marks the end
        // of the request.
        Host.waitFor("the change", change::isFinishing);
        // Only the new password is used for this server login, and the answer must contain a User
        // element.
        assertTrue(Host.post("action=login&oId=1&emailAddress=ray@appserver.example&password=ray54321").contains("<User"));

        // Position 3 is Logout for this member.
        list.performItemClick(null, 3, 3);
        assertTrue(Host.next() instanceof Login);
        assertTrue(settings.isFinishing());
        assertFalse(Prefs.getBoolean(settings, "IS_LOGIN", true));
        // Logout empties special_deal and resets the stored profile, whose first entry then reads
        // "0".
        assertEquals("0", Host.select("select count(*) from special_deal").get(0).get(0));
        assertEquals("0", new CommonUtilities().getUserProfileInfo(settings).get(0));
    }

    /** On a tablet, where Settings lead to the Dashboard that syncs the store's info: About and Terms show it. */
    @Test
    @Config(qualifiers = "large")
    public void aboutAndTermsShowTheStoreInformation() throws Exception {
        HomeScreen home = Host.member();
        SettingsDenim settings = (SettingsDenim) Host.open(home, "Settings");
        // With the large qualifier the app runs in a tablet configuration, where navigation_btn
        // opens Dashboard; Dashboard's sync fills storeDetail.
        settings.findViewById(R.id.navigation_btn).performClick();
        assertTrue(Host.next() instanceof Dashboard);
        Host.waitFor("the store's info", () -> Host.select("select storeDetail from storeInformation").get(0).get(0) != null);
        ListView list = settings.findViewById(R.id.setting_list);
        // About is position 0 and Terms is position 1; both show text from the synced store
        // information.
        list.performItemClick(null, 0, 0);
        assertTrue(((TextView) Host.next().findViewById(R.id.settings_text)).getText().toString().startsWith("Metro Energy Savers helps"));
        // A freshly opened Settings list is used for the second item.
        list = Host.open(home, "Settings").findViewById(R.id.setting_list);
        list.performItemClick(null, 1, 1);
        assertTrue(((TextView) Host.next().findViewById(R.id.settings_text)).getText().toString().startsWith("Points have no cash value."));
    }

    /** On a phone no Dashboard syncs the store's info: About gets it itself and shows it. */
    @Test
    public void aboutOnAPhoneGetsTheStoreInformation() throws Exception {
        SettingsDenim settings = (SettingsDenim) Host.open(Host.member(), "Settings");
        ((ListView) settings.findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
        TextView text = Host.next().findViewById(R.id.settings_text);
        // On a phone the text fills only when About's own request answers, so it is polled.
        Host.waitFor("the store's info", () -> text.getText().toString().startsWith("Metro Energy Savers helps"));
    }

    /** Types into the Change email dialog and submits it. */
    private static void changeEmail(String email) {
        // The latest dialog is the one the item click just showed; its custom view is the address
        // field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
