/*
 * Builds a list screen from a member-specific HTTP POST answered in XML. The request and parsing
 * run on a background AsyncTask, which appends one row map per kept record to couponList. The
 * adapter is attached only in onPostExecute, so the list has no rows to tap until the task ends.
 * The click listener then reads the id at the tapped position from that same list. Header colours
 * come from the first template row; a failure there is only printed and the layout keeps its
 * defaults.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.helper.CouponGetterSetter;
import com.talnevia.MetroEnergySavers.helper.CouponHandler;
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
 * The punch card programmes of the outlet (action=punchcards, read by CouponHandler). A tap opens
 * the card in LoyaltyDescription.
 */
public class Loyalty extends Activity {

	/**
	 * These three keys are shared by each row HashMap, the SimpleAdapter's from-array and the
	 * click handler, so a rename must touch all three.
	 */
	static final String KEY_ID = "KEY_ID";
	static final String KEY_NAME = "KEY_NAME";
	static final String KEY_DESC = "KEY_DESC";
	CommonUtilities commonObj = new CommonUtilities();
	/**
	 * Filled on the background thread by doInBackground and read on the UI thread by the adapter
	 * and the click listener. It is never cleared; entries are only appended.
	 */
	ArrayList<HashMap<String, String>> couponList = new ArrayList<HashMap<String, String>>();
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list);
		TextView label = (TextView) findViewById(R.id.label);
		label.setText(getIntent().getStringExtra("label"));
		list = (ListView) findViewById(R.id.list);
		try {
			// Row 0 of the template: index 0 is the gradient start and index 1 fills both
			// remaining stops. Index 2 is the label colour. A missing row or an unparsable colour
			// jumps to the catch, leaving the layout as inflated.
			ArrayList<ArrayList<String>> templateData = commonObj.getTemplateColorArray(this);
			findViewById(R.id.subheader).setBackgroundDrawable(new GridentHeaderBg(new int[] {
					Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)),
					Color.parseColor(templateData.get(0).get(1)) }, 0).SetTransparency(10));
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
		} catch (Exception e) {
			System.out.println("Exception in Loyalty " + e);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Loyalty.this, LoyaltyDescription.class);
				// position indexes couponList directly, which holds because the adapter is built
				// over the same list in the same order.
				intent.putExtra("Id", couponList.get(position).get(KEY_ID));
				startActivity(intent);
			}
		});
		// Started last, so the click listener is already attached when the rows appear.
		new AsyncCouponData().execute();
	}

	public void onClickBack(View view) {
		finish();
	}

	/**
	 * Blocks the calling thread on the network. BasicResponseHandler returns the body as a string
	 * and throws for a status of 300 or more; doInBackground catches that.
	 */
	protected String postCoupons() throws Exception {
		HttpPost httpPost = new HttpPost("https://api.example/xml.php?");
		// The form fields are whatever getMemberForm builds for the "punchcards" action.
		httpPost.setEntity(new UrlEncodedFormEntity(commonObj.getMemberForm(this, "punchcards")));
		return new DefaultHttpClient().execute(httpPost, new BasicResponseHandler());
	}

	class AsyncCouponData extends AsyncTask<String, String, String> {
		/**
		 * Created together with the task and shown in onPreExecute, so each execution has its own
		 * dialog.
		 */
		ProgressDialog mProgressDialog = new ProgressDialog(Loyalty.this);

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage(getResources().getString(R.string.loading));
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				CouponHandler couponXMLHandler = new CouponHandler();
				xr.setContentHandler(couponXMLHandler);
				xr.parse(new InputSource(new StringReader(postCoupons())));
				// The handler doubles quotes for SQL; they are shown here, so they are undone.
				for (CouponGetterSetter coupon : couponXMLHandler.getItemsList()) {
					// Only records whose delete status is exactly "1" are skipped. A null status
					// is kept, because the literal is the receiver of equals.
					if (!"1".equals(coupon.getDeleteStatus())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(KEY_ID, coupon.getCpId());
						// A null name or description throws here and ends the loop. Rows already
						// added stay in couponList.
						map.put(KEY_NAME, coupon.getName().replace("''", "'"));
						map.put(KEY_DESC, coupon.getDescription().replace("''", "'"));
						couponList.add(map);
					}
				}
			} catch (Exception e) {
				// A network or parse failure leaves couponList with whatever was added before it.
				// The screen then shows that partial or empty list.
				System.out.println("Exception in punch cards " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// isShowing guards against dismissing a dialog that is no longer shown.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// KEY_NAME fills R.id.name and KEY_DESC fills R.id.detail in each name_row.
			list.setAdapter(new SimpleAdapter(Loyalty.this, couponList, R.layout.name_row,
					new String[] { KEY_NAME, KEY_DESC }, new int[] { R.id.name, R.id.detail }));
		}
	}
}
