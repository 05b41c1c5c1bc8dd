/*
 * Shows a month calendar of events that is loaded once in onCreate through RetrofitHelper, and
 * only when a connection is available. When the response carries code 1, getResultCallback stores
 * the per-date groups in eventDateLists. setEvents then marks each event on the calendar, and the
 * list in the bottom sheet is filled with today's events. After that, tapping a day looks up that
 * day's "yyyy-MM-dd" string in eventDateLists and passes the matching events to the EventAdapter,
 * or shows the no-data label instead. The arrow icon toggles the bottom sheet between collapsed
 * and expanded.
 */
package com.talnevia.MetroEnergySavers.calender;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.talnevia.MetroEnergySavers.AlertDialogManager;
import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.ConnectionDetector;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.RetrofitHelper;
import com.talnevia.MetroEnergySavers.calender.adapter.EventAdapter;
import com.talnevia.MetroEnergySavers.calender.model.EventData;
import com.talnevia.MetroEnergySavers.calender.model.EventDateList;
import com.talnevia.MetroEnergySavers.calender.model.EventModel;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventCalenderActivity extends AppCompatActivity {
    private CompactCalendarView compactcalendarView;
    /**
     * Month header text, for example the full month name, " - ", then the four-digit year, with
     * month names in the device's default locale.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM - yyyy", Locale.getDefault());
    /**
     * Selected-date label, made of a two-digit day, the short month name and the year, separated
     * by slashes.
     */
    private SimpleDateFormat dateFormatForDate = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
    private ConnectionDetector cd;
    private ProgressDialog mProgressDialog;
    private TextView tvBack;
    private TextView tvTitle;
    /**
     * Key format for the date strings in eventDateLists. onDayClick and the response callback
     * compare trimmed strings in this form, and setEvents parses the same strings back into Dates.
     * No locale is given, so the default one applies.
     */
    SimpleDateFormat eventDateFormate = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private TextView tvMonth;
    private TextView tvToday;
    private TextView tvDate;
    RecyclerView recyclerEvent;
    private EventAdapter adapter;
    private BottomSheetBehavior mBottomSheetBehavior;
    private ImageView ivScrollBottomSheet;
    private AlertDialogManager alert = new AlertDialogManager();
    private ArrayList<String> user_credentials = new ArrayList<>();
    private CommonUtilities commonObj = new CommonUtilities();
    /**
     * Color rows from CommonUtilities. Only row 0 is read: entries 0 and 1 build the header
     * gradient and entry 2 colors the title and back texts.
     */
    public ArrayList<ArrayList<String>> templateData;
    /**
     * Events grouped by date from the server response. It stays empty until a successful response
     * replaces it.
     */
    ArrayList<EventDateList> eventDateLists = new ArrayList<>();
    /**
     * Events of the day being shown. It is handed to the EventAdapter constructor and later
     * reassigned to the selected day's list.
     */
    ArrayList<EventModel> eventsList = new ArrayList<>();
    TextView tvNoDataFound;
    RelativeLayout subheader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_calender);
        compactcalendarView = (CompactCalendarView) findViewById(R.id.compactcalendarView);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvToday = (TextView) findViewById(R.id.tvToday);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvNoDataFound = (TextView) findViewById(R.id.tvNoDataFound);
        tvBack = (TextView) findViewById(R.id.tvBack);
        ivScrollBottomSheet = (ImageView) findViewById(R.id.ivScrollBottomSheet);
        recyclerEvent = (RecyclerView) findViewById(R.id.recyclerEvent);
        subheader = (RelativeLayout) findViewById(R.id.subheader);
        View llBottomSheetLayout = findViewById(R.id.rlInfo);
        // The title comes from the "label" extra, and a missing extra gives setText a null, which
        // shows no text.
        if (getIntent() != null) {
            String labelName = getIntent().getStringExtra("label");
            tvTitle.setText(labelName);
        }
        templateData = commonObj.getTemplateColorArray(EventCalenderActivity.this);

        // Any failure while reading or parsing the template colors, such as a short row or a
        // malformed color string, is caught here. The header then simply keeps its layout styling.
        try {
            tvBack.setVisibility(View.VISIBLE);
            // The gradient is built from colors 0, 1, 1, so color 1 covers the latter part of the
            // header.
            subheader.setBackgroundDrawable(new GridentHeaderBg(new int[]{Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1))}, 0).SetTransparency(10));
            tvTitle.setTextColor(Color.parseColor(templateData.get(0).get(2)));
            tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBottomSheetBehavior = BottomSheetBehavior.from(llBottomSheetLayout);
        // setPeekHeight takes pixels, so the collapsed sheet shows 420 px of the list area.
        mBottomSheetBehavior.setPeekHeight(420);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        ivScrollBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a settled expanded or collapsed state is toggled. A click while the sheet
                // is dragging or settling matches no case and does nothing.
                switch (mBottomSheetBehavior.getState()) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                }
            }
        });

        // The icon changes only when the sheet settles, so the arrow points down when expanded and
        // up when collapsed, whether the change came from a drag or from the icon click.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ivScrollBottomSheet.setImageResource(R.drawable.ic_scroll_arrow_to_down);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ivScrollBottomSheet.setImageResource(R.drawable.ic_up_scroll_arrow);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        compactcalendarView.setCurrentDayBackgroundColor(Color.parseColor("#042bd8"));
        compactcalendarView.setCurrentDayTextColor(Color.WHITE);
        compactcalendarView.setCurrentSelectedDayTextColor(Color.WHITE);
        tvMonth.setText(dateFormatForMonth.format(compactcalendarView.getFirstDayOfCurrentMonth()));
        // Weeks are laid out with Sunday in the first column.
        compactcalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        compactcalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                tvDate.setText(dateFormatForDate.format(dateClicked));
                Log.e("date", eventDateFormate.format(dateClicked));
                String date = eventDateFormate.format(dateClicked).trim();
                for (EventDateList eventDateList : eventDateLists) {
                    if (date.equalsIgnoreCase(eventDateList.getDate().trim())) {
                        tvNoDataFound.setVisibility(View.GONE);
                        eventsList = (ArrayList<EventModel>) eventDateList.getEvent();
                        adapter.updateData(eventsList);
                        break;
                    } else {
                        adapter.updateData(null);
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Reads the view's current month instead of the parameter; both describe the newly
                // shown month.
                tvMonth.setText(dateFormatForMonth.format(compactcalendarView.getFirstDayOfCurrentMonth()));
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventCalenderActivity.this.finish();
            }
        });

        // Events are requested only when connected. Otherwise an alert is shown, and this class
        // makes no further request, so the calendar stays unmarked.
        cd = new ConnectionDetector(EventCalenderActivity.this);
        user_credentials = commonObj.getUserProfileInfo(EventCalenderActivity.this);
        if (cd.isConnectingToInternet()) {
            mProgressDialog = new ProgressDialog(EventCalenderActivity.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // Sends CommonUtilities.outletId, entries 5 and 2 of the profile info and
            // "eventcalendar". The result arrives in getResultCallback. A profile list with fewer
            // than six entries throws here.
            RetrofitHelper.getInstance().getCalenderEvent(getResultCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "eventcalendar");
        } else {
            alert.showAlertDialog(EventCalenderActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
        }
        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the calendar to today and updates the month header. It leaves the event
                // list and tvDate unchanged.
                compactcalendarView.setCurrentDate(Calendar.getInstance().getTime());
                tvMonth.setText(dateFormatForMonth.format(Calendar.getInstance().getTime()));

            }
        });
    }

    /**
     * Handles the calendar response. The spinner is closed in both outcomes, and only a body with
     * code 1 changes the calendar and the list.
     */
    Callback<EventData> getResultCallback = new Callback<EventData>() {

        @Override
        public void onResponse(Call<EventData> call, Response<EventData> response) {
            // The spinner is dismissed before the body is read, so it closes even when the body is
            // null or the code is not 1. In those cases the exception is only logged, or nothing
            // happens.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            try {
                if (response.body().getCode() == 1) {
                    // A null dateobj becomes an empty list, so the loops below and in setEvents
                    // run zero times.
                    eventDateLists = response.body().getDateobj() == null ? new ArrayList<EventDateList>() : (ArrayList<EventDateList>) response.body().getDateobj();
                    // setEvents only posts its work, so the marking runs after this callback
                    // returns and reads eventDateLists at that time.
                    setEvents();
                    // The adapter is created only on a successful response and wraps the current
                    // eventsList. Later changes go through updateData.
                    adapter = new EventAdapter(EventCalenderActivity.this, eventsList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerEvent.setLayoutManager(linearLayoutManager);

                    recyclerEvent.setAdapter(adapter);
                    // Show today's events, if any
                    String date = eventDateFormate.format(Calendar.getInstance().getTime()).trim();
                    tvDate.setText(dateFormatForDate.format(Calendar.getInstance().getTime()));
                    for (EventDateList eventDateList1 : eventDateLists) {
                        if (date.equalsIgnoreCase(eventDateList1.getDate().trim())) {
                            tvNoDataFound.setVisibility(View.GONE);
                            eventsList = (ArrayList<EventModel>) eventDateList1.getEvent();
                            adapter.updateData(eventsList);
                            break;
                        } else {
                            tvNoDataFound.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("debug", e.toString());
            }
        }


        @Override
        public void onFailure(Call<EventData> call, Throwable t) {
            // Failure just closes the spinner and logs, leaving the calendar unmarked.
            // mProgressDialog is set whenever a request was sent, because the request is only
            // issued after the dialog is created.
            mProgressDialog.dismiss();
            Log.d("exception", "*******failure" + t.getMessage());
        }
    };

    /**
     * Posts a runnable to the main looper that adds one green calendar Event per EventModel, at
     * the start of its date in the default time zone. For example, a date entry holding three
     * events adds three events to that day.
     */
    private void setEvents() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventDateLists != null) {
                    // Mark the date of every event on the calendar
                    for (EventDateList eventDateList : eventDateLists) {
                        ArrayList<EventModel> events = (ArrayList<EventModel>) eventDateList.getEvent();
                        String date = eventDateList.getDate();
                        // The date string is parsed once per event. An unparseable date skips that
                        // event with a stack trace, and the remaining entries are still processed.
                        for (EventModel eventModel : events) {
                            try {
                                Date date1 = eventDateFormate.parse(date);
                                Event ev1 = new Event(Color.GREEN, date1.getTime(), "Some extra data that I want to store.");
                                compactcalendarView.addEvent(ev1, true);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
