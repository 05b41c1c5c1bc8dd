/*
 * Broadcast receiver that, when the device has a network connection, fetches geofence records from
 * a server and mirrors them into the local geoDetailTable. onReceive stores the context, reads the
 * last geofence hit date and the saved login data, and starts DownloadGeo, whose background thread
 * calls parseGeoData with those fields. parseGeoData posts a form request, parses the XML reply
 * with GeofenceHandler and, when the reply's status is "1" and it holds records, deletes or
 * replaces each row by its geofence id. The reply's dateTime is then stored as the new hit date,
 * which the next request sends as ldate.
 */
package com.talnevia.MetroEnergySavers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.talnevia.MetroEnergySavers.helper.GeofenceGetterSetter;
import com.talnevia.MetroEnergySavers.helper.GeofenceHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DenimBroadCastReceiver extends BroadcastReceiver {

	Context mContext;
	DBAdapter dbAdapter;
	/**
	 * While this is "0", requests identify the user by the email and password in parsingData
	 * instead of a fbid.
	 */
	String fbuserId = "0";
	private String oId = CommonUtilities.outletId;
	GeofenceHandler geohandler;
	ConnectionDetector connection;
	ArrayList<String> parsingData;
	String geoHitDate;
	CommonUtilities commonObj;
	public ArrayList<GeofenceGetterSetter> geoList = new ArrayList<GeofenceGetterSetter>();

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;

		// These fields are read later by the background task, so they must be set before
		// DownloadGeo starts.
		dbAdapter = DBAdapter.getDBAdapterInstance(mContext);
		boolean isInternetPresent = new ConnectionDetector(mContext)
				.isConnectingToInternet();

		commonObj = new CommonUtilities();
		// Without a connection nothing is fetched and the stored hit date stays unchanged.
		if (isInternetPresent) {
			geoHitDate = commonObj.getUrlHitDatesInfo(mContext, "geoHitDate");
			parsingData = commonObj.getParsingArray(mContext);

			new DownloadGeo().execute("geo");
		}
	}

	// Quotes a value for use inside a single-quoted SQL literal
	private static String escapeSql(Object value) {
		// Doubles each single quote and turns null into the text "null"; for example O'Neil
		// becomes O''Neil, so the quote stays inside the surrounding literal.
		return String.valueOf(value).replace("'", "''");
	}

	public void parseGeoData(String geoDate, ArrayList<String> parsingData,
			Context context) {
		try {
			HttpClient client = new DefaultHttpClient();

			HttpPost request = new HttpPost("https://server.example/xml.php?");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			String password;

			// Both branches send action, ldate and oId; they differ only in how the user is
			// identified.
			if (!fbuserId.equals("0")) {
				nameValuePairs.add(new BasicNameValuePair("action", "geo"));
				String sendDate;
				// With IS_GROUP_OF_APP_REQUIRED set, ldate is sent as "0" instead of the stored
				// date.
				if (Prefs.getInstance().getBoolean(mContext, "IS_GROUP_OF_APP_REQUIRED",
						false))
					sendDate = "0";
				else
					sendDate = geoDate;
				nameValuePairs.add(new BasicNameValuePair("ldate", sendDate));

				nameValuePairs.add(new BasicNameValuePair("oId", oId));

				nameValuePairs.add(new BasicNameValuePair("fbid", fbuserId));

			} else {

				nameValuePairs.add(new BasicNameValuePair("action", "geo"));

				String sendDate;
				if (Prefs.getInstance().getBoolean(mContext, "IS_GROUP_OF_APP_REQUIRED",
						false))
					sendDate = "0";
				else
					sendDate = geoDate;

				nameValuePairs.add(new BasicNameValuePair("ldate", sendDate));

				nameValuePairs.add(new BasicNameValuePair("oId", oId));

				// parsingData must hold at least three entries: index 1 is the email address and
				// index 2 the password.
				String emailAddress = parsingData.get(1);
				nameValuePairs
						.add(new BasicNameValuePair("emailAddress", emailAddress));

				password = parsingData.get(2);
				nameValuePairs.add(new BasicNameValuePair("password", password));
			}

			request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			ResponseHandler<String> responseHandler = new BasicResponseHandler();

			// BasicResponseHandler returns the body as a string and throws for an HTTP status of
			// 300 or above, which lands in the outer catch before any database work.
			final String response = client.execute(request, responseHandler);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			// Create handler to handle XML Tags (extends DefaultHandler)
			geohandler = new GeofenceHandler();
			xr.setContentHandler(geohandler);

			StringReader reader = new StringReader(response);
			xr.parse(new InputSource(reader));
			geoList = geohandler.getGeoList();

			// Static fields of GeofenceHandler, filled by the parse just run.
			String status = GeofenceHandler.geoUpdateStatus;
			String dateTime = GeofenceHandler.geoDateTime;

			// An empty or missing list leaves both the table and the saved hit date untouched.
			if (geoList != null && geoList.size() != 0) {
				dbAdapter.createDataBase();
				dbAdapter.openDataBase();
				if (status.equalsIgnoreCase("1")) {

					for (GeofenceGetterSetter gt : geoList) {
						try {
							// A delete status of 1 only removes the row; any other value removes
							// and then reinserts it, so a repeated id replaces the old row instead
							// of adding a second one.
							if (gt.getDelStatus() == 1) {

								String mDeleteQuery = "delete from geoDetailTable where geoFencing_id='"
										+ escapeSql(gt.getGeoId()) + "'";

								dbAdapter
										.selectRecordsFromDBList(
												mDeleteQuery, null);

							} else {

								String mDeleteQuery = "delete from geoDetailTable where geoFencing_id='"
										+ escapeSql(gt.getGeoId()) + "'";

								dbAdapter
										.selectRecordsFromDBList(
												mDeleteQuery, null);

								String insertQuery = "insert into geoDetailTable(geoFencing_id, name,message,latitude,longitude,radius,deleteStatus) values "
										+ "('"
										+ escapeSql(gt.getGeoId())
										+ "','"
										+ escapeSql(gt.getName())
										+ "','"
										+ escapeSql(gt.getMessage())
										+ "','"
										+ escapeSql(gt.getLatitude())
										+ "','"
										+ escapeSql(gt.getLongitude())
										+ "','"
										+ escapeSql(gt.getRadius())
										+ "','"
										+ gt.getDelStatus() + "')";

								System.out
										.println("Home Insert Query----"
												+ insertQuery);
								dbAdapter.selectRecordsFromDBList(
										insertQuery, null);
							}
						} catch (Exception e) {
							System.out
									.println("Exception In database GEO Insertion-"
											+ e);
						}
					}
					dbAdapter.close();
					// Saved only after the loop, so the next request asks for changes since this
					// reply's dateTime.
					commonObj.saveUrlHitDatesInfo(context,
							"geoHitDate", dateTime);
				}
			}
		} catch (Exception e) {
			// Network and parse errors are logged here, and the hit date is not advanced.
			Log.e("log_tag", "Error in http connection " + e.toString());
			e.printStackTrace();
		}
	}

	class DownloadGeo extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Runs off the main thread because it performs the network request; null is
				// returned since nothing is posted back to the UI.
				parseGeoData(geoHitDate, parsingData, mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
