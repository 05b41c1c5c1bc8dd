/*
 * Robolectric tests of the content screens, run under AppTestRunner against the stubs.backend
 * Backend. Each test starts from the HomeScreen that Host.member() returns, opens a row by its
 * label with Host.open, takes each next started activity with Host.next, and polls with
 * Host.waitFor for anything that loads on other threads. The helpers read rows by building each
 * adapter view afresh, so they see every entry and not only laid-out children. They also drive
 * swipes and pulls with synthetic touch events. Backend.records() exposes what the app sent, and
 * Backend.failNext forces an error.
 */
package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.talnevia.MetroEnergySavers.multi_tab_option.GalleryChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.backend.Backend;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Content screens. */
@RunWith(AppTestRunner.class)
public class ContentTest {

    /** Deal sync; current deals listed unread; a tap shows the deal and marks it read. */
    @Test
    public void dealsAreListedAndATapShowsTheDealAndMarksItRead() throws Exception {
        HomeScreen home = Host.member();
        ListView list = listOf(Host.open(home, "Special deals"), R.id.specialdeals_list);
        assertEquals(Arrays.asList("Free thermostat check", "Double points on LED bulbs", "10% off insulation"),
                texts(list, R.id.deal_title));
        // Unread rows are bold; row 0 is checked here, and row 1 is the one opened below.
        assertTrue(bold(list, 0, R.id.deal_title));

        // performItemClick with a null view needs only the position and id; both 1 pick the second
        // deal.
        list.performItemClick(null, 1, 1);
        SpecialDealDescription deal = (SpecialDealDescription) Host.next();
        assertEquals("Double points on LED bulbs", text(deal, R.id.deal_name));
        assertEquals("Every pack of LED bulbs earns double points until the end of the season.", text(deal, R.id.deal_desc));
        assertEquals("31 Dec 2030", text(deal, R.id.e_date));
        ImageView image = deal.findViewById(R.id.imageView1);
        // The image loads asynchronously, so the test polls for a drawable instead of asserting it
        // at once.
        Host.waitFor("the deal's image", () -> image.getDrawable() != null);

        // Reopening rebuilds the list, so the read mark must have been stored, not just kept on
        // the old row view.
        ListView again = listOf(Host.open(home, "Special deals"), R.id.specialdeals_list);
        assertFalse(bold(again, 1, R.id.deal_title));
        assertTrue(bold(again, 0, R.id.deal_title));
    }

