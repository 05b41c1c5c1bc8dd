/*
 * Shows a form for redeeming points against an invoice number and a date, styles its header and
 * background from the stored template colors, and reads the device location once at creation. On
 * submit, it checks that all three fields are non-empty, copies them into fields, and starts
 * AsyncRedeeData. The task's background step calls postRedeemPoints, which sends the values as a
 * form-encoded POST and leaves the server reply in redeemResponse. onPostExecute then reads that
 * reply on the UI thread to choose an alert, and the success alert's Ok button leaves the screen
 * through onBackPressed.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ReedemForm extends Activity implements View.OnClickListener{

	EditText redeem_points,invoice_no,date;

	GPSTracker gps;
	/**
	 * Both stay 0.0 when the tracker cannot get a location, and are then posted as "0.0".
	 */
	double longitude, latitude;

	TextView label, tvBack;
	RelativeLayout subheader;

	Calendar calendar = Calendar.getInstance();
	/**
	 * The date picked for the form; mMonth is zero-based as in Calendar, so one is added to it
	 * when it is shown.
	 */
	private int mYear, mMonth, mDay;
	static final int Alert_DATE_DIALOG_ID = 1;
	AlertDialogManager alert = new AlertDialogManager();

	CommonUtilities commonObj = new CommonUtilities();
	public ArrayList<ArrayList<String>> templateData;

	 LinearLayout dashboard_top_container;

	 ArrayList<String> parsingArray = new ArrayList<String>();

	String redeemDate;
	 String fbUSERID;
	 /**
	  * Taken from the launching intent and 0 when absent; postRedeemPoints sends it only when it
	  * is above 1.
	  */
	 int redeemoid;

	 /**
	  * Trimmed field values copied on the UI thread at submit, read later by doInBackground, and
	  * blanked after a recognised reply.
	  */
	 String ponits, invNo, dateVal;

	 DBAdapter dbAdapter;

	 Context mContext = this;

	 /**
	  * Copied from Login.tempId when the activity is constructed, so later changes to Login.tempId
	  * are not seen here.
	  */
	 public String tempId = Login.tempId;

	 ImageButton redeem_point_submit;

	 /**
	  * Written on the background thread by postRedeemPoints and read in onPostExecute; reset to
	  * null at the start of each post.
	  */
	 String redeemResponse;

	 boolean isTab;

	 public MyApplication getApp() {
			return ((MyApplication) this.getApplication());
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem);

		isTab = getApp().isTablet(mContext);
		System.out.println("Devive Info ---" + isTab);

		Button navigation_btn = (Button) findViewById(R.id.navigation_btn);
		View img_back_button = findViewById(R.id.img_back_button);
		img_back_button.setVisibility(View.GONE);
		// navigation_btn appears only on tablets, and its click is routed to onClick, which treats
		// it as back.
		if (isTab == true) {
			navigation_btn.setVisibility(View.VISIBLE);
			navigation_btn.setText("Reedem");
			navigation_btn.setOnClickListener(this);
		}
		redeemoid = getIntent().getIntExtra("redeemoid", 0);
		dbAdapter = DBAdapter.getDBAdapterInstance(ReedemForm.this);

		label = (TextView) findViewById(R.id.label);
		tvBack = (TextView) findViewById(R.id.tvBack);

		label.setText(R.string.header_redeem_form);

		// Row 0 of the template data holds the colors used below: entries 0 and 1 make the header
		// gradient, entry 2 colors the header text, entry 3 is the plain background, and a
		// non-empty entry 9 selects that plain color over a per-template drawable.
		templateData = commonObj.getTemplateColorArray(ReedemForm.this);

		subheader = (RelativeLayout) findViewById(R.id.subheader);

			subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] { Color.parseColor(templateData.get(0).get(0)),
					Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1)) }, 0).SetTransparency(10));

		label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
		tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));

		dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);

		if(templateData.get(0).get(9)!=null && !templateData.get(0).get(9).equals("")){


			if(tempId.equals("5") || tempId.equals("6")){
				dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
			}
			else{
				dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
			}

		}else{
			// With no entry 9, tempId picks a background drawable; any tempId other than "1" to
			// "4" keeps the layout's own background.
			if(tempId.equals("1")){

				dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
			}else if(tempId.equals("2")){
				dashboard_top_container.setBackgroundResource(R.drawable.bg);
			}else if(tempId.equals("3")){

				dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
			}else if(tempId.equals("4")){

				dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
			}
		}

		gps = new GPSTracker(ReedemForm.this);

		// Location is read only here, so the posted coordinates are those at creation; when it is
		// unavailable the tracker's settings alert is shown and the form still works.
		if (gps.canGetLocation()) {

			latitude = gps.getLatitude();
			longitude = gps.getLongitude();

			System.out.println("Local Latitude After Rounding ---" + latitude);
			System.out.println("Local Longitude After Rounding ---" + longitude);

			System.out.println("latitude in String" + Double.toString(latitude));
		} else {

			// Can't get user's current location
			gps.showSettingsAlert();

		}
		redeem_points = (EditText) findViewById(R.id.redeem_points);
		invoice_no = (EditText) findViewById(R.id.invoice_no);
		date = (EditText) findViewById(R.id.date);

		redeem_point_submit = (ImageButton) findViewById(R.id.redeem_point_submit);

		fbUSERID = commonObj.getFBUserId(ReedemForm.this);

		parsingArray=commonObj.getParsingArray(ReedemForm.this);

		date.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showDialog(Alert_DATE_DIALOG_ID);

			}
		});

		// The picker starts at today's date and updateDisplayAlert fills the date field at once,
		// so the date check at submit fails only if that text is cleared.
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		updateDisplayAlert();

		redeem_point_submit.setOnClickListener(this);


	}
	/**
	 * Reached through showDialog the first time the id is shown; the activity then keeps the
	 * dialog, so onPrepareDialog resets it to the current date fields on every later showing. Any
	 * other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case Alert_DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListenerAlert, mYear,
					mMonth, mDay);
		}
		return null;
	}
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case Alert_DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Stores the chosen date and rewrites the date field, which is what the next submit reads.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerAlert = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplayAlert();
		}
	};

	/**
	 * Writes day-month-year without zero padding and with a trailing space; for example, day 5 of
	 * month index 2 becomes "5-3-" followed by the year, and trim removes the space at submit.
	 */
	private void updateDisplayAlert() {
		date.setText(new StringBuilder().append(mDay).append("-")
				.append(mMonth + 1).append("-").append(mYear).append(" "));
	}

	@Override
	public void onClick(View v) {
		// A post starts only when all three fields are non-empty; if any field is blank, the
		// rd_form_alert message is shown instead.
		if(v.getId()==R.id.redeem_point_submit){
			System.out.println("Redeem Points Clicked");

			ponits = redeem_points.getText().toString().trim();
			invNo = invoice_no.getText().toString().trim();
			dateVal= date.getText().toString().trim();

			if(ponits.isEmpty() || invNo.isEmpty() || dateVal.isEmpty()){

				alert.showAlertDialog(ReedemForm.this, "Error", getResources().getString(R.string.rd_form_alert), false);

			}else{

				new AsyncRedeeData(ReedemForm.this).execute("Post reedem Form");

			}

		}

		if(v.getId() == R.id.navigation_btn){
			onBackPressed();
		}

	}

	public void onClickBack(View v) {
		finish();
	}
	/**
	 * Runs on the AsyncTask's background thread. The first entry of parseArray is sent as oId;
	 * when fbUSERID is "0", its second and third entries are sent as emailAddress and password in
	 * place of fbid.
	 */
	protected void postRedeemPoints(ArrayList<String> parseArray, String redeemPoints, String orderId, String date) {
		System.out.println("Inside Redeem Post");
		redeemResponse = null;
		try {
			// Converts the displayed text to the posting format: "5-3-" plus a year parses as day
			// 5 of month 3 and is sent as that year followed by "-03-05 00:00:00". If parsing
			// fails, redeemDate keeps its previous value, which is null before any successful
			// conversion.
			SimpleDateFormat  fieldFormat = new SimpleDateFormat ("dd-MM-yyyy");
			Date parsedDate = fieldFormat.parse(date);
			SimpleDateFormat  postFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

			redeemDate = postFormat.format(parsedDate);
			System.out.println("Redeem Post Date-" + redeemDate);

		} catch (Exception e) {
			System.out.println("Exception in Date Conversion-" + e);
		}

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://api.example/xml.php?");
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			// Both branches send the same fields except for how the user is identified: fbid here,
			// emailAddress and password in the other branch.
			if(!fbUSERID.equals("0")){

				nameValuePairs.add(new BasicNameValuePair("action", "redeem"));
				nameValuePairs.add(new BasicNameValuePair("oId", parseArray.get(0)));

				nameValuePairs.add(new BasicNameValuePair("fbid", fbUSERID));

				nameValuePairs.add(new BasicNameValuePair("rePoints", redeemPoints));
				nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
				nameValuePairs.add(new BasicNameValuePair("date", redeemDate));
				nameValuePairs.add(new BasicNameValuePair("latitude", Double.toString(latitude)));
				nameValuePairs.add(new BasicNameValuePair("longitude", Double.toString(longitude)));
				// redeemoid is added only when it is above 1, so the default 0 and the value 1 are
				// both left out.
				if(redeemoid>1) {
					nameValuePairs.add(new BasicNameValuePair("redeemoid", ""+redeemoid));
				}

			}else{

				nameValuePairs.add(new BasicNameValuePair("action", "redeem"));
				nameValuePairs.add(new BasicNameValuePair("oId", parseArray.get(0)));
				nameValuePairs.add(new BasicNameValuePair("emailAddress", parseArray.get(1)));

				nameValuePairs.add(new BasicNameValuePair("password", parseArray.get(2)));
				nameValuePairs.add(new BasicNameValuePair("rePoints", redeemPoints));
				nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
				nameValuePairs.add(new BasicNameValuePair("date", redeemDate));
				nameValuePairs.add(new BasicNameValuePair("latitude", Double.toString(latitude)));
				nameValuePairs.add(new BasicNameValuePair("longitude", Double.toString(longitude)));

				if(redeemoid>1) {
					nameValuePairs.add(new BasicNameValuePair("redeemoid",""+redeemoid));
				}

			}
			System.out.println("Post Redeem Data--" + nameValuePairs.size() + " fields");
			try {

				// If building the entity throws, the request below is still executed, without a
				// form body.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				System.out.println("Unsupported Exception" + e);
				e.printStackTrace();
			}
			try {
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler throws on a status of 300 or above. redeemResponse is then
				// left null.
				redeemResponse = httpClient.execute(httpPost, responseHandler);

				System.out.println("Post Redeem Response----"+ redeemResponse.toString());


			} catch (ClientProtocolException e) {
				System.out.println("ClientProtocolException" + e);
				e.printStackTrace();
			} catch (IOException e) {
				System.out.println("IOException" + e);
				e.printStackTrace();
			}

		} catch (Exception e) {
			System.out.println("Exception in Posting Login data" + e);
		}
	}

	/**
	 * Shows a spinner while postRedeemPoints runs, then reports the result; the values it posts
	 * are the ones onClick captured just before execute.
	 */
	class AsyncRedeeData extends AsyncTask<String, String, String> {

		ProgressDialog mProgressDialog = new ProgressDialog(ReedemForm.this);
		private Activity context;

		public AsyncRedeeData(Activity context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getResources().getString(
					R.string.wait));
			mProgressDialog.show();
		}

		@Override protected String doInBackground(String... aurl) {
			System.out.println("Inside Do Background");
			postRedeemPoints(parsingArray, ponits, invNo, dateVal);
			return null;
		}
		@Override protected void onPostExecute(String unused) {
			// The reply is reported only while the spinner is still showing; if the spinner was
			// cancelled first, for example with the back key, no alert appears.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();

				// The reply is matched case-insensitively against exactly "1", "err" and
				// "insufficent points" (the last spelled as here); no reply (a failed post) is
				// told as "err". Any other reply shows no message. Clearing the cached strings
				// does not clear the EditTexts.
				if("1".equalsIgnoreCase(redeemResponse)){
					ponits="";
					invNo="";
					dateVal="";
					showAlert("Successfully Reedeemed");

				}else if("err".equalsIgnoreCase(redeemResponse) || redeemResponse == null){
					ponits="";
					invNo="";
					dateVal="";
					alert.showAlertDialog(ReedemForm.this, "", "Error Reedeemed", false);

				}else if("insufficent points".equalsIgnoreCase(redeemResponse)){
					ponits="";
					invNo="";
					dateVal="";
					alert.showAlertDialog(ReedemForm.this, "", "Insufficient Amount", false);
				}


			}

		}
	}

	/**
	 * Builds its alert on mContext, the activity itself. Pressing Ok cancels the dialog and then
	 * calls onBackPressed, which leaves the form after a successful redeem.
	 */
	public void showAlert(String msg){

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		  builder.setMessage(msg);
		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           @Override
		            public void onClick(DialogInterface dialog, int which) {
		               dialog.cancel();
		               onBackPressed();
		           }
		       });

		        AlertDialog alert1 = builder.create();
		        alert1.show();


	}



}
