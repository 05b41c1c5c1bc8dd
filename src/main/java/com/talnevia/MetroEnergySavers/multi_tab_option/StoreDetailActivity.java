/*
 * Shows one store's details: onCreate styles the header from template colors and, when online,
 * fetches the store record through RetrofitHelper behind a spinner. A response with code 1 fills
 * the title views, loads a header image, wires the mail and phone icons, splits the description
 * into tokens, and then asks the map fragment for a map. The coordinates, title, email and
 * description are fields that the callback sets and that onMapReady, the mail handler and
 * startCallService read later. For that reason the map is requested only after they are parsed.
 * Tapping the phone icon runs checkphonepermission, which either requests CALL_PHONE or dials a
 * number cut out of the description.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talnevia.MetroEnergySavers.AlertDialogManager;
import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.ConnectionDetector;
import com.talnevia.MetroEnergySavers.GPSTracker;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.RetrofitHelper;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.StoreDetailData;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.StoreDetailModel;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StoreDetailActivity extends FragmentActivity implements
		OnMapReadyCallback, OnClickListener {
	GPSTracker gps;
	private Geocoder geocoder;
	private List<Address> addresses;
	private LatLng dlatLng;
	/**
	 * dlatitude and dlongitude stay 0.0 until a code-1 response parses them, so a map built before
	 * that centers on 0,0.
	 */
	double slatitude, slongitude, dlatitude, dlongitude;
	private MarkerOptions options1;
	/**
	 * Holds the description split on '|'. Index 0 goes to kilometer_text.
	 */
	String[] telArray;
	TextView store_name_text, kilometer_text, textview_palcename;
	ImageView img_location, img_phone, img_mail;

	/**
	 * Codes 0 and 1 are the cases onRequestPermissionsResult checks. A grant for 0 builds the map.
	 */
	private static final int WRITE_REQUEST_CODE = 0;
	private static final int READ_REQUEST_CODE = 1;
	GoogleMap googleMap;
	LocationManager locationManager;

	ArrayList<String> mapDesc = new ArrayList<String>();
	ConnectionDetector cd;
	String lati, longi, title, desc, val, imageurl, address, country, city,
			email, address1, country1, city1, strAdd, strTel;
	TextView description, tel;
	TextView tvBack, label;
	RelativeLayout subheader;
	AlertDialogManager alert = new AlertDialogManager();
	ArrayList<String> user_credentials = new ArrayList<String>();
	CommonUtilities commonObj = new CommonUtilities();
	/**
	 * Created only when online. Both callback methods dismiss it, and they run only after that
	 * request is sent.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Row 0 gives the header gradient at indexes 0 and 1 and the text color at index 2.
	 */
	public ArrayList<ArrayList<String>> templateData;
	String plink;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_map);
		store_name_text = (TextView) findViewById(R.id.store_name_text);
		kilometer_text = (TextView) findViewById(R.id.kilometer_text);
		textview_palcename = (TextView) findViewById(R.id.textview_palcename);
		img_location = (ImageView) findViewById(R.id.img_location);
		img_phone = (ImageView) findViewById(R.id.img_phone);
		img_mail = (ImageView) findViewById(R.id.img_mail);

		cd = new ConnectionDetector(this);
		user_credentials = commonObj.getUserProfileInfo(this);
		label = (TextView) findViewById(R.id.label);
		tvBack = (TextView) findViewById(R.id.tvBack);
		subheader = (RelativeLayout) findViewById(R.id.subheader);
		// Set first so the label keeps a color if the template styling below throws. That styling
		// overrides it when it succeeds.
		label.setTextColor(Color
				.parseColor(InformationActivity.textFormColor));
		templateData = commonObj.getTemplateColorArray(this);
		label.setText(getIntent().getStringExtra("label"));

		// A missing row or index, or an unparsable color string, jumps to the catch and skips the
		// rest of the styling.
		try {
			tvBack.setVisibility(View.VISIBLE);
			subheader
					.setBackgroundDrawable(new GridentHeaderBg(
							new int[] {
									Color.parseColor(templateData.get(0).get(0)),
									Color.parseColor(templateData.get(0).get(1)),
									Color.parseColor(templateData.get(0).get(1)) },
							0).SetTransparency(10));
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		 if (cd.isConnectingToInternet()) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage(getResources().getString(
						R.string.loading));
				// The dialog can't be closed by an outside tap, so it stays until a callback
				// dismisses it.
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				// Reads user_credentials indexes 5 and 2, so the profile list needs at least six
				// entries or get throws here.
				RetrofitHelper.getInstance().callStoreDetail(storeDetailCallback,
						CommonUtilities.outletId,
						user_credentials.get(5),
						user_credentials.get(2), "storesingle", "",
						getIntent().getStringExtra("xtra"));
				
			} else {
				// Offline, no request is sent and mProgressDialog stays null.
				alert.showAlertDialog(
						StoreDetailActivity.this,
						"Internet Connection Error",
						"Please connect to working Internet connection", false);
			}

		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StoreDetailActivity.this.finish();

			}
		});
		findViewById(R.id.img_back_button).setVisibility(View.GONE);
	}
	/**
	 * Retrofit delivers the store record here. Success fills the screen; failure only logs.
	 */
	retrofit2.Callback<StoreDetailData> storeDetailCallback=new retrofit2.Callback<StoreDetailData>() {
		@Override
		public void onResponse(retrofit2.Call<StoreDetailData> call, retrofit2.Response<StoreDetailData> response) {
			mProgressDialog.dismiss();
			Log.d("exception","*******success");
			// Only code 1 fills the views and builds the map. Any other code, or an HTTP error
			// status with no body, leaves the screen empty.
			if (response.body() != null && response.body().getCode()==1) {
				StoreDetailModel obj=response.body().getList();
				lati = obj.getLatitude();
				longi = obj.getLongitude();
				title = obj.getPlace();
				desc = obj.getDescriptionwithinfo();
				imageurl = "";
				email = obj.getEmail();
				Log.d("emailss", "email" + email);
				// Parsing is not guarded here, so an empty or null coordinate throws and the views
				// below are left unfilled.
				dlatitude = parsedDoubleValue(lati);
				dlongitude = parsedDoubleValue(longi);
				store_name_text.setText(title);
				textview_palcename.setText(title);

				// Phone taps go to the activity's onClick.
				img_phone.setOnClickListener(StoreDetailActivity.this);

				Log.d("Map", "@Awd::dlatitude: " + dlatitude + " :dlatitude: "
						+ dlongitude);
				String baseUrl = "http://www.images.example/bg/";
				String suffix = "_locationheader.jpg";
				// A map id of 7 gives baseUrl + "7_locationheader.jpg".
				String mapUrl = baseUrl + obj.getMapId() + suffix;
				Glide.with(StoreDetailActivity.this).load(mapUrl).asBitmap()
						.override(160, 160).into(
								new BitmapImageViewTarget(img_location) {
									@Override
									public void onResourceReady(Bitmap bitmap,
											GlideAnimation anim) {
										super.onResourceReady(bitmap, anim);
									}
								});

				img_mail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {

						try {

							// A null or empty email shows a toast instead of opening the chooser.
							if (!TextUtils.isEmpty(email)) {
								Intent emailIntent = new Intent(
										Intent.ACTION_SEND);
								emailIntent.setType("vnd.android.cursor.dir/email");
								String to[] = { email };
								emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
								// the mail subject
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
								StoreDetailActivity.this.startActivity(Intent
										.createChooser(emailIntent,
												"Send email..."));
							} else {
								Toast.makeText(StoreDetailActivity.this,
										"Email not found", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception w) {
							Toast.makeText(StoreDetailActivity.this,
									"Email not found", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
				try {
					// StringTokenizer treats each '|' as a delimiter and drops empty tokens, so "2
					// km||0123$$x" gives ["2 km", "0123$$x"]. A null desc throws into the catch,
					// and the map is still initialized.
					telArray = SplitUsingTokenizer(desc, "||");
					if (telArray.length != 0 && telArray.length != 1) {
						kilometer_text.setText(telArray[0]);
						// The null check keeps this from throwing, because onCreate never looks
						// tel up.
						if (tel != null) {
							tel.setText(telArray[1]);
							Linkify.addLinks(tel, Linkify.PHONE_NUMBERS);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Called last so onMapReady sees the parsed coordinates and title.
				initilizeMap();
			}
		}

		@Override
		public void onFailure(retrofit2.Call<StoreDetailData> call, Throwable t) {
			// The screen stays empty on failure.
			mProgressDialog.dismiss();
			Log.d("exception","*******failure"+t.getMessage());
		}
	};

	private void startCallService() {
		// With desc "2 km||0123$$x" the URI is tel:0123. A null desc, a missing "$$", or "$$"
		// before the last '|' makes substring throw, and the catch only prints it.
		try {

			// the phone number sits between the last '|' and "$$" of the description
			Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ desc.substring(desc.lastIndexOf("|") + 1,desc.indexOf("$$"))));
			// Checks permission again because this method can be reached on its own. Without the
			// permission it goes back to requesting it.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
				checkphonepermission(this);
			} else {
				startActivity(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only code 0 acts, building the map on a grant. Code 1 does nothing, and code 200 from the
	 * phone request has no case, so after CALL_PHONE is granted the call starts on the next tap.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case WRITE_REQUEST_CODE: {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initilizeMap();
			}
			break;
		}
		case READ_REQUEST_CODE: {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			}
		}
		}
	}

	/**
	 * regex is used as a set of single delimiter characters, not as a pattern. Runs of delimiters
	 * count as one, and leading or trailing ones produce no empty tokens. A null msg throws
	 * NullPointerException.
	 */
	public static String[] SplitUsingTokenizer(String msg, String regex) {
		StringTokenizer stringTokenizer = new StringTokenizer(msg, regex);
		ArrayList<String> msgList = new ArrayList<String>(msg.length());
		while (stringTokenizer.hasMoreTokens()) {
			msgList.add(stringTokenizer.nextToken());
		}
		return msgList.toArray(new String[0]);
	}

	/**
	 * Expects a SupportMapFragment under R.id.map in store_map. The map arrives asynchronously in
	 * onMapReady.
	 */
	private void initilizeMap() {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(StoreDetailActivity.this);

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {

		this.googleMap = googleMap;

		dlatLng = new LatLng(dlatitude, dlongitude);

		googleMap.moveCamera(CameraUpdateFactory.newLatLng(dlatLng));
		// The later animation to zoom 18 with a 70 degree tilt takes over from this one, so this
		// zoom barely shows.
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
		MarkerOptions options = new MarkerOptions().position(dlatLng)
				.title(title).draggable(true).visible(true);
		options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
		googleMap.addMarker(options);
		googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(dlatLng) // Sets the center of the map to the store
				.zoom(18).tilt(70) .build(); // Tilt the camera to the direction
		googleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));
		// The my-location layer, the traffic layer and the extra controls are enabled only with
		// fine or coarse location granted. Otherwise only the marker and the terrain show.
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.setTrafficEnabled(true);
			if (googleMap == null)
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Needs a non-null, non-empty string, since charAt(0) throws otherwise. When the first
	 * character is a digit, the string is parsed as is. Otherwise signs and brackets are cleaned
	 * first, so "-33.8" becomes "33.8" and then -33.8.
	 */
	private double parsedDoubleValue(String s) {
		double result = 0;
		String tmp_s = s;

		if (isInteger(tmp_s.charAt(0))) {
			result = Double.valueOf(s);
		} else {
			Boolean isNegative = false;

			// remove negative sign if any
			if (tmp_s.startsWith("-") || tmp_s.endsWith("-")) {
				tmp_s = tmp_s.replace("-", "");
				isNegative = true;
			}

			// Brackets are stripped but do not negate, so "(151.2)" gives 151.2.
			if (tmp_s.startsWith("(") || tmp_s.endsWith(")")) {
				tmp_s = tmp_s.replace("(", "");
				tmp_s = tmp_s.replace(")", "");
			}

			result = isNegative ? Double.valueOf(tmp_s) * -1.0 : Double
					.valueOf(tmp_s);
		}

		return result;
	}

	/**
	 * True only when c alone parses as an int, that is, a digit. '-', '+', '(' and '.' fail and
	 * send the value to the cleanup branch.
	 */
	private boolean isInteger(char c) {
		boolean result = false;

		try {
			Integer.parseInt(String.valueOf(c));
			result = true;
		} catch (Exception e) {
			// no need to implement
		}

		return result;
	}

	@Override
	public void onClick(View view) {
		// Only img_phone is registered with this listener. Any other view is ignored.
		if (view.getId() == R.id.img_phone) {
			try {
				checkphonepermission(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Casts context to Activity for the request, so any other context throws; onClick catches
	 * that. With the permission already granted it dials at once; otherwise it asks with code 200.
	 */
	public void checkphonepermission(Context context) {
		boolean hasPermission = (ContextCompat.checkSelfPermission(context,
				Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
		if (!hasPermission) {
			ActivityCompat
					.requestPermissions(
							(Activity) context,
							new String[] { Manifest.permission.CALL_PHONE },
							MY_PERMISSIONS_REQUEST_CALL_PHONE);
		} else {
			startCallService();
		}
	}

	/**
	 * No case in onRequestPermissionsResult handles this code.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;

	/**
	 * True when PackageManager finds a package named uri. NameNotFoundException gives false.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
