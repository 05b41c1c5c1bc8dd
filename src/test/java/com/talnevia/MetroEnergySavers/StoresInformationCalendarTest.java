/*
 * Exercises the store locator, store detail, information and event calendar screens. Each test
 * opens a screen from the demo member's home, waits for its asynchronous answer to fill an adapter
 * and then reads the rows through getView. rows and titles turn a list into strings.
 * assertStoreShownWithCallAndMail checks a store screen and is shared by MapTest and
 * StoreDetailActivity. tap turns a date into a touch on the calendar grid.
 */
package com.talnevia.MetroEnergySavers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.talnevia.MetroEnergySavers.calender.EventCalenderActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.StoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.backend.Backend;

/** Stores, information and calendar. */
@RunWith(AppTestRunner.class)
public class StoresInformationCalendarTest {

    /** mapPoints listed by place with km from the GPS fix; a tap shows the store, its call and e-mail. */
    @Test
    public void storeLocatorListsStoresByPlaceInKilometresAndATapShowsTheStore() throws Exception {
        StoreLocator locator = (StoreLocator) Host.open(Host.member(), "Store locator");
        ListView list = locator.findViewById(R.id.store_list);
        Host.waitFor("the stores", () -> list.getAdapter() != null);
        // The rows come out in name order here, not nearest first: Main Store, at 0.51 km, sits
        // between East and West.
        assertEquals(Arrays.asList("East Store 5.72 Kilometers", "Main Store 0.51 Kilometers", "West Store 22.18 Kilometers"),
                rows(list));
        list.performItemClick(null, 1, 1);
        MapTest map = (MapTest) Host.next();
        // After the tap, the static StoreLocatorAdapter.imageDetail holds the tapped store's
        // location header image.
        assertEquals("http://www.storefeed.example/bg/1_locationheader.jpg", StoreLocatorAdapter.imageDetail);
        assertStoreShownWithCallAndMail(map);
    }

    /** The template's distance setting other than "1" gives miles. */
    @Test
    public void storeDistancesAreInMilesUnlessTheTemplateSaysKilometres() throws Exception {
        HomeScreen home = Host.member();
        CommonUtilities common = new CommonUtilities();
        ArrayList<String> t = common.getTemplateInfo(home);
        // Index 4 of the saved template is the distance setting; "0" replaces it and the other six
        // values stay as they were.
        common.saveTemplateInfo(home, t.get(0), t.get(1), t.get(2), t.get(3), "0", t.get(5), t.get(6));
        StoreLocator locator = (StoreLocator) Host.open(home, "Store locator");
        ListView list = locator.findViewById(R.id.store_list);
        Host.waitFor("the stores", () -> list.getAdapter() != null);
        // East Store's 5.72 km appears as 3.55 Miles, which matches 5.72 × 0.6214 ≈ 3.55.
        assertEquals("East Store 3.55 Miles", rows(list).get(0));
    }

    /** The storesingle store is shown; call and e-mail start their intents. */
    @Test
    public void storeDetailShowsTheServerStoreWithCallAndMail() throws Exception {
        StoreDetailActivity detail = (StoreDetailActivity) Host.open(Host.member(), "Main store");
        TextView name = detail.findViewById(R.id.store_name_text);
        // The name stays empty until the storesingle answer arrives, so its length is polled.
        Host.waitFor("the store", () -> name.getText().length() > 0);
        assertStoreShownWithCallAndMail(detail);
    }

    /** wordinfo entries listed; a description opens its detail, an entry with children lists them. */
    @Test
    public void informationListsEntriesOpensADetailAndChildren() throws Exception {
        Information info = (Information) Host.open(Host.member(), "Information");
        ListView list = info.findViewById(R.id.listview);
        Host.waitFor("the entries", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("About us", "Our web site", "Energy tips"), titles(list));

        // Clicking the row view built by getView runs the listener the adapter attached to that
        // row.
        list.getAdapter().getView(0, null, list).performClick();
        DescriptionActivity about = (DescriptionActivity) Host.next();
        assertEquals("About us", ((TextView) about.findViewById(R.id.text_title)).getText().toString());
        // The description is loaded into the WebView as data with a base URL, and the shadow keeps
        // the last such load.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("12,000 households"));

        // Entry 2 has children, so it opens ChildActivity listing them instead of a description.
        list.getAdapter().getView(2, null, list).performClick();
        ChildActivity tips = (ChildActivity) Host.next();
        ListView children = tips.findViewById(R.id.listview);
        Host.waitFor("the children", () -> children.getAdapter() != null);
        assertEquals("Energy tips", ((TextView) tips.findViewById(R.id.label)).getText().toString());
        assertEquals(Arrays.asList("Seal the drafts", "Lower the water heater"), titles(children));
    }

    /** eventcalendar days are marked; a tapped day lists its events, an empty day none. */
    @Test
    public void calendarMarksEventDaysAndADayListsItsEvents() throws Exception {
        EventCalenderActivity calendar = (EventCalenderActivity) Host.open(Host.member(), "Events");
        CompactCalendarView month = calendar.findViewById(R.id.compactcalendarView);
        RecyclerView events = calendar.findViewById(R.id.recyclerEvent);
        Calendar today = Calendar.getInstance();
        // The wait covers both the adapter being set and today's two event markers being on the
        // calendar.
        Host.waitFor("today's events", () -> events.getAdapter() != null && month.getEvents(today.getTime()).size() == 2);
        assertEquals(2, events.getAdapter().getItemCount());

        Calendar other = (Calendar) today.clone();
        // The other day is the 1st, or the 2nd when today is the 1st, so it is always in the same
        // month and never today.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        tap(month, other);
        assertEquals(0, events.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.tvNoDataFound).getVisibility());

