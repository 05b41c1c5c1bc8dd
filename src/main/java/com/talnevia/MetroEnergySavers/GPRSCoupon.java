/*
 * Lists the outlet's GPS coupons, fetched and parsed on a background task, with images downloaded
 * in the same pass. onCreate colours the header from the template, starts a GPSTracker, then
 * starts the task. Only when the task ends is couponList handed to the adapter. A tap passes that
 * row's name, image, position and range on to the description screen.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.helper.GPRSCouponAdapter;
import com.talnevia.MetroEnergySavers.helper.GPRSCouponGetterSetter;
import com.talnevia.MetroEnergySavers.helper.GPRSCouponHandler;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The GPS coupons of the outlet (action=gprscoupons, read by GPRSCouponHandler), each marked as in
 * or out of its range (km) from the device. Their images are fetched for GPRSCouponDescription,
 * which a tap opens.
 */
public class GPRSCoupon extends Activity {

	CommonUtilities commonObj = new CommonUtilities();
	/**
	 * Filled in doInBackground, then read by the adapter and the click listener only after
	 * onPostExecute has set the adapter.
	 */
	ArrayList<HashMap<String, String>> couponList = new ArrayList<HashMap<String, String>>();
	ListView list;
	GPSTracker gps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list);
		TextView label = (TextView) findViewById(R.id.label);
		label.setText(getIntent().getStringExtra("label"));
		list = (ListView) findViewById(R.id.list);
		try {
			// Row 0 of the template colours gives the gradient top at index 0, its bottom at 1 and
			// the label colour at 2; any failure is only logged, leaving the layout's default
			// look.
			ArrayList<ArrayList<String>> templateData = commonObj.getTemplateColorArray(this);
			findViewById(R.id.subheader).setBackgroundDrawable(new GridentHeaderBg(new int[] {
					Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)),
					Color.parseColor(templateData.get(0).get(1)) }, 0).SetTransparency(10));
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
		} catch (Exception e) {
			System.out.println("Exception in GPRSCoupon " + e);
		}
		// Created before the task starts; without a fix its coordinates read as 0,0, and every
		// distance is then measured from there.
		gps = new GPSTracker(this);
		if (!gps.canGetLocation()) {
			gps.showSettingsAlert();
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position indexes couponList directly, since the adapter is built from
				// that same list.
				HashMap<String, String> coupon = couponList.get(position);
				Intent intent = new Intent(GPRSCoupon.this, GPRSCouponDescription.class);
				intent.putExtra("name", coupon.get("KEY_NAME"));
				intent.putExtra("img_name", coupon.get("KEY_IMG"));
				intent.putExtra("lat", coupon.get("KEY_LAT"));
				intent.putExtra("longi", coupon.get("KEY_LONG"));
				intent.putExtra("range", coupon.get("KEY_RANGE"));
				startActivity(intent);
			}
		});
		new AsyncGPRSData().execute();
	}

	public void onClickBack(View view) {
		finish();
	}

	/**
	 * Posts the member form for action gprscoupons; BasicResponseHandler returns the body and
	 * throws on an HTTP status of 300 or above.
	 */
	protected String postCoupons() throws Exception {
		HttpPost httpPost = new HttpPost("https://api.example/xml.php?");
		httpPost.setEntity(new UrlEncodedFormEntity(commonObj.getMemberForm(this, "gprscoupons")));
		return new DefaultHttpClient().execute(httpPost, new BasicResponseHandler());
	}

	class AsyncGPRSData extends AsyncTask<String, String, String> {
		ProgressDialog mProgressDialog = new ProgressDialog(GPRSCoupon.this);

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage(getResources().getString(R.string.loading));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				GPRSCouponHandler gprsXMLHandler = new GPRSCouponHandler();
				xr.setContentHandler(gprsXMLHandler);
				xr.parse(new InputSource(new StringReader(postCoupons())));
				// One array reused for every coupon; distanceBetween writes the distance in metres
				// to index 0.
				float[] distance = new float[1];
				for (GPRSCouponGetterSetter coupon : gprsXMLHandler.getItemsList()) {
					// Coupons whose status is "1" are left out; a missing status is not "1", so
					// that coupon is kept.
					if (!"1".equals(coupon.getstatus())) {
						Location.distanceBetween(gps.getLatitude(), gps.getLongitude(),
								Double.parseDouble(coupon.getlatitude()), Double.parseDouble(coupon.getlongitude()), distance);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("KEY_NAME", coupon.getname());
						// The handler doubles quotes for SQL; they are shown here, so they are undone.
						map.put("KEY_SDESC", coupon.getshortDescription().replace("''", "'"));
						// Metres are turned into km before the comparison: 2500 m gives 2.5, and
						// with a range of "3" the coupon is marked in range ("1").
						map.put("KEY_INRANGE", distance[0] / 1000 <= Double.parseDouble(coupon.getgprsrange()) ? "1" : "0");
						map.put("KEY_IMG", coupon.getgprsImageName());
						map.put("KEY_LAT", coupon.getlatitude());
						map.put("KEY_LONG", coupon.getlongitude());
						map.put("KEY_RANGE", coupon.getgprsrange());
						couponList.add(map);
						// Each image is fetched in turn on this background thread, so the list
						// appears only after every download has finished.
						CommonUtilities.download(coupon.getgprsImageUrl(), coupon.getgprsImageName());
					}
				}
			} catch (Exception e) {
				// An exception ends the loop, but coupons already added stay in the list and are
				// still shown.
				System.out.println("Exception in GPS coupons " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// Set after the dialog is dismissed, even when couponList is empty.
			list.setAdapter(new GPRSCouponAdapter(GPRSCoupon.this, couponList));
		}
	}
}
