/*
 * Shows a grid of gallery images for an outlet, styled from the stored template colours and
 * background image. onCreate reads intent extras and template data, lays out the header and logo,
 * then starts AsyncData. Its background step calls parseGalleryData, which posts the login details
 * to the server, parses the XML reply and syncs the local gallery table. It then selects rows from
 * that table into the parallel arrays imgArray, imgIdArray, imgIdTitle and imgDesc. onPostExecute
 * hands these to showGallery on the UI thread, whose click handler later reads the same shared
 * fields to open a zoom dialog on tablets or PhotoGalleryDetail on phones.
 */
package com.talnevia.MetroEnergySavers;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@SuppressLint("NewApi")
public class PhotoGallery extends FragmentActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * Replaced on each parseGalleryData call; its item list is read right after parsing.
	 */
	GalleryHandler galleryXMLHandler;
	/**
	 * gal_data holds the selected gallery rows with columns imageId, name, title, description,
	 * imageOrder, imageURL in that order; templateData row 0 holds the template colours and
	 * background image name; temp_data holds the outlet logo name and template id.
	 */
	public ArrayList<ArrayList<String>> gal_data, select_data, templateData,
			temp_data;
	/**
	 * Login values passed to parseGalleryData: index 0 is sent as oId, and indices 1 and 2 as
	 * email and password when no Facebook id is stored.
	 */
	ArrayList<String> parsingArray = new ArrayList<String>();
	ArrayList<GalleryGetterSetter> galleryList = null;
	/**
	 * Target directory for download, which writes into it without creating it.
	 */
	File direct = new File(Environment.getExternalStorageDirectory() + "/"
			+ Constants.appImageDirName);
	Map<String, String> imageURLMap = new LinkedHashMap<String, String>();
	/**
	 * Parallel arrays filled in doInBackground with one entry per selected row; the same index
	 * refers to the same image in each.
	 */
	String[] imgArray, imgIdArray, imgIdTitle, imgDesc;
	String screenLabel;
	int screenWidth, screenHeight;
	/**
	 * galleryUpdateStatus and galleryUpdateDateTime are copied from GalleryHandler after each
	 * parse; the date becomes the saved hit date for the next request.
	 */
	String fbUSERID, galleryUpdateStatus, galleryUpdateDateTime,
			app_ICON;
	/**
	 * xtra is an optional comma separated id list from the intent; galleryItems is the id list
	 * taken from the server reply for a gallery tab, or empty.
	 */
	String xtra, galleryItems;
	ImageView app_icon;

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	DBAdapter dbAdapter;
	String gallery_hit_date;
	/**
	 * True on tablets; it changes grid column width, the Dashboard button, back key handling and
	 * what an item click opens.
	 */
	boolean isTab;
	GridView gridView;
	TextView label;
	private CharSequence mTitle;
	// Hold a reference to the current animator,
	// so that it can be canceled mid-way.
	private Animator mCurrentAnimator;
	DrawerLayout mDrawerLayout;

	// The system "short" animation time duration, in milliseconds. This
	// duration is ideal for subtle animations or animations that occur
	// very frequently.
	private int mShortAnimationDuration;
	LinearLayout dashboard_top_container;
	CommonUtilities commonObj = new CommonUtilities();
	Context mContext=this;
	/**
	 * Outlet id written into every inserted gallery row; read once when the activity object is
	 * constructed.
	 */
	private String oId = CommonUtilities.outletId;

    public MyApplication getApp(){
            return (MyApplication)getApplication();
    }
	String galTabId;
	RelativeLayout subheader,toolbar;
	TextView text_title,tvBack;
	String title;
	/**
	 * Template id read at construction: 5, 6 and 7 get a two column grid, a flat background colour
	 * and no logo, and 7, unless opened from HomeScreen, also enables the drawer menu.
	 */
	public String tempId = Login.tempId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photogallery);

		toolbar=(RelativeLayout) findViewById(R.id.toolbar);

		text_title = (TextView)findViewById(R.id.text_title);
		tvBack = (TextView)findViewById(R.id.tvBack);


		text_title.setText("Gallery");

		try {
			// Assumes the launching intent carries extras; a missing bundle throws on the next
			// read and the outer catch skips the rest of setup, including the server fetch.
			Bundle extras = getIntent().getExtras();

			// Fetching the Updated Gallery Dashboard Data
			xtra = extras.getString("xtra");

			galleryItems = "";

			galTabId = extras.getString("galTabId");
			screenLabel = extras.getString("title");

			System.out.println("xtra+screenLabel"+xtra+"  "+screenLabel);

			
			mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
					.findFragmentById(R.id.navigation_drawer);


			try {
				mTitle = getIntent().getStringExtra("label");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Set up the drawer.
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			subheader = (RelativeLayout) findViewById(R.id.subheader);
			label = (TextView) findViewById(R.id.label);

			// The drawer stays locked closed and the window goes fullscreen unless template 7 was
			// opened from somewhere other than HomeScreen; headerSettings tests the opposite
			// condition to show the menu button, so the drawer is usable exactly when its button
			// is visible.
			if (!tempId.equalsIgnoreCase("7") || (getIntent().getStringExtra("class") != null && getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen"))) {

				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

				// Below API 16 the window flag is used; newer versions hide the status bar through
				// the decor view's system UI flags.
				if (Build.VERSION.SDK_INT < 16){
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				else {
					View decorView =getWindow(). getDecorView();
					int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
					decorView.setSystemUiVisibility(uiOptions);
				}

			}



			Display display = getWindowManager().getDefaultDisplay();

			// Fetching template Color from DB
			templateData = commonObj.getTemplateColorArray(this);

			// Set up the gridView..

			gridView = (GridView) findViewById(R.id.gridView);

			Log.d("template id","template id"+tempId);
			if(tempId.equalsIgnoreCase("5")||tempId.equalsIgnoreCase("6")
					|| tempId.equalsIgnoreCase("7")){
				gridView.setNumColumns(2);
			}

			label.setText(R.string.gallery);

			subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] {
					Color.parseColor(templateData.get(0).get(0)),
					Color.parseColor(templateData.get(0).get(1)),
					Color.parseColor(templateData.get(0).get(1)) }, 0)
					.SetTransparency(10));

            label.setTextColor(Color.parseColor(templateData.get(0).get(2)));

           tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
           text_title.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			
			dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);

			// Stretch Background Image code
			if (templateData.get(0).get(9) != null
					&& !templateData.get(0).get(9).equals("")) {

				if(tempId.equals("5") || tempId.equals("6") || tempId.equals("7"))
				{
					dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
				}
				else
				{

					Drawable drawables;

					String imgPath = CommonUtilities
							.getImagePath(templateData.get(0).get(9));

					// BitmapFactory.decodeFile returns null for a path it cannot decode, which
					// leaves a drawable with no bitmap.
					drawables = new BitmapDrawable(//
							BitmapFactory.decodeFile(imgPath));
					((BitmapDrawable) drawables)
							.setTileModeXY(
									Shader.TileMode.REPEAT,
									Shader.TileMode.REPEAT);
					dashboard_top_container.setBackgroundDrawable(drawables);

				}
			} else {

				// setting default image bg
				if (tempId.equals("1")) {
					dashboard_top_container
							.setBackgroundResource(R.drawable.bgtempone);

				} else if (tempId.equals("2")) {
					dashboard_top_container
							.setBackgroundResource(R.drawable.bg);

				}

				else if (tempId.equals("3")) {
					dashboard_top_container
							.setBackgroundResource(R.drawable.bgtempfive);

				} else if (tempId.equals("4")) {
					dashboard_top_container
							.setBackgroundResource(R.drawable.bgtempfour);

				}
			}

			isTab = getApp().isTablet(mContext);

			Button navigation_btn = (Button) findViewById(R.id.navigation_btn);
			if (isTab) {
				// Each column gets a third of the display width, e.g. a 1200 px wide display gives
				// 400 px columns.
				gridView.setColumnWidth(display.getWidth() / 3);
				navigation_btn.setVisibility(View.VISIBLE);
				navigation_btn.setText("Dashboard");
				// The Dashboard button appears only on tablets, where onKeyDown ignores the back
				// key.
				navigation_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent dashboard_intent = new Intent(PhotoGallery.this,
								Dashboard.class);
						dashboard_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						dashboard_intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(dashboard_intent);
					}
				});
			}

			

			// Selecting Outlet_LOGO from DataBase
			dbAdapter = DBAdapter.getDBAdapterInstance(PhotoGallery.this);

			dbAdapter.createDataBase();
			dbAdapter.openDataBase();

			String img_query = "select outletLogoName,tempId from dnm_outlet_template";
			temp_data = dbAdapter.selectRecordsFromDBList(img_query, null);
			System.out.println("Gallery Data-" + temp_data);
			
			dbAdapter.close();
			
			// Takes the logo from the first row of dnm_outlet_template; an empty table throws on
			// get(0) and skips the remaining setup.
			app_ICON = CommonUtilities.getImagePath(temp_data.get(0).get(0));
			System.out.println("Gallery Data Path-" + app_ICON);
			
			app_icon = (ImageView) findViewById(R.id.app_icon);

			
			if(tempId.equalsIgnoreCase("5")||tempId.equalsIgnoreCase("6") || tempId.equalsIgnoreCase("7")){
				app_icon.setVisibility(View.GONE);
			}else{
			app_icon.setImageDrawable(Drawable.createFromPath(app_ICON));
			Display display1 = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display1.getSize(size);
			int width = size.x;
			BitmapDrawable drawable = (BitmapDrawable) app_icon.getDrawable();
			// A logo file that could not be loaded leaves no drawable, so the resize is skipped.
			if (drawable != null) {
				Bitmap bitmap = drawable.getBitmap();
				int swidth = bitmap.getWidth();
				int sheight = bitmap.getHeight();
				int newWidth = width;
				// Scales height to keep the logo's aspect ratio at full screen width: for a 1080
				// px screen and a 400 x 100 logo, 1080 * 100 / 400 = 270.
				int newHeight = newWidth * sheight / swidth;
				app_icon.requestLayout();
				ViewGroup.LayoutParams params = app_icon.getLayoutParams();
				params.height = newHeight;
			}
			}
		

			fbUSERID = commonObj.getFBUserId(this);

			parsingArray = commonObj.getParsingArray(this);

			// Last server update time, sent as ldate in the gallery request and replaced by the
			// server's update time after a sync that reports updates.
			gallery_hit_date = commonObj.getUrlHitDatesInfo(PhotoGallery.this,
					"gallery_hit_date");
			System.out.println("Gallery Hit Date on Create----"
					+ gallery_hit_date);

			// Fetching Data form Server and Its set it into Grid View
			AsyncData asyncData = new AsyncData(PhotoGallery.this);
			// Started only after parsingArray, fbUSERID and gallery_hit_date are set, since
			// doInBackground reads them.
			asyncData.execute("parsegallery");

		} catch (Exception exc) {
			System.out.println("Exceeption in PhotoGallery" + exc);
		}