    /** Notification sync; listed newest first, unread; a tap shows one and marks it read; a left swipe deletes one. */
    @Test
    public void notificationsAreListedShownReadAndDeleted() throws Exception {
        ListView list = listOf(Host.open(Host.member(), "Notifications"), R.id.notilistview);
        assertEquals(Arrays.asList("Learn to read your meter", "Thanks for joining"), texts(list, R.id.noti_name));
        assertTrue(bold(list, 0, R.id.noti_name));

        list.performItemClick(null, 0, 0);
        NotificationDescription one = (NotificationDescription) Host.next();
        assertEquals("Workshop on Saturday", text(one, R.id.label));
        assertEquals("Join our free workshop on Saturday at 10:00 in the main store.", text(one, R.id.noti_desc));

        // Row 1 is dragged from near the right edge to x 10, and the delete button on that child
        // then removes its entry from the list at once.
        swipeLeft(list, 1);
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("Learn to read your meter"), texts(list, R.id.noti_name));
        // The row left is the one opened above, so it is no longer bold.
        assertFalse(bold(list, 0, R.id.noti_name));
    }

    /** Review list; a new testimonial is sent and then listed, newest first. */
    @Test
    public void aNewTestimonialIsSentAndThenListed() throws Exception {
        HomeScreen home = Host.member();
        Testimonial testimonials = (Testimonial) Host.open(home, "Testimonials");
        ListView list = listOf(testimonials, R.id.testimoniallistview);
        assertEquals(Arrays.asList("Marc L.", "Priya S."), texts(list, R.id.feedbackname));

        testimonials.findViewById(R.id.right_btn).performClick();
        AddTestimonial add = (AddTestimonial) Host.next();
        ((EditText) add.findViewById(R.id.testimonial_name)).setText("Dana O'Keefe");
        ((EditText) add.findViewById(R.id.testimonial_desc)).setText("Our bill fell by a third \uD83D\uDC4D and the house is warmer.");
        add.findViewById(R.id.testimonial_submit).performClick();
        // The form finishing itself is the signal that the testimonial was taken.
        Host.waitFor("the testimonial taken", add::isFinishing);

        ListView again = listOf(Host.open(home, "Testimonials"), R.id.testimoniallistview);
        assertEquals(Arrays.asList("Dana O'Keefe", "Marc L.", "Priya S."), texts(again, R.id.feedbackname));
        assertEquals("Our bill fell by a third \uD83D\uDC4D and the house is warmer.", title(again, 0, R.id.feedbacktext).getText().toString());
    }

    /** Gallery grid; a tile opens the pager; e-mail share recorded and offered; Twitter and Facebook shares. */
    @Test
    public void aGalleryPhotoOpensInThePagerAndIsShared() throws Exception {
        PhotoGallery gallery = (PhotoGallery) Host.open(Host.member(), "Gallery");
        GridView grid = gallery.findViewById(R.id.gridView);
        Host.waitFor("the tiles", () -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Roof array", "Garage array", "Heat pump", "Attic insulation", "Main store"),
                texts(grid, R.id.gallery_title));

        grid.performItemClick(null, 1, 1);
        PhotoGalleryDetail detail = (PhotoGalleryDetail) Host.next();
        // Tile 1 is the second of five photos, and the pager counts from 1.
        assertEquals("2 of 5", text(detail, R.id.photo_no));
        assertEquals("Garage array", text(detail, R.id.pro_name));
        share(detail, R.id.sharebyemail);
        // The mail intent is read from the started intent's EXTRA_INTENT, where a chooser carries
        // it.
        Intent mail = shadowOf(Host.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Metro Energy Savers", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Garage array", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The share is reported to the backend off the main thread, so the test polls; shared()
        // expects gallery id 2, the tapped tile.
        Host.waitFor("the share recorded", () -> shared("EMAIL"));

        share(detail, R.id.sharebytw);
        Share tweet = (Share) Host.next();
        tweet.findViewById(R.id.share_post).performClick();
        // The tweet URL carries the image's file name as text and the image's full URL,
        // percent-encoded, as url.
        assertEquals("https://twitter.com/intent/tweet?text=garage.png&url=http%3A%2F%2Fappserver.example%2Fimg%2Fgallery2.png",
                shadowOf(Host.app()).getNextStartedActivity().getDataString());
        Host.waitFor("the tweet recorded", () -> shared("TWITTER"));

        // With no active Facebook session, the share starts LoginActivity and leaves a new session
        // in the OPENING state.
        Session.setActiveSession(null);
        share(detail, R.id.sharebyfb);
        ((Share) Host.next()).findViewById(R.id.share_post).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SessionState.OPENING, Session.getActiveSession().getState());

        ((ViewPager) detail.findViewById(R.id.frame_container)).setCurrentItem(2);
        // setCurrentItem(2) moves to the third photo, whose name and description replace the
        // second's.
        assertEquals("Heat pump", text(detail, R.id.pro_name));
        assertEquals("An air-source heat pump install", text(detail, R.id.desc));
    }

    /** Categories from the gallery call; a tap opens that category's photos, and those open in the pager. */
    @Test
    public void aGalleryCategoryOpensItsPhotos() throws Exception {
        GalleryChoiceActivity choice = (GalleryChoiceActivity) Host.open(Host.member(), "Gallery categories");
        RecyclerView categories = choice.findViewById(R.id.listView);
        Host.waitFor("the categories", () -> categories.getChildCount() > 1);
        // The adapter holds 3 categories. Waiting for more than one child only ensures that child
        // 1 is laid out before it is clicked.
        assertEquals(3, categories.getAdapter().getItemCount());
        categories.getChildAt(1).performClick();
        GridView grid = ((PhotoGallery) Host.next()).findViewById(R.id.gridView);
        Host.waitFor("the tiles", () -> grid.getAdapter() != null);
        // Only the chosen category's two photos are listed, which the pager below counts as 2 of
        // 2.
        assertEquals(Arrays.asList("Heat pump", "Attic insulation"), texts(grid, R.id.gallery_title));

        grid.performItemClick(null, 1, 1);
        PhotoGalleryDetail detail = (PhotoGalleryDetail) Host.next();
        assertEquals("2 of 2", text(detail, R.id.photo_no));
        assertEquals("Attic insulation", text(detail, R.id.pro_name));
    }

    /** A photo swiped to is counted, and its e-mail share attaches, offers and records that photo. */
    @Test
    public void aSwipedPhotoIsCountedAndSharedByEmail() throws Exception {
        PhotoGalleryDetail detail = tap((PhotoGallery) Host.open(Host.member(), "Gallery"), 1);
        ((ViewPager) detail.findViewById(R.id.frame_container)).setCurrentItem(2);
        assertEquals("3 of 5", text(detail, R.id.photo_no));
        share(detail, R.id.sharebyemail);
        Intent mail = shadowOf(Host.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Heat pump", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment is the swiped-to photo's file, checked by the end of its Uri. The
        // record's id 3 matches that photo, not the tapped second tile.
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/heatpump.png"));
        Host.waitFor("the share recorded", () -> Backend.records().stream()
                .anyMatch(r -> r.contains("\"medium\":\"EMAIL\",\"section\":\"GALLERY\",\"id\":\"3\"")));
    }

    /** Templates 5 and 6 title the pager by the photo swiped to and name it by its description. */
    @Test
    public void aSwipedPhotoIsTitledInTemplateFive() throws Exception {
        HomeScreen home = Host.member();
        // Set between getting the home screen and opening the gallery; the gallery and pager
        // opened afterwards are the ones checked.
        Login.tempId = "5";
        PhotoGalleryDetail detail = tap((PhotoGallery) Host.open(home, "Gallery"), 1);
        ((ViewPager) detail.findViewById(R.id.frame_container)).setCurrentItem(2);
        // Here the label shows the photo's name and pro_name its description, one field lower than
        // in aGalleryPhotoOpensInThePagerAndIsShared.
        assertEquals("Heat pump", text(detail, R.id.label));
        assertEquals("An air-source heat pump install", text(detail, R.id.pro_name));
    }

    /** Template 2's background image shows behind the gallery and the pager; a missing logo file stops no tiles. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateTwoShowsItsBackgroundImageInTheGalleryWithoutItsLogoFile() throws Exception {
        HomeScreen home = Host.member();
        Login.tempId = "2";
        // tap waits for the tiles, so the test fails if the missing logo file stops them from
        // loading.
        new File(CommonUtilities.getImagePath("logo.png")).delete();
        PhotoGallery gallery = (PhotoGallery) Host.open(home, "Gallery");
        assertNotNull(background(gallery));
        assertNotNull(background(tap(gallery, 0)));
    }

    /** An HTTP error on the category call leaves the categories empty. */
    @Test
    public void aFailedCategoryCallLeavesTheCategoriesEmpty() throws Exception {
        HomeScreen home = Host.member();
        // The next "gallery" call answers HTTP 500, and the category screen must get through it
        // with no adapter set.
        Backend.failNext("gallery", 500);
        GalleryChoiceActivity choice = (GalleryChoiceActivity) Host.open(home, "Gallery categories");
        // The loading dialog closing marks the reply as handled; only then does a null adapter
        // mean anything.
        Host.waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) choice.findViewById(R.id.listView)).getAdapter());
    }

    /** Social sync lists the links by position; a tap opens the link in the web page screen. */
    @Test
    public void aSocialLinkOpensInTheBrowser() throws Exception {
        ListView list = listOf(Host.open(Host.member(), "Social media"), R.id.social_list);
        assertEquals(Arrays.asList("Facebook", "Twitter", "Energy guide", "Rebate programmes"), texts(list, R.id.social_title));

        list.performItemClick(null, 2, 2);
        WebView page = Host.next().findViewById(R.id.webview);
        // Row 2, "Energy guide", loads its link in the next screen's WebView, and getLastLoadedUrl
        // is the URL Robolectric recorded for it.
        assertEquals("http://appserver.example/guide", shadowOf(page).getLastLoadedUrl());
    }

    /** Deals and notifications lay the template's background image under their list. */
    @Test
    public void dealsAndNotificationsShowTheTemplatesBackgroundImage() throws Exception {
        HomeScreen home = Host.member();
        for (String row : Arrays.asList("Special deals", "Notifications")) {
            Activity screen = Host.open(home, row);
            // The row label is the assertion message, so a failure names the screen.
            assertTrue(row, screen.findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);
        }
    }

    /** Entries that the server sends again (here after the sync date is lost) are listed once. */
    @Test
    public void entriesSentAgainAreListedOnce() throws Exception {
        HomeScreen home = Host.member();
        listOf(Host.open(home, "Social media"), R.id.social_list);
        // Reopening after this fetches the same entries again, so the counts below would grow if
        // they were stored twice.
        new CommonUtilities().clearUrlHitInfo(home);
        ListView social = listOf(Host.open(home, "Social media"), R.id.social_list);
        assertEquals(Arrays.asList("Facebook", "Twitter", "Energy guide", "Rebate programmes"), texts(social, R.id.social_title));
        ListView notifications = listOf(Host.open(home, "Notifications"), R.id.notilistview);
        assertEquals(Arrays.asList("Learn to read your meter", "Thanks for joining"), texts(notifications, R.id.noti_name));
    }

    /** A list still loads when its loading dialog is cancelled with back. */
    @Test
    public void listsLoadWhenTheLoadingDialogIsCancelled() throws Exception {
        HomeScreen home = Host.member();
        int[] lists = {R.id.social_list, R.id.specialdeals_list, R.id.notilistview, R.id.testimoniallistview};
        List<String> rows = Arrays.asList("Social media", "Special deals", "Notifications", "Testimonials");
        for (int i = 0; i < lists.length; i++) {
            List<Runnable> loads = new ArrayList<>();
            // Loads are queued instead of run, so the dialog is cancelled while its load is still
            // pending. The executor is then restored, and each queued load runs on its own thread.
            ShadowPausedAsyncTask.overrideExecutor(loads::add);
            Activity screen = Host.open(home, rows.get(i));
            ShadowDialog.getLatestDialog().cancel();
            ShadowPausedAsyncTask.overrideExecutor(null);
            loads.forEach(load -> new Thread(load).start());
            // listOf waits for the adapter, so the count is read only after the load has set one.
            assertTrue(rows.get(i), listOf(screen, lists[i]).getAdapter().getCount() > 0);
        }
    }

    /** After a pull to refresh today's row shows its time and a tap opens the row tapped; a left swipe on a scrolled list offers that row's delete. */
    @Test
    public void refreshedAndScrolledNotificationsAreOpenedAndDeletedByTheirRow() throws Exception {
        ListView list = listOf(Host.open(Host.member(), "Notifications"), R.id.notilistview);
        StringBuilder rows = new StringBuilder();
        // Twelve extra notifications with nIds 101 to 112. Eleven start on fixed earlier days at
        // 10:00 and the last starts today at 12:30, so that one sorts first.
        for (int i = 1; i <= 12; i++) {
            String start = i < 12 ? String.format("2025-01-%02d 10:00:00", i) : LocalDate.now() + " 12:30:00";
            rows.append(i > 1 ? "," : "").append(String.format("('0','%d','1','Tip %d','Tip %d','Energy tip %d.','%s','2030-12-31 23:59:59')",
                    100 + i, i, i, i, start));
        }
        // The twelve rows go straight into the notification table. The two already listed plus
        // these make the 14 that the refresh must show.
        Host.select("insert into notification (status,nId,outId,notificationName,shortDescription,description,startDate,endDate) values " + rows);
        pullDown(list);
        Host.waitFor("the refreshed list", () -> list.getAdapter().getCount() == 14);
        // Row 0 is today's entry, and its time field holds just the time of day.
        assertEquals("12:30:00", title(list, 0, R.id.noti_time).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals("Tip 12", text(Host.next(), R.id.label));

        // Scrolled so that the first visible position is above 0. The swiped child 1 then sits at
        // adapter position first visible + 1, which is the name recorded.
        list.setSelection(4);
        Host.waitFor("the list scrolled", () -> list.getFirstVisiblePosition() > 0);
        String swiped = title(list, list.getFirstVisiblePosition() + 1, R.id.noti_name).getText().toString();
        swipeLeft(list, 1);
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        List<String> left = texts(list, R.id.noti_name);
        assertEquals(13, left.size());
        // One of 14 rows is gone, and it is the one under child 1, so the delete maps the child
        // index to the right adapter position.
        assertFalse(left.contains(swiped));
    }

    /**
     * Opens the share dialog from the title bar's right button and taps the medium's button in it.
     */
    private static void share(PhotoGalleryDetail detail, int medium) {
        detail.findViewById(R.id.right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(medium).performClick();
    }

    /** Taps the gallery's tile once the tiles are there, and starts the pager it opens. */
    private static PhotoGalleryDetail tap(PhotoGallery gallery, int tile) throws Exception {
        GridView grid = gallery.findViewById(R.id.gridView);
        Host.waitFor("the tiles", () -> grid.getAdapter() != null);
        grid.performItemClick(null, tile, tile);
        return (PhotoGalleryDetail) Host.next();
    }

    /** The bitmap of the screen's background image, or null when it shows none. */
    private static Bitmap background(Activity screen) {
        Drawable drawable = screen.findViewById(R.id.dashboard_top_container).getBackground();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * True once the backend has recorded a gallery share through the medium for photo id 2. The
     * text match depends on the exact key order and spacing of the record.
     */
    private static boolean shared(String medium) {
        return Backend.records().stream().anyMatch(r -> r.startsWith("{\"kind\":\"share\"")
                && r.contains("\"medium\":\"" + medium + "\",\"section\":\"GALLERY\",\"id\":\"2\""));
    }

    /**
     * Waits until row exists as a laid-out child, then drags across its vertical middle from 10
     * pixels inside the right edge to x 10 within 100 ms. row is a child index, not an adapter
     * position.
     */
    private static void swipeLeft(ListView list, int row) throws InterruptedException {
        Host.waitFor("the rows laid out", () -> list.getChildCount() > row);
        float y = list.getChildAt(row).getTop() + list.getChildAt(row).getHeight() / 2f, x = list.getWidth() - 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /**
     * A downward drag from y 10 at the top of the list to half its height over 400 ms, as a pull
     * to refresh.
     */
    private static void pullDown(ListView list) {
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, list.getHeight() / 4f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, list.getHeight() / 2f, 0));
    }

    /**
     * Returns the list once its adapter is set, which marks its load as finished.
     */
    private static ListView listOf(Activity screen, int id) throws InterruptedException {
        ListView list = screen.findViewById(id);
        Host.waitFor("the list", () -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds the row's view fresh from the adapter, with no view to recycle, so any position can
     * be read whether it is laid out or not.
     */
    private static TextView title(AbsListView list, int row, int id) {
        return list.getAdapter().getView(row, null, list).findViewById(id);
    }

    private static boolean bold(ListView list, int row, int id) {
        Typeface face = title(list, row, id).getTypeface();
        // A missing typeface counts as not bold.
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    private static List<String> texts(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(title(list, i, id).getText().toString());
        }
        return texts;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
