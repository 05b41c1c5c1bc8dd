/*
 * Shows one location-locked coupon. It reads the coupon's name, image file, latitude, longitude
 * and range from the launching intent, themes the header and background from row 0 of the template
 * table, then measures the device's distance to the coupon point. Within range the coupon image is
 * shown; otherwise the image is hidden and a lock message appears. After setup, whether it
 * succeeded or not, one analytics event records the coupon title.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.util.ArrayList;
import java.util.HashMap;

public class GPRSCouponDescription extends Activity implements View.OnClickListener {
	Context mContext = this;
	TextView label, lock_mess;
	String labelString, img_name, lat, longi, range;
	RelativeLayout bodycontainer;
	GPSTracker gps;
	double clatitude, clongitude, dlatitude, dlongitude, lrange;
	Button navigation_btn;
	boolean isTab;
	ConnectionDetector cd;
	CommonUtilities commonObj = new CommonUtilities();
	AlertDialogManager alert = new AlertDialogManager();
	LinearLayout dashboard_top_container;
	ImageView gpra_cp_image;
	public ArrayList<ArrayList<String>> templateData;
	/**
	 * Read from Login.tempId when this object is built, so later changes there are not seen here;
	 * compared with "1" to "6" to pick the background.
	 */
	public String tempId = Login.tempId;
	ArrayList<String> parsingArray = new ArrayList<String>();
	RelativeLayout subheader;

	public MyApplication getApp() {
		return ((MyApplication) this.getApplication());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gprscoupon_desc);
		try {
			Bundle extras = getIntent().getExtras();
			labelString = extras.getString("name");
			img_name = extras.getString("img_name");
			lat = extras.getString("lat");
			longi = extras.getString("longi");
			range = extras.getString("range");
			// A missing extra or non-numeric text throws here, and the catch below skips every
			// remaining setup step.
			lrange = Double.parseDouble(range);
			dlatitude = Double.parseDouble(lat);
			dlongitude = Double.parseDouble(longi);
			isTab = getApp().isTablet(mContext);
			label = (TextView) findViewById(R.id.label);
			navigation_btn = (Button) findViewById(R.id.navigation_btn);
			gpra_cp_image = (ImageView) findViewById(R.id.gpra_cp_image);
			dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);

			if (isTab) {
				navigation_btn.setVisibility(View.VISIBLE);
				navigation_btn.setText("Dashboard");
				navigation_btn.setOnClickListener(this);
			}

			templateData = commonObj.getTemplateColorArray(GPRSCouponDescription.this);

			subheader = (RelativeLayout) findViewById(R.id.subheader);
			// Row 0 columns: 0 and 1 give the gradient colours, with 1 repeated as the third stop.
			// Column 2 is the label colour, 3 a plain background colour and 9 a background image
			// name. An unparseable colour throws and ends setup.
			GridentHeaderBg gradient = new GridentHeaderBg(new int[] {
					Color.parseColor(templateData.get(0).get(0)),
					Color.parseColor(templateData.get(0).get(1)),
					Color.parseColor(templateData.get(0).get(1)) }, 0);
			subheader.setBackgroundDrawable(gradient.SetTransparency(10));

			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			label.setText(labelString);
			// A null or empty column 9 falls back to a built-in drawable chosen by tempId, and ids
			// outside 1 to 4 keep the layout's background.
			if (templateData.get(0).get(9) != null
					&& !templateData.get(0).get(9).equals("")) {
				// Templates 5 and 6 take the solid colour from column 3.
				if (tempId.equals("5") || tempId.equals("6")) {
					dashboard_top_container.setBackgroundColor(Color.parseColor(templateData
							.get(0).get(3)));
				} else {
					String templateImg = templateData.get(0).get(9);
					String value = CommonUtilities.getImagePath(templateImg);
					Bitmap b = BitmapFactory.decodeFile(value);
					BitmapDrawable bd = new BitmapDrawable(b);
					bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				}
			} else {
				if (tempId.equals("1")) {
					dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
				} else if (tempId.equals("2")) {
					dashboard_top_container.setBackgroundResource(R.drawable.bg);
				} else if (tempId.equals("3")) {
					dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
				} else if (tempId.equals("4")) {
					dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
				}

			}

			gps = new GPSTracker(this);

			// check if GPS enabled
			if (gps.canGetLocation()) {

				clatitude = gps.getLatitude();
				clongitude = gps.getLongitude();

			} else {
				// can't get location
				// GPS or Network is not enabled
				// Ask user to enable GPS/network in settings
				gps.showSettingsAlert();
			}

			// great-circle distance in kilometres between the user and the coupon location
			double theta = clongitude - dlongitude;
			double dist = Math.sin(clatitude * Math.PI / 180.0) * Math.sin(dlatitude * Math.PI / 180.0)
					+ Math.cos(clatitude * Math.PI / 180.0) * Math.cos(dlatitude * Math.PI / 180.0)
					* Math.cos(theta * Math.PI / 180.0);
			// acos yields the central angle in radians. Converting to degrees and multiplying by
			// 60 gives nautical miles, by 1.1515 statute miles and by 1.609344 kilometres.
			// Example: 1 degree gives 60 × 1.1515 × 1.609344 ≈ 111.19 km.
			dist = Math.acos(dist);
			dist = dist * 180.0 / Math.PI;
			dist = dist * 60 * 1.1515;
			dist = dist * 1.609344;
			// So lrange is in kilometres, and a distance equal to it still unlocks: with a range
			// of 0.5 and the coupon 0.3 km away, the image is shown.
			if (dist <= lrange) {
				String imgLocation = CommonUtilities.getImagePath(img_name);
				Drawable d = Drawable.createFromPath(imgLocation);
				gpra_cp_image.setBackgroundDrawable(d);
			} else {

				gpra_cp_image.setVisibility(View.GONE);
				lock_mess = (TextView) findViewById(R.id.lock_mess);
				lock_mess.setVisibility(View.VISIBLE);

			}
			findViewById(R.id.img_back_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

		} catch (Exception e) {
			System.out.println("Exception e-----" + e);
		}

		// A separate try, so the analytics event is still sent when setup threw, with labelString
		// possibly null. The session opens and closes around this single event.
		try {
			FlurryAgent.setReportLocation(false);
			FlurryAgent.setCaptureUncaughtExceptions(false);
			FlurryAgent.onStartSession(getApplicationContext(), Constants.flurryKey);
			HashMap<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("title", labelString);
			FlurryAgent.logEvent("GPSCoupon", articleParams);
			FlurryAgent.onEndSession(getApplicationContext());
		} catch (Exception e2) {
			System.out.println("Exception In Social Flurry()-" + e2.getMessage());
		}
	}

	@Override
	public void onClick(View v) {

	}
}