// Runs after the try block whatever happened inside it.
headerSettings();
	}

	/**
	 * Chooses between a drawer menu button and a plain back label; the back title text comes from
	 * the backButtonLabel extra and its colour from template colour 2, and failures there are only
	 * printed.
	 */
	private void headerSettings() {
		subheader.setVisibility(View.VISIBLE);

		ImageView imgMenu = (ImageView) findViewById(R.id.img_back_button);


		try {
			TextView back_title = (TextView) findViewById(R.id.tvBackTitle);
			back_title.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			back_title.setText(getIntent().getStringExtra("backButtonLabel"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(tempId.equalsIgnoreCase("7") && (getIntent().getStringExtra("class") == null	|| !getIntent().getStringExtra("class").equalsIgnoreCase("HomeScreen"))) {
			imgMenu.setVisibility(View.VISIBLE);
			tvBack.setVisibility(View.GONE);



			Prefs.getInstance();
			// An empty MENU_IMAGE_URL preference means the bundled drawer icon; otherwise Glide
			// loads the image at that URL into the button.
			if(Prefs.getString(this,"MENU_IMAGE_URL","").isEmpty()){
				imgMenu.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
			}else{
				Prefs.getInstance();
				Glide
						.with(this)
						.load(Prefs.getString(this,"MENU_IMAGE_URL",""))
						.into(imgMenu);
			}

			imgMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawerLayout.openDrawer(Gravity.START);
				}
			});
		}else {
			imgMenu.setVisibility(View.GONE);
			tvBack.setVisibility(View.VISIBLE);



			tvBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The back label only finishes this activity, unlike the phone back key, which
					// uses finishAffinity.
					finish();
				}
			});
		}



	}

	// Doubles single quotes so a value stays inside its SQL string literal.
	private static String escapeSql(Object value) {
		// For example it's becomes it''s; a null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}

	// Turns a comma separated list of ids into quoted SQL literals for an IN clause.
	private static String toSqlInList(String csv) {
		StringBuilder sb = new StringBuilder();
		// Example: " 3, ,4 " splits into " 3", " ", "4 " and gives '3','4'; blank parts are
		// dropped, an empty or all blank input gives an empty string, and a null argument becomes
		// 'null' through String.valueOf.
		for (String part : String.valueOf(csv).split(",")) {
			String item = part.trim();
			if (item.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(escapeSql(item)).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Runs on the AsyncData background thread: posts a form request, parses the XML reply and
	 * mirrors changes into the gallery table. Every exception is printed and swallowed, so the
	 * caller goes on to read whatever the table already holds.
	 */
	public void parseGalleryData(final ArrayList<String> loginDetails,
			final String ldate) {

		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"https://appserver.example/xml.php?");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// A stored Facebook id other than "0" identifies the user; otherwise loginDetails
			// supplies email and password. Both branches send action, ldate, oId and, when
			// present, galtabid.
			if (!fbUSERID.equals("0")) {

				// Save Record Based On FBId
				nameValuePairs.add(new BasicNameValuePair("action", "gallery"));

				Prefs.getInstance();
				// When IS_GROUP_OF_APP_REQUIRED is true, ldate is sent as "0" instead of the saved
				// hit date.
				if (!Prefs.getBoolean(this,
						"IS_GROUP_OF_APP_REQUIRED", false)) {
					nameValuePairs.add(new BasicNameValuePair("ldate", ldate));
				} else {
					nameValuePairs.add(new BasicNameValuePair("ldate", "0"));
				}

				nameValuePairs
						.add(new BasicNameValuePair("oId", loginDetails.get(0)));

				nameValuePairs.add(new BasicNameValuePair(
						"fbid", fbUSERID));

				if(galTabId != null && !galTabId.isEmpty()) {
					nameValuePairs.add(new BasicNameValuePair("galtabid", galTabId));
				}
			} else {

				// Save Record Based On EmailId and Password

				nameValuePairs.add(new BasicNameValuePair("action", "gallery"));

				Prefs.getInstance();
				if (!Prefs.getBoolean(this,
						"IS_GROUP_OF_APP_REQUIRED", false)) {
					nameValuePairs.add(new BasicNameValuePair("ldate", ldate));
				} else {
					nameValuePairs.add(new BasicNameValuePair("ldate", "0"));
				}
				nameValuePairs
						.add(new BasicNameValuePair("oId", loginDetails.get(0)));


				nameValuePairs.add(new BasicNameValuePair(
						"emailAddress", loginDetails.get(1)));

				nameValuePairs.add(new BasicNameValuePair(
						"password", loginDetails.get(2)));

				if(galTabId != null && !galTabId.isEmpty()) {
					nameValuePairs.add(new BasicNameValuePair("galtabid", galTabId));
				}


			}

			try {
				// If encoding fails, the request is still sent, with no body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				System.out.println("http Post Data----" + httppost);

			} catch (UnsupportedEncodingException e) {
				System.out.println("Exception Check-------" + e);

			}

			try {
				// BasicResponseHandler returns the body as a string and throws for a status of 300
				// or more, which lands in the catch below and skips the update.
				String response = httpclient.execute(httppost,
						new BasicResponseHandler());

				System.out.println("Photo Gallery Response---" + response);
				// factory
				SAXParserFactory factory = SAXParserFactory.newInstance();

				// parser
				SAXParser parser = factory.newSAXParser();

				// reader
				XMLReader xmlreader = parser.getXMLReader();

				// Keep external entities out of the server response
				try {
					// A reader that rejects these features is still used after the failure is
					// printed.
					xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception featureExc) {
					System.out.println("XML feature not supported-" + featureExc);
				}

				galleryXMLHandler = new GalleryHandler();
				xmlreader.setContentHandler(galleryXMLHandler);

				StringReader stringReader = new StringReader(response);

				// The whole response is parsed from memory; malformed XML throws and skips the
				// database update.
				xmlreader.parse(new InputSource(stringReader));

				// storing all gallery items in ArrayList
				galleryList = galleryXMLHandler.getItemsList();

				System.out.println("Gallery Data Size-" + galleryList.size());

				// Read from static fields of GalleryHandler after parse, not from the handler
				// instance.
				galleryUpdateStatus = GalleryHandler.galleryUpdateStatus;
				galleryUpdateDateTime = GalleryHandler.galleryUpdateDateTime;

				galleryItems = GalleryHandler.galleryItems;

				System.out.println("Gallery update Status----"
						+ galleryUpdateStatus);
				System.out.println("Gallery update Date Time-----"
						+ galleryUpdateDateTime);

				// Checking if Gallery Data has any downloads.
				if (galleryList != null && galleryList.size() != 0) {
					dbAdapter.createDataBase();
					dbAdapter.openDataBase();

					if (galleryUpdateStatus.equalsIgnoreCase("1")) {

						for (int i = 0; i < galleryList.size(); i++) {

							try {

                                String delQuery = "";
								// Each item is first deleted by imageId; an item whose status is
								// "1" stays deleted, and any other status inserts the row again,
								// so repeated syncs replace rows instead of duplicating them.
								if (galleryList.get(i).getGallerystatus()
										.equalsIgnoreCase("1")) {
									delQuery = "delete from gallery where imageId='"
											+ escapeSql(galleryList.get(i).getImageId()) + "'";
									dbAdapter.selectRecordsFromDBList(delQuery,
											null);
								} else {
									delQuery = "delete from gallery where imageId='"
											+ escapeSql(galleryList.get(i).getImageId()) + "'";
									dbAdapter.selectRecordsFromDBList(delQuery,
											null);

									// Columns the server does not send get fixed values: banner is
									// 'banner', imageDeleteStatus is empty and galleryModifiedDate
									// is the literal 'mdate'; outId comes from the oId field, not
									// loginDetails, and activeStatus receives the item's status.
									String insertImageQuery = "insert into gallery (imageId,outId,banner,name,description,imageOrder," +
											"imageDeleteStatus,activeStatus,galleryModifiedDate,title,imageURL)" +
											"values ('"
											+ escapeSql(galleryList.get(i).getImageId())
											+ "','"
											+ escapeSql(oId)
											+ "','banner','"
											+ escapeSql(galleryList.get(i).getName())
											+ "','"
											+ escapeSql(galleryList.get(i)
													.getDescription())
											+ "','"
											+ escapeSql(galleryList.get(i).getOrder())
											+ "','','"
											+ escapeSql(galleryList.get(i)
													.getGallerystatus())
											+ "','mdate"
											+ "','"
											+ escapeSql(galleryList.get(i).getTitle())
											+ "','"
											+ escapeSql(galleryList.get(i).getImage())
											+ "')";
									
									System.out
											.println("Insert Into gallery---"
													+ insertImageQuery);
									
									dbAdapter
											.selectRecordsFromDBList(
													insertImageQuery, null);
								}
							} catch (Exception ex) {
								System.out
										.println("Exception In map Insertion-"
												+ ex);
							}

						}
						dbAdapter.close();

						// Saved only after all items are processed, so the next request's ldate
						// moves forward once per update batch.
						commonObj.saveUrlHitDatesInfo(PhotoGallery.this,
								"gallery_hit_date",
								galleryUpdateDateTime);
						System.out.println("Gallery Hit Date Saved in ---"
								+ galleryUpdateDateTime);
					} else {
						System.out.println("Gallery has no updates");
					}
				}

			} catch (Exception exc) {
			
				System.out.println("Exception in database Insertion-" + exc);
			}

		} catch (Exception e) {
			System.out.println("EXception in Parsing data--" + e);
		}
	}

	/**
	 * Copies the resource at address into direct/localFileName, reading up to 1024 bytes per pass
	 * until read returns -1; both streams are closed in finally and any exception is only printed.
	 */
	public void download(String address, String localFileName) {
		try {

			InputStream in = new URL(address).openStream();
			OutputStream out = new FileOutputStream(new File(
					direct, localFileName));
			try {
				byte[] buffer = new byte[1024];

				int numRead;
				while ((numRead = in.read(buffer, 0, buffer.length)) >= 0) {
					out.write(buffer, 0, numRead);
				}
			} finally {
				out.close();
				in.close();
			}

		} catch (Exception exception) {
			System.out.println("Execption in e Saving Image-" + exception);
		}
	}

	/**
	 * Binds the grid to PhotoGalleryAdapter and sets click handling; called from onPostExecute on
	 * the UI thread once doInBackground has filled the arrays.
	 */
	void showGallery(String[] imageUrls, final String[] imgIdTitle) {

		try {

			PhotoGalleryAdapter photoGalleryAdapter = new PhotoGalleryAdapter(
					this, imageUrls, isTab, imgIdTitle);

			gridView.setAdapter(photoGalleryAdapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// Tablets open a zoom dialog built from the field arrays at the clicked
					// position; phones open PhotoGalleryDetail with the position, xtra and
					// galleryItems, which is sent as an empty string when null.
					if (isTab)
						showGridZoomView(PhotoGallery.this, imgArray[position],
								PhotoGallery.this.imgIdTitle[position], imgDesc[position]);
					else {
						Intent photoInt = new Intent(PhotoGallery.this,
								PhotoGalleryDetail.class);
						photoInt.putExtra("position", position);
						photoInt.putExtra("xtra", xtra);
						photoInt.putExtra("galTabItem", galleryItems != null?galleryItems : "");
						startActivity(photoInt);
					}
				}
			});
			
			// Retrieve and cache the system's default "short" animation time.
			mShortAnimationDuration = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

		} catch (Exception galexc) {
			System.out.println("Exception in Gallery Class-" + galexc);
		}

	}

	/**
	 * Replaces the container with a PlaceholderFragment numbered position + 1, so drawer item 0
	 * becomes section 1.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager
				.beginTransaction()
				.replace(R.id.container,
						PlaceholderFragment.newInstance(position + 1)).commit();
	}

	/**
	 * Called from PlaceholderFragment.onAttach; the section number is ignored and the title is
	 * reset from the label extra.
	 */
	public void onSectionAttached(int number) {
		mTitle =getIntent().getStringExtra("label");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// While the drawer is closed, the action bar title is recentred and true is returned
		// without adding any menu items; an open drawer falls back to the default menu.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			try {
				restoreActionBar();
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	public void restoreActionBar() throws NullPointerException {
		try {
			int textViewId=0;
			// The built-in action_bar_title id is looked up by name only on API 11 and up; a
			// result of 0 means no such view, and nothing is changed.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				textViewId = getResources().getIdentifier(
						"action_bar_title", "id", "android");
			}

			if (textViewId > 0) {

				TextView actionBarTextView = (TextView) findViewById(textViewId);
				DisplayMetrics metrics = getResources().getDisplayMetrics();

				// The cast assumes the title's parent uses LinearLayout params; any exception,
				// including a null view, is caught below and printed.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) actionBarTextView
						.getLayoutParams();
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				lp.width = metrics.widthPixels;
				actionBarTextView.setLayoutParams(lp);
				actionBarTextView.setGravity(Gravity.CENTER);

			}

		} catch (Exception exc) {
			
			exc.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in both cases: tablets stay on the gallery, and phones call
		// finishAffinity, which finishes this activity and those below it in the same task.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab)
				System.out.println("Dnt Go Back from PhotoGallery");
			else
				finishAffinity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a new dialog on each tap, showing the image from its local path as the background
	 * with the title and description below; tapping the image dismisses it.
	 */
	public void showGridZoomView(Context context, String imageName,
			String title, String description) {
		System.out.println("Inside Dialog");

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.grid_img_popup);

		// imageName is the stored imageURL value, mapped to a local path; a file that cannot be
		// decoded gives a null drawable and so no background.
		String imagePath = CommonUtilities.getImagePath(imageName);
		System.out.println("Inside Dialog Image Name-" + imagePath);

		ImageView expandedImageView = (ImageView) dialog
				.findViewById(R.id.expanded_image);
		expandedImageView
				.setBackgroundDrawable(Drawable.createFromPath(imagePath));

		expandedImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView gallerytitle = (TextView) dialog
				.findViewById(R.id.expanded_title);
		gallerytitle.setText(title);

		TextView gallerydesc = (TextView) dialog
				.findViewById(R.id.expanded_desc);
		gallerydesc.setText(description);

		dialog.show();

	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// The host must be a PhotoGallery or the cast throws; arguments are set only by
			// newInstance, so a fragment made with the bare constructor has none here.
			super.onAttach(activity);
			((PhotoGallery) activity).onSectionAttached(getArguments().getInt(
					ARG_SECTION_NUMBER));
		}
	}

	/**
	 * Runs the fetch off the UI thread behind a spinner; doInBackground returns null, and its
	 * results travel back through the activity's fields.
	 */
	class AsyncData extends AsyncTask<String, String, String> {
		ProgressDialog mProgressDialog = new ProgressDialog(PhotoGallery.this);
		private Activity context;

		public AsyncData(Activity context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getResources().getString(R.string.wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... strUrls) {
			System.out.println("----Inside Do In background----");

			// Parsing gallery Data
			parseGalleryData(parsingArray, gallery_hit_date);
			// The selection runs even when the sync failed, so rows stored earlier are still
			// shown.
			try {

				dbAdapter.createDataBase();
				dbAdapter.openDataBase();

				String sel_gal_query = "";


				// A gallery tab id limits rows to the server's galleryItems list; otherwise a
				// non-empty xtra limits them to its ids; otherwise every row is taken. For
				// example, xtra "12,15" gives IN ('12','15'). galleryItems is cleared in the last
				// two cases, so the click handler passes an empty galTabItem.
				if(galTabId != null && !galTabId.isEmpty()) {
					sel_gal_query = "select imageId,name,title,description,imageOrder,imageURL from gallery"+ " WHERE imageId IN (" + toSqlInList(galleryItems) + ") ORDER BY imageOrder DESC";
				} else if(!TextUtils.isEmpty(xtra)) {
					galleryItems = "";
					sel_gal_query = "select imageId,name,title,description,imageOrder,imageURL from gallery"+ " WHERE imageId IN (" + toSqlInList(xtra) + ") ORDER BY imageOrder DESC";
				} else {
					sel_gal_query = "select imageId,name,title,description,imageOrder,imageURL from gallery ORDER BY imageOrder DESC";
					galleryItems = "";
				}

				System.out.println("test dev galTabId "+galTabId);
				System.out.println("test dev xtra "+xtra);
				System.out.println("test dev galleryItems "+galleryItems);
				System.out.println("test dev sel_gal_query "+sel_gal_query);

				gal_data = dbAdapter.selectRecordsFromDBList(sel_gal_query,
						null);

				System.out.println("Ordered data---" + gal_data.toString());

				dbAdapter.close();

				// Arrays are sized to the row count and filled by column: 0 id, 5 image URL, 2
				// title, 3 description.
				imgArray = new String[gal_data.size()];
				imgIdArray = new String[gal_data.size()];
				imgIdTitle = new String[gal_data.size()];
				imgDesc = new String[gal_data.size()];

				for (int i = 0; i < gal_data.size(); i++) {

					imgIdArray[i] = gal_data.get(i).get(0);
					imgArray[i] = gal_data.get(i).get(5);
					imgIdTitle[i] = gal_data.get(i).get(2);
					imgDesc[i] = gal_data.get(i).get(3);

					 System.out.println("Img Array-----"+imgArray[i]);

				}

			} catch (Exception exc) {
				System.out.println("Exception in Select Gallery Data--" + exc);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The grid is filled only while the spinner is still showing; if the user dismissed it
			// with the back key, the results are never displayed.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();

				// Showing Gallery
				showGallery(imgArray, imgIdTitle);

			}
		}

	}

	/**
	 * Takes a View so it can serve as a layout onClick handler; it only finishes this activity.
	 */
	public void onClickBack(View view) {
		finish();
	}

}
