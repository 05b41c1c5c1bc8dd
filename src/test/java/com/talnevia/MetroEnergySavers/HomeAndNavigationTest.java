/*
 * Covers the member's home screen and everything reached from it: home rows and their targets,
 * search and nested home screens, the navigation drawer, the tablet Dashboard, the web and contact
 * screens, pushes and geofence sync. Most tests start from Host.member(), tap a view, turn the
 * started intent into short text with opened(), and compare one joined string, so any mismatch
 * shows the whole order of targets. Backend.failNext makes the next request to a named endpoint
 * fail with a status, and Host.select runs SQL on the app database to set up or check rows.
 * CommonUtilities.outletId is static and some tests change it, so the @After method resets it.
 */
package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.talnevia.MetroEnergySavers.firebase.MyFirebaseMessagingService;
import com.talnevia.MetroEnergySavers.model.HomeScreenModel;
import com.talnevia.MetroEnergySavers.multi_tab_option.ContactListActivity;
import com.talnevia.MetroEnergySavers.receiver.NotificationBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Home and navigation: home rows, side menu, dashboard, web page, contact us, push and geofences. */
@RunWith(AppTestRunner.class)
public class HomeAndNavigationTest {

    @After
    public void backToTheAppsOutlet() {
        // outletId is static and outlives each test; a test that enters a sub-outlet's screen and
        // stops midway would leave another value, so it is set back to "1" after every test.
        CommonUtilities.outletId = "1";
    }