        tap(month, today);
        // Rows are laid out only after the tap, so their count is polled before the first title is
        // read.
        Host.waitFor("the day's rows", () -> events.getChildCount() == 2);
        assertEquals("Open day", ((TextView) events.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, calendar.findViewById(R.id.tvNoDataFound).getVisibility());
    }

    /** A fetch since the last one keeps the stored stores it does not bring; the template's image is the background. */
    @Test
    public void storeLocatorKeepsUnchangedStoresAndShowsTheBackgroundImage() throws Exception {
        HomeScreen home = Host.member();
        StoreLocator locator = (StoreLocator) Host.open(home, "Store locator");
        Host.waitFor("the stores", () -> ((ListView) locator.findViewById(R.id.store_list)).getAdapter() != null);
        // The BitmapDrawable background shows that the template's image was applied.
        assertTrue(locator.findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);
        // a store of an earlier answer, unchanged since
        Host.select("insert into map (mapId,latitude,longitude,place,outId,description) values "
                + "('4','43.7061','-79.3985','North Store','1','2300 Yonge St, Toronto||5550105$$Mon-Sat 9:00-18:00')");
        // Reopening the locator fetches again; the row inserted straight into map is not in that
        // answer but is kept, giving four stores, with North Store third by name.
        ListView list = Host.open(home, "Store locator").findViewById(R.id.store_list);
        Host.waitFor("the stores", () -> list.getAdapter() != null);
        assertEquals(4, rows(list).size());
        assertTrue(rows(list).get(2).startsWith("North Store"));
    }

    /** An HTTP error answer leaves the store detail empty, and Information tells it. */
    @Test
    public void storeDetailAndInformationSurviveAnErrorAnswer() throws Exception {
        HomeScreen home = Host.member();
        Backend.failNext("storesingle", 500);
        StoreDetailActivity detail = (StoreDetailActivity) Host.open(home, "Main store");
        // The progress dialog closing marks that the error answer has been handled.
        Host.waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) detail.findViewById(R.id.store_name_text)).getText().toString());

        Backend.failNext("wordinfo", 500);
        Host.open(home, "Information");
        // Information reports the failed wordinfo request with a toast rather than an alert.
        Host.waitFor("the failure told", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Information shows the template's background image, and opens without a template id, with or without it. */
    @Test
    public void informationShowsTheBackgroundImageAndOpensWithoutATemplateId() throws Exception {
        HomeScreen home = Host.member();
        // Clearing the static Login.tempId leaves Information with no template id to use.
        Login.tempId = null;
        Information info = (Information) Host.open(home, "Information");
        assertTrue(info.findViewById(R.id.dashboard_top_container).getBackground() instanceof BitmapDrawable);

        // With an empty bg in the template, Information still opens and its subheader stays
        // visible.
        Host.select("update dnm_outlet_template set bg = ''");
        info = (Information) Host.open(home, "Information");
        assertEquals(View.VISIBLE, info.findViewById(R.id.subheader).getVisibility());
    }

    /**
     * Each row is built fresh by getView, with no view to recycle, and is read as the name, a
     * space and the distance text.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.store_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.store_dist)).getText());
        }
        return rows;
    }

    /**
     * Reads each entry's title from the textview of a freshly built row.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textview)).getText().toString());
        }
        return titles;
    }

    /** Main Store by name and address; its e-mail opens a chooser for it; its phone is called once allowed. */
    private static void assertStoreShownWithCallAndMail(FragmentActivity store) {
        // The name and address are those of Main Store in the server's answer.
        assertEquals("Main Store", ((TextView) store.findViewById(R.id.store_name_text)).getText().toString());
        assertEquals("120 King St W, Toronto", ((TextView) store.findViewById(R.id.kilometer_text)).getText().toString());
        assertNotNull(store.getSupportFragmentManager().findFragmentById(R.id.map).getView());

        store.findViewById(R.id.img_mail).performClick();
        Intent chooser = shadowOf(store).getNextStartedActivity();
        // The e-mail action is started through a chooser, so the real mail intent is the chooser's
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"main@appserver.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // CALL_PHONE is granted first, so the tap starts the call straight away.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        store.findViewById(R.id.img_phone).performClick();
        Intent call = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
    }

    /** Touches the calendar at the cell of that day of the shown month. */
    private static void tap(CompactCalendarView month, Calendar day) {
        // The calendar is drawn once into an offscreen bitmap before its size per day is read.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // cell is the day's index in a Sunday-first grid. For example, the 10th of a month whose
        // 1st is a Tuesday (DAY_OF_WEEK 3) gives 9 + 3 − 1 = 11, which is row 1, column 4.
        int cell = day.get(Calendar.DAY_OF_MONTH) - 1 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int width = month.getWidth() / 7, height = month.getHeightPerDay();
        // x and y are the centre of that cell, with y moved down by one row past the top row.
        float x = width / 2 + (cell % 7) * width, y = height / 2 + (cell / 7 + 1) * height;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form the tap the calendar reacts to.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