    /** The rows of homemultilinkandvideo show; a tap on each kind of row opens its target. */
    @Test
    public void homeRowsShowAndEachKindOpensItsTarget() throws Exception {
        ListView list = Host.member().findViewById(R.id.homescreen_list);
        assertEquals("Your balance and history", text(row(list, 0), R.id.tvDescGroup));
        // Row 31 is the video row: its player container is visible and its header carries the
        // title.
        View video = row(list, 31);
        assertEquals(View.VISIBLE, video.findViewById(R.id.exoShow).getVisibility());
        assertEquals("Welcome", text(video, R.id.txt_view_title_header_center));
        StringBuilder opened = new StringBuilder();
        // Rows are tapped in order and each adds its target with any non-empty "Id" extra, for
        // example "LoyaltyDescription/2"; a row whose tap starts nothing adds "-".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            opened.append(' ').append(opened(tap(list, i), "Id"));
        }
        assertEquals(" MyDenimDoller MyRedeem ReceiptSubmit ReferToFriend SettingsNext NotificationListing SpecialDeals"
                + " NotificationListing Loyalty LoyaltyDescription/2 scratchimage.ScratchImageActivity spinwheel.SpinWheelActivity"
                + " GPRSCoupon PhotoGallery multi_tab_option.GalleryChoiceActivity Information StoreLocator"
                + " multi_tab_option.StoreDetailActivity calender.EventCalenderActivity multi_tab_option.SingleDynamicFormActivity"
                + " multi_tab_option.SingleDynamicFormActivity multi_tab_option.InformationActivity Profile SettingsDenim"
                + " Testimonial SocialMedia multi_tab_option.ContactListActivity WebbrowserActivity WebbrowserActivity"
                + " HomeScreen HomeScreen -", opened.toString());
    }

    /** The search box filters the rows; a category screen and a sub-outlet's screen show their own rows. */
    @Test
    public void searchAndSubScreensShowTheirRows() throws Exception {
        HomeScreen home = Host.member();
        ListView list = home.findViewById(R.id.homescreen_list);
        EditText search = home.findViewById(R.id.etSearch);
        assertEquals("Search", search.getHint().toString());
        // The filter applies as the text changes: "store" leaves five rows, and clearing the box
        // brings back all 32.
        search.setText("store");
        assertEquals(5, list.getAdapter().getCount());
        search.setText("");
        assertEquals(32, list.getAdapter().getCount());

        // Row 29 opens another HomeScreen for a category; shown() waits until its list both has an
        // adapter and has laid out a child, since getChildAt(0) below needs a real child.
        HomeScreen products = (HomeScreen) Host.start(tap(list, 29));
        ListView productRows = shown(products);
        assertEquals("Products", text(products.getWindow().getDecorView(), R.id.tvLabel));
        assertEquals(3, productRows.getAdapter().getCount());
        ImageView map = productRows.getChildAt(0).findViewById(R.id.icon_homescreen);
        // The image map's areas are found by position within the image, so the touches wait until
        // it has a height; the left quarter and the right quarter open different targets, each
        // with its "xtra" extra.
        Host.waitFor("the image map", () -> map.getHeight() > 0);
        assertEquals("multi_tab_option.StoreDetailActivity/1", opened(touch(map, 0.25f), "xtra"));
        assertEquals("Information/3", opened(touch(map, 0.75f), "xtra"));

        // Row 30 opens a sub-outlet's home screen: once it is set up, outletId is "12", and
        // destroying the screen restores "1", so outletId follows that screen's lifecycle.
        ActivityController<HomeScreen> partner = Robolectric.buildActivity(HomeScreen.class, tap(list, 30)).setup();
        assertEquals("Partner stores", text(row(shown(partner.get()), 0), R.id.tvTitleGroup));
        assertEquals("12", CommonUtilities.outletId);
        partner.pause().stop().destroy();
        assertEquals("1", CommonUtilities.outletId);
    }

    /** The drawer lists the items of `menu`; each item opens its target. */
    @Test
    public void drawerItemsOpenTheirTargets() throws Exception {
        HomeScreen home = Host.member();
        ListView drawer = home.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView()
                .findViewById(R.id.mDrawerListView);
        // The drawer's adapter is set only when the menu has loaded.
        Host.waitFor("the menu", () -> drawer.getAdapter() != null);
        assertEquals("My Points", text(drawer.getAdapter().getView(1, null, drawer), R.id.tvTab));
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            // Targets carry their key under different extra names, so each click is summarised
            // with the first non-empty of these five; the contact list item carries its numbers as
            // one JSON string.
            opened.append(' ').append(opened(shadowOf(Host.app()).getNextStartedActivity(),
                    "galTabId", "webTabId", "xtra", "Id", "parent_id"));
        }
        assertEquals(" HomeScreen MyDenimDoller MyRedeem SettingsNext ReceiptSubmit Profile NotificationListing SpecialDeals"
                + " PhotoGallery/1 ReferToFriend StoreLocator/3 multi_tab_option.StoreDetailActivity/1 Loyalty LoyaltyDescription/1"
                + " GPRSCoupon SocialMedia SocialMedia/7 Testimonial Information Information/3 calender.EventCalenderActivity"
                + " multi_tab_option.SingleDynamicFormActivity/1 multi_tab_option.InformationActivity/2 WebbrowserActivity"
                + " WebbrowserActivity multi_tab_option.ContactListActivity/{\"list\":[{\"no\":\"5550101\",\"title\":\"Customer care\"},"
                + "{\"no\":\"5550102\",\"title\":\"Installations\"}]} SettingsDenim", opened.toString());
    }

    /** A menu answered with an error status leaves the drawer empty, and the home screen up. */
    @Test
    public void menuErrorLeavesTheDrawerEmpty() throws Exception {
        // The failure is set before the member's home screen opens, so the menu request it makes
        // gets a 500.
        Backend.failNext("menu", 500);
        HomeScreen home = Host.member();
        ListView drawer = home.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView()
                .findViewById(R.id.mDrawerListView);
        // The wait ends when no shown dialog is still showing, that is when the menu's loading
        // dialog has closed.
        Host.waitFor("the menu", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertNull(drawer.getAdapter());
    }

    /** A menu that answers after the member left the home screen is dropped. */
    @Test
    public void menuAnsweringAfterTheHomeScreenWasLeftIsDropped() throws Exception {
        Host.logIn(Host.login(), "dana@appserver.example", "dana1234");
        Intent[] home = new Intent[1];
        // The intent is stored in a one-element array because the lambda can only capture an
        // effectively final local.
        Host.waitFor("the home screen", () -> (home[0] = shadowOf(Host.app()).getNextStartedActivity()) != null);
        // Counting dialogs before the screen is built marks the first dialog the screen shows, its
        // menu loading dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // The screen is taken through its whole lifecycle to destroyed before the menu answers,
        // and the test then waits for that dialog to close.
        Robolectric.buildActivity(HomeScreen.class, home[0]).create().start().resume().pause().stop().destroy();
        Dialog menu = ShadowDialog.getShownDialogs().get(shown);
        Host.waitFor("the menu", () -> !menu.isShowing());
    }

    /** On a tablet, Settings leads to the Dashboard: tiles from dashboard_table, info, notifications and deals synced, unread counts. */
    @Test
    @Config(qualifiers = "xlarge")
    public void tabletDashboardShowsTilesAndUnreadCounts() throws Exception {
        // The xlarge qualifier gives the tablet layout, where Settings (row 23) has the button
        // that leads to the Dashboard.
        ListView list = Host.member().findViewById(R.id.homescreen_list);
        Activity settings = Host.start(tap(list, 23));
        // Notification 1 is marked read before the Dashboard opens, so the tile counts are
        // computed after that row exists.
        Host.select("insert into ReadNotification (p_id) values ('1')");
        settings.findViewById(R.id.navigation_btn).performClick();
        Dashboard dashboard = (Dashboard) Host.next();
        ListView tiles = dashboard.findViewById(R.id.dashboard_list);
        Host.waitFor("the tiles", () -> tiles.getAdapter() != null);
        assertEquals(17, tiles.getAdapter().getCount());
        View deals = tiles.getAdapter().getView(2, null, tiles);
        assertEquals("Special Deals", text(deals, R.id.dashboard_name));
        assertEquals("3", text(deals, R.id.dashboard_count));
        assertEquals("1", text(tiles.getAdapter().getView(3, null, tiles), R.id.dashboard_count));
        // The first tile has no count, so its count view is hidden rather than showing a number.
        assertEquals(View.GONE, tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.dashboard_count).getVisibility());
        // Opening the Dashboard also syncs the store information into storeInformation.
        assertTrue(Host.select("select storeDetail from storeInformation").get(0).get(0).startsWith("Metro Energy Savers helps"));
    }

    /** A template-six Dashboard whose loading is cancelled with back still shows every entry, on the template's background. */
    @Test
    @Config(qualifiers = "xlarge")
    public void tabletDashboardOfTemplateSixShowsEachEntryAfterACancelledLoad() throws Exception {
        ListView list = Host.member().findViewById(R.id.homescreen_list);
        Activity settings = Host.start(tap(list, 23));
        // Template 6 and a deactivated Settings tile are set before the Dashboard opens.
        Host.select("update dnm_outlet_template set tempId='6'");
        Host.select("update dashboard_table set activeStatus=0 where cName='Settings'");
        settings.findViewById(R.id.navigation_btn).performClick();
        // The Dashboard is only created, and its loading dialog is cancelled before start and
        // resume, so the tiles must still appear after a cancelled load.
        ActivityController<Dashboard> opening = Robolectric.buildActivity(Dashboard.class,
                shadowOf(Host.app()).getNextStartedActivity()).create();
        ShadowDialog.getLatestDialog().cancel();
        Dashboard dashboard = opening.start().resume().visible().get();
        TableLayout table = dashboard.findViewById(R.id.tableLayout);
        Host.waitFor("the tiles", () -> table.getChildCount() > 0);
        ViewGroup last = (ViewGroup) ((TableRow) table.getChildAt(table.getChildCount() - 1)).getChildAt(0);
        assertEquals("Reward Level", ((TextView) last.getChildAt(1)).getText().toString());
        // A BitmapDrawable background means the top container shows an image, not a plain colour.
        assertTrue(dashboard.findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);
    }

    /** The "Website" row shows its URL, with the device's place filled in, under its label. */
    @Test
    public void webPageShowsTheUrlWithItsLabel() throws Exception {
        Activity web = Host.start(tap(Host.member().findViewById(R.id.homescreen_list), 27));
        assertEquals("Website", text(web.getWindow().getDecorView(), R.id.label));
        // The lat and lng query values are the device's location, put into the row's URL.
        assertEquals("http://appserver.example/?lat=43.6532&lng=-79.3832",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** "Contact us" lists the numbers; a tap asks for CALL_PHONE and then dials. */
    @Test
    public void contactUsListsTheNumbersAndDials() throws Exception {
        ContactListActivity contacts = (ContactListActivity) Host.start(tap(Host.member().findViewById(R.id.homescreen_list), 26));
        ListView numbers = contacts.findViewById(R.id.contact_list);
        assertEquals("Installations\n5550102", numbers.getAdapter().getItem(1));
        // A null view is enough for this click; row 1 is "Installations", so 5550102 is the number
        // dialled.
        numbers.performItemClick(null, 1, 1);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is delivered by hand with request code 1 after the grant, and only
        // then is the call started.
        contacts.onRequestPermissionsResult(1, new String[] {Manifest.permission.CALL_PHONE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550102", call.getDataString());
    }

    /** A push of each type shows a notification whose tap opens its screen; the receiver hands pushes to the service. */
    @Test
    public void pushOfEachTypeShowsANotificationThatOpensItsScreen() throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "deal")
                .setClass(Host.app(), NotificationBroadcastManager.class);
        // The broadcast carries the FCM receive action and names the receiver class, so it reaches
        // NotificationBroadcastManager, which starts the messaging service with the same extras.
        Host.app().sendBroadcast(push);
        Host.waitFor("the broadcast", () -> true);
        Intent handed = shadowOf(Host.app()).getNextStartedService();
        assertEquals(MyFirebaseMessagingService.class.getName(), handed.getComponent().getClassName());
        assertEquals("deal", handed.getStringExtra("type"));

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        ShadowNotificationManager shown = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
        // A message with no body produces no notification.
        service.onMessageReceived(new RemoteMessage(message(null, "data only", "9")));
        assertEquals(0, shown.size());
        String[] types = {"deal", "receipt", "auto", "news"};
        StringBuilder opened = new StringBuilder();
        // Ids 1 to 4 are used as notification ids, so each push has its own notification, and its
        // tap intent carries the same id as an int extra.
        for (int id = 1; id <= types.length; id++) {
            service.onMessageReceived(new RemoteMessage(message("New " + types[id - 1], types[id - 1], "" + id)));
            Notification n = shown.getNotification(id);
            assertEquals("New " + types[id - 1], shadowOf(n).getContentText().toString());
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(id, tap.getIntExtra("id", 0));
            opened.append(' ').append(opened(tap, "GCM", "message"));
        }
        // The receipt and auto targets carry the message text followed by " @ " and a part that
        // varies, hence the pattern; deal and news carry "GCM".
        assertTrue(opened.toString(), opened.toString().matches(" SpecialDeals/GCM RecieptShareFb/New receipt @ .+"
                + " MainActivity/New auto @ .+ NotificationListing/GCM"));
    }

    /** An "auto" push's tap shows its message on the way to Login and tells the stand-in that it was opened. */
    @Test
    public void autoPushTapShowsItsMessageAndIsRecordedOpened() throws Exception {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message("Double points", "auto", "7")));
        Notification n = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        Host.start(shadowOf(n.contentIntent).getSavedIntent());
        // Opening the tapped screen shows the message as a toast and forwards to Login.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Double points @ "));
        assertEquals(Login.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        // Backend.records holds the JSON bodies the app sent; the wait looks for an "opened"
        // record that names notification 7.
        Host.waitFor("the opened record", () -> Backend.records().stream()
                .anyMatch(r -> r.startsWith("{\"kind\":\"opened\"") && r.contains("\"nid\":\"7\"")));
    }

    /** A connectivity change syncs the geofences (`geo`) into geoDetailTable. */
    @Test
    public void connectivityChangeStoresTheGeofences() throws Exception {
        Host.logIn(Host.login(), "dana@appserver.example", "dana1234");
        // The connectivity broadcast is sent only after login has started its next screen.
        Host.waitFor("the login", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitFor("the geofences", () -> Host.select("select count(*) from geoDetailTable").get(0).get(0).equals("2"));
        // A row's toString gives the bracketed list; ordering by id makes the first row geofence
        // 1.
        assertEquals("[1, Main store, 43.6487, -79.3817, 200]",
                Host.select("select geoFencing_id,name,latitude,longitude,radius from geoDetailTable order by geoFencing_id").get(0).toString());
    }

    /** An error status for the home rows is told as "Something went wrong". */
    @Test
    public void homeRowsErrorStatusIsTold() throws Exception {
        Login login = Host.login();
        // The failure is set after the Login screen is built and before logIn, so it hits the home
        // rows request that follows login.
        Backend.failNext("homemultilinkandvideo", 500);
        Host.logIn(login, "dana@appserver.example", "dana1234");
        HomeScreen home = (HomeScreen) Host.next();
        Host.waitFor("the message", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the list is left with no adapter.
        assertEquals(null, ((ListView) home.findViewById(R.id.homescreen_list)).getAdapter());
    }

    /** A row view reused for another row shows only that row: its video title and header, no player or overlay, no image map. */
    @Test
    public void reusedRowViewsShowTheirOwnRow() throws Exception {
        HomeScreen home = Host.member();
        ListView list = home.findViewById(R.id.homescreen_list);
        // The appended video row takes index 32, after the server's 32 rows; once its view exists
        // it is removed again, so the count is back to 32 before that view is reused for other
        // rows.
        home.modelList.add(new Gson().fromJson("{\"cName\": \"Video\", \"type\": \"single\", \"imageUrl\": \"http://appserver.example/media/tour.mp4\","
                + " \"videoattributes\": \"640|360|-|-|-|Center|#FFFFFF|-|-|-|-|#FFFFFF|-|-|-|#1A337F\"}", HomeScreenModel.class));
        View view = row(list, 32);
        home.modelList.remove(32);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rel_titles_center).getVisibility());
        // The same view is reused for row 31 and then row 0; each bind must set the video title,
        // header and player views for its own row.
        list.getAdapter().getView(31, view, list);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvTitle_center).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.txt_view_title_header_center).getVisibility());
        list.getAdapter().getView(0, view, list);
        assertEquals(View.GONE, view.findViewById(R.id.exoShow).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rel_titles_center).getVisibility());

        ListView products = shown((HomeScreen) Host.start(tap(list, 29)));
        ImageView map = products.getChildAt(0).findViewById(R.id.icon_homescreen);
        Host.waitFor("the image map", () -> map.getHeight() > 0);
        // The map's view is reused for row 1, which has no image map, so a touch on it must open
        // nothing.
        products.getAdapter().getView(1, products.getChildAt(0), products);
        assertEquals("-", opened(touch(map, 0.25f)));
    }

    /** The menu key on the home screen keeps it up; a denied CALL_PHONE is told, not asked again at once. */
    @Test
    public void homeTakesTheMenuKeyAndADeniedCall() throws Exception {
        HomeScreen home = Host.member();
        // A full menu key press, down then up, is sent to the home screen's window before the
        // permission check.
        home.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        home.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        home.checkphonepermission(home, "5550101");
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The denial gets a toast, and the last requested permission still being the same object
        // shows that no second request was made.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Please enable phone call permission from setting", ShadowToast.getTextOfLatestToast());
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    /** A guest whose home table has a Profile tab still gets the unread notification and deal counts. */
    @Test
    public void guestHomeCountsTheUnreadNotificationsAndDeals() throws Exception {
        Login login = Host.login();
        // A Profile tab is put in the home table before skipping login; the static counts are
        // cleared to null so the wait sees them set anew.
        Host.select("insert into homeScreenTable (cName, title, taborder) values ('Profile', 'Profile', 1)");
        HomeScreen.notiCount = null;
        HomeScreen.sDealCount = null;
        login.findViewById(R.id.tvSkipLogin).performClick();
        Host.next();
        // The guest's counts must equal the full row counts of notification and special_deal.
        Host.waitFor("the counts", () -> HomeScreen.sDealCount != null);
        assertEquals(Host.select("select count(*) from notification").get(0).get(0), HomeScreen.notiCount);
        assertEquals(Host.select("select count(*) from special_deal").get(0).get(0), HomeScreen.sDealCount);
    }

    /** A push as FCM delivers it: a notification part (when there is a body) and the data type and id. */
    private static Bundle message(String body, String type, String id) {
        // A null body leaves out both gcm.n keys, which gives a data-only message; "from", type
        // and id are always set.
        Bundle b = new Bundle();
        b.putString("from", "1234567890");
        if (body != null) {
            b.putString("gcm.n.e", "1");
            b.putString("gcm.n.body", body);
        }
        b.putString("type", type);
        b.putString("id", id);
        return b;
    }

    private static ListView shown(HomeScreen screen) throws InterruptedException {
        ListView rows = screen.findViewById(R.id.homescreen_list);
        // Waits until the list has an adapter and at least one laid-out child, so callers can use
        // getChildAt(0).
        Host.waitFor("the rows", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return rows;
    }

    private static View row(ListView list, int i) {
        // Builds a fresh, unattached view on each call with no recycled view, so rows off screen
        // can be read and tapped too.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a row as a finger does; returns the screen the app asked for, if any. */
    private static Intent tap(ListView list, int i) {
        // rel_parent is the row's clickable container; the result is null when the tap starts
        // nothing.
        row(list, i).findViewById(R.id.rel_parent).performClick();
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    /** Touches an image map at a fraction of its width, half way down. */
    private static Intent touch(ImageView map, float across) {
        long now = SystemClock.uptimeMillis();
        // The down and up share one point and one time, so the map sees a tap at that fraction of
        // its width.
        float x = map.getWidth() * across, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    /** The activity an intent opens (an alias by its target) short of the package, "/" the first of the extras it has; "-" for none. */
    private static String opened(Intent intent, String... extras) {
        if (intent == null) {
            return "-";
        }
        // Resolving through the package manager maps an activity-alias to its targetActivity.
        ActivityInfo info = Host.app().getPackageManager().resolveActivity(intent, 0).activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        // The package name and its dot are cut off, so
        // "com.talnevia.MetroEnergySavers.multi_tab_option.ContactListActivity" becomes
        // "multi_tab_option.ContactListActivity".
        StringBuilder s = new StringBuilder(name.substring(Host.app().getPackageName().length() + 1));
        // Extras are tried in the order given and the first non-empty one wins; with "Id" absent
        // and "xtra" set to "1" the result ends in "/1".
        for (String extra : extras) {
            String value = intent.getStringExtra(extra);
            if (value != null && !value.isEmpty()) {
                return s.append('/').append(value).toString();
            }
        }
        return s.toString();
    }
}
