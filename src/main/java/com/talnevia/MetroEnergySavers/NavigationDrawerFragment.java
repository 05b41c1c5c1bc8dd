/*
 * Builds the app's side menu and sends each tap to a screen. onCreateView reads the store website
 * and template id from the local database, then, when online, shows a spinner and asks the remote
 * service for the menu. getResultCallback fills the list, header image and colours, then installs
 * the click listener. Each tap closes the drawer, tells the host activity through
 * NavigationDrawerCallbacks, and then onItemSelect opens the screen that matches the item's CName.
 * The host must implement that interface and call setUp with its DrawerLayout before the
 * toggle-dependent methods run. Phone calls pass through a permission check that shares contectNo
 * with onRequestPermissionsResult.
 */
package com.talnevia.MetroEnergySavers;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.adapter.SideMenuAdapter;
import com.talnevia.MetroEnergySavers.calender.EventCalenderActivity;
import com.talnevia.MetroEnergySavers.model.side_menu.MenuData;
import com.talnevia.MetroEnergySavers.model.side_menu.MenuModel;
import com.talnevia.MetroEnergySavers.model.side_menu.Setting;
import com.talnevia.MetroEnergySavers.model.side_menu.Xtra;
import com.talnevia.MetroEnergySavers.multi_tab_option.ContactListActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.InformationActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.SingleDynamicFormActivity;
import com.talnevia.MetroEnergySavers.multi_tab_option.StoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Provides implementation of a navigation drawer UI.
 */
public class NavigationDrawerFragment extends Fragment
{

	static final String KEY_NAME = "KEY_NAME";
	private static String LOG_TAG = "NavigationDrawerFragment";
	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
	 * carrying this code.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	/** Shared preference key tracking whether the user has opened the drawer. */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	private ListView mDrawerListView;
	private View mFragmentContainerView;
	/**
	 * Written to the saved-state bundle in onSaveInstanceState and read back in onCreate, so it
	 * survives recreation of the fragment.
	 */
	private int mCurrentSelectedPosition = 0;
	/**
	 * Loaded from default shared preferences in onCreate with false as the default when the key
	 * has never been written.
	 */
	private boolean mUserLearnedDrawer;
	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ProgressDialog mProgressDialog;
	/**
	 * Rows returned for the website column of storeInformation; only row 0, column 0 is used, and
	 * it is copied into webURL.
	 */
	public ArrayList<ArrayList<String>> store_data;
	/**
	 * Application package name, used as the prefix for class names such as packegename +
	 * ".HomeScreen" when building explicit intents.
	 */
	public String packegename;
	/**
	 * Website URL from the local database; it stays null if that query yields no row, and then the
	 * Website/Webtab menu entry does nothing.
	 */
	private String webURL;
	CommonUtilities commonObj = new CommonUtilities();
	public ArrayList<ArrayList<String>> templateData = new ArrayList<ArrayList<String>>();
	private ImageView ivNavHeader;
	/**
	 * Menu entries from the last successful response; onItemSelect indexes it by the tapped list
	 * position, so it must match the adapter's data.
	 */
	ArrayList<MenuModel> modelList;
	LinearLayout llParent, llSubParent;
	/**
	 * Outlet template id from dnm_outlet_template; the value "4" makes Gallery entries open
	 * TemplateFour instead of PhotoGallery.
	 */
	String tempId = "";
	public static ArrayList<String> navList;
	ConnectionDetector cd;
	/**
	 * Profile values from CommonUtilities; entries 5 and 2 are sent with the menu request, so the
	 * list must have at least six items when online.
	 */
	ArrayList<String> user_credentials = new ArrayList<String>();
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Number chosen from a single-entry Contact Us item, kept so the call can be placed once
	 * permission is granted in onRequestPermissionsResult.
	 */
	private String contectNo;
	DBAdapter dbAdapter;

	/**
	 * Runs before onCreateView, so packegename and the restored position are ready before any menu
	 * item can be tapped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

		if (savedInstanceState != null)
		{
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
		}
		packegename = getActivity().getPackageName();
		templateData = commonObj.getTemplateColorArray(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Reads local data first and then starts the menu request; the drawer list stays empty until
	 * getResultCallback succeeds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		dbAdapter = DBAdapter.getDBAdapterInstance(getActivity());
		// An empty table makes get(0) throw, and the catch keeps the defaults. If the first query
		// is empty, webURL stays null and tempId stays "". If only the second is empty, tempId
		// alone stays "".
		try {
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();
			store_data = dbAdapter.selectRecordsFromDBList("select website from storeInformation",null);
			webURL = store_data.get(0).get(0);
			ArrayList<ArrayList<String>> dnm_outlet_templateData = dbAdapter.selectRecordsFromDBList("select tempId from dnm_outlet_template",null);
			tempId=   dnm_outlet_templateData.get(0).get(0);
			dbAdapter.close();
		}catch (Exception e){
			e.printStackTrace();
		}


		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mDrawerListView = (ListView) view.findViewById(R.id.mDrawerListView);
		ivNavHeader = (ImageView) view.findViewById(R.id.ivNavHeader);
		llParent = (LinearLayout) view.findViewById(R.id.llParent);
		llSubParent = (LinearLayout) view.findViewById(R.id.llSubParent);
		cd = new ConnectionDetector(getActivity());
		user_credentials = commonObj.getUserProfileInfo(getActivity());
		// When offline, no request is sent and no dialog is shown; the user only sees the alert,
		// and the list keeps no adapter.
		if(cd.isConnectingToInternet())
		{
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			// The result arrives asynchronously in getResultCallback, which dismisses the spinner
			// shown above.
			RetrofitHelper.getInstance().sideMenuInformation(getResultCallback, CommonUtilities.outletId, user_credentials.get(5), user_credentials.get(2), "menu");
		}else{
			alert.showAlertDialog(getActivity(), "Internet Connection Error", "Please connect to working Internet connection", false);
		}
		return view;
	}

	/**
	 * Handles the side menu response. The body is acted on only when there is one and its getCode()
	 * is 1; an error status or any other code just dismisses the dialog and leaves the drawer empty.
	 * A response that arrives after the screen was left, when getActivity() is null, is dropped.
	 */
	Callback<MenuData> getResultCallback =new Callback<MenuData>()
	{
		@Override
		public void onResponse(Call<MenuData> call, Response<MenuData> response)
		{
			if ((mProgressDialog != null) && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
			if(isAdded() && response.body() != null && response.body().getCode()==1){


				// The menu image URL is stored under MENU_IMAGE_URL only when it is non-empty, and
				// it is pushed to the host straight away if that host is a HomeScreen.
				if(response.body().getSetting() .getMenuimageurl()!=null && !response.body().getSetting() .getMenuimageurl().isEmpty()){
					Prefs.saveString(getActivity(), "MENU_IMAGE_URL", response.body().getSetting() .getMenuimageurl());
					if(getActivity() instanceof HomeScreen){
						((HomeScreen)getActivity()).setMenuImage(response.body().getSetting() .getMenuimageurl());
					}
				}

				modelList =response.body().getList();
				Setting setting=response.body().getSetting();
				// The adapter receives the layout code and text colour from the settings, so the
				// way rows look depends on the server response.
				SideMenuAdapter sideMenuAdapter = new SideMenuAdapter(getActivity(),modelList,setting.getLayout(),setting.getTexthex());
				mDrawerListView.setAdapter(sideMenuAdapter);

				Glide.with(getActivity()).load(setting.getImageurl()).fitCenter().into(ivNavHeader);
				// Color.parseColor throws IllegalArgumentException on a malformed hex string;
				// catching it lets the rest of the setup go on with the default background.
				try {
					llParent.setBackgroundColor(Color.parseColor(setting.getBghex()));
				}catch (Exception e){
					e.printStackTrace();
				}

				// Layout "1" hides the header image. Layout "3" tints the inner panel, gives it
				// 20px margins on each side and makes the header a 240sdp square. Any other value
				// keeps the XML layout.
				if(setting.getLayout().equals("1")){
					ivNavHeader.setVisibility(View.GONE);
				}else if(setting.getLayout().equals("3")){
					try {
						llSubParent.setBackgroundColor(Color.parseColor(setting.getMbghex()));
						LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						params.setMargins(20, 20, 20, 20);
						llSubParent.setLayoutParams(params);
						LinearLayout.LayoutParams  paramsNav = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._240sdp), getResources().getDimensionPixelSize(R.dimen._240sdp));
						ivNavHeader.setLayoutParams(paramsNav);
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				// The listener is set only after a successful response, so no tap can reach
				// onItemSelect before modelList holds data.
				mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The steps run in order: close the drawer, notify the host, then open the
						// destination. The first two are skipped before setUp and after onDetach,
						// when their fields are null.
						if (mDrawerLayout != null)
						{
							mDrawerLayout.closeDrawer(mFragmentContainerView);
						}
						if (mCallbacks != null)
						{
							mCallbacks.onNavigationDrawerItemSelected(position);
						}
						if (modelList != null)
						{
							onItemSelect(position);
						}
					}
				});

			}
		}
		@Override
		public void onFailure(Call<MenuData> call, Throwable t)
		{
			mProgressDialog.dismiss();
		}
	};

	/**
	 * Returns false until setUp has assigned mDrawerLayout.
	 */
	public boolean isDrawerOpen()
	{
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}
	/**
	 * Must be called by the host after the fragment is attached, because it looks up fragmentId in
	 * getActivity() and configures the activity's action bar.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout)
	{
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer
		// opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		ActionBar actionBar = getActionBar();
		actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(),	/* host Activity */
		mDrawerLayout,			/* DrawerLayout object */
		R.drawable.drawer, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		)
		{
			@Override
			public void onDrawerClosed(View drawerView)
			{
				super.onDrawerClosed(drawerView);
				// Drawer events can arrive after the fragment has been detached, when
				// getActivity() would be null, so the menu is refreshed only while it is added.
				if (!isAdded())
				{
					return;
				}

				getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				if (!isAdded())
				{
					return;
				}

				if (!mUserLearnedDrawer)
				{
					mUserLearnedDrawer = false;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, false).apply();
				}

				getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
		};

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				mDrawerToggle.syncState();
			}
		});

		// Registers the toggle so drawer open and close events reach the overrides above and keep
		// the action bar indicator in step.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * If permission is already granted, the call starts at once. If Android says a rationale
	 * should be shown, only a toast appears. Otherwise permission is requested, and the answer
	 * comes back with MY_PERMISSIONS_REQUEST_CALL_PHONE.
	 */
	public void checkphonepermission(Context context,String contect_no){
		int permission_status = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
		if(!(permission_status == PackageManager.PERMISSION_GRANTED )) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
				Toast.makeText(getActivity(), "Please enable phone call permission from setting", Toast.LENGTH_SHORT).show();
			} else {
				ActivityCompat.requestPermissions((Activity) context,
						new String[]{Manifest.permission.CALL_PHONE},
						MY_PERMISSIONS_REQUEST_CALL_PHONE);
			}
		}else{
			startCallService(contect_no);
		}
	}
	/**
	 * Builds an ACTION_CALL intent from a "tel:" URI, for example "tel:5551234" for no =
	 * "5551234". It checks the permission again before starting, and any exception from starting
	 * the call is only printed.
	 */
	private void startCallService(String no){
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + no));
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				checkphonepermission(getActivity(), no);
			} else {
				startActivity(intent);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * An empty grantResults array means the request was cancelled, so nothing happens. A grant
	 * calls the stored contectNo. A denial asks again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
				// The request was cancelled when no results are delivered
				if (grantResults.length == 0) {
					break;
				}
				// Only the first result is read, since the request above asks for CALL_PHONE
				// alone.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if(contectNo!=null)
						startCallService(contectNo);
				} else {
					// A denial triggers a new request with the same code, so the prompt can come
					// back until the user grants it or Android stops showing it.
					ActivityCompat.requestPermissions(getActivity(),
							new String[]{Manifest.permission.CALL_PHONE},
							MY_PERMISSIONS_REQUEST_CALL_PHONE);
				}
				break;
			}
		}
	}

	/**
	 * Fails fast with a clearer message when the host activity does not implement
	 * NavigationDrawerCallbacks, so later clicks can rely on mCallbacks.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			mCallbacks = (NavigationDrawerCallbacks) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	/**
	 * Clearing the reference makes the click listener skip the host callback once the fragment is
	 * detached.
	 */
	@Override
	public void onDetach()
	{
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	/**
	 * Relies on mDrawerToggle, so setUp must have run before a configuration change reaches this
	 * fragment.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The toggle handles the home/up button by opening or closing the drawer and returns true;
	 * other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private ActionBar getActionBar()
	{
		return getActivity().getActionBar();
	}

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public static interface NavigationDrawerCallbacks
	{
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Routes by the item's CName, and the first matching branch wins. Login-gated entries check
	 * the IS_LOGIN preference and show an alert instead of navigating. Most branches finish the
	 * host activity; the web, StoreDetail, Contact Us, eventcalendar, singleform and PunchSingle
	 * entries leave it on the back stack.
	 */
	private void onItemSelect(int position){

		MenuModel item = modelList.get(position);
			// An exact name match opens the screen by class name inside this package and passes
			// the item's label as an extra.
			if(item.getCName().equals("homeScreen")){
				Intent home= new Intent();
				home.setClassName(packegename,packegename+".HomeScreen");
				home.putExtra("label",item.getLabel());
				startActivity(home);
				getActivity().finish();
			}else if(item.getCName().equals("Points")){

				// Points and the other gated entries read IS_LOGIN with a default of false, so a
				// missing key counts as logged out.
				if(Prefs.getBoolean(getActivity(), "IS_LOGIN", false)){
					Intent myDenimIntent= new Intent();
					myDenimIntent.setClassName(packegename,packegename+".MyDenimDoller");
					myDenimIntent.putExtra("label",item.getTitle());
					startActivity(myDenimIntent);
					getActivity().finish();
				}
				else
					alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);

			}else if(item.getCName().equals("Reedem")){
				if(Prefs.getBoolean(getActivity(), "IS_LOGIN", false)){
					Intent reedemIntent= new Intent();
					reedemIntent.setClassName(packegename,packegename+".MyRedeem");
					reedemIntent.putExtra("label",item.getLabel());
					reedemIntent.putExtra("from","NavigationDrawerFragment");
					startActivity(reedemIntent);
					getActivity().finish();
				}
				else
					alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);

			}else if(item.getCName().equals("Reward Level")){
				if(Prefs.getBoolean(getActivity(), "IS_LOGIN", false)){
					Intent reward_level= new Intent();
					reward_level.setClassName(packegename,packegename+".SettingsNext");
					reward_level.putExtra("label",item.getLabel());
					startActivity(reward_level);
					getActivity().finish();
				}
				else
					alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);

			}else if(item.getCName().equals("Submit Receipt")){

				if(Prefs.getBoolean(getActivity(), "IS_LOGIN", false)){
					Intent receipt= new Intent();
					receipt.setClassName(packegename,packegename+".ReceiptSubmit");
					receipt.putExtra("label",item.getLabel());
					startActivity(receipt);
					getActivity().finish();
				}
				else
					alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);
			}else if(item.getCName().contains("weblink")) {
				// Any CName containing "weblink" stops here, so the later exact "weblink" test is
				// never reached with such a name.
				if (mDrawerLayout != null)
		        {
					mDrawerLayout.closeDrawer(mFragmentContainerView);
		        }
				// The target URL is handed over in the static CommonUtilities.URI field; only the
				// title travels in the intent.
				CommonUtilities.URI= Uri.parse(item.getXtra());
				startActivity(new Intent(getActivity(),WebbrowserActivity.class).putExtra("label", item.getTitle()));

			} else if(item.getCName().equals("Profile")){
			if(Prefs.getBoolean(getActivity(), "IS_LOGIN", false)){
				Intent profile= new Intent();
				profile.setClassName(packegename,packegename+".Profile");
				profile.putExtra("label",item.getLabel());
				startActivity(profile);
				getActivity().finish();
			}
			else
				alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);

		}else if(item.getCName().equals("Notification")){

			Intent notification= new Intent();
			notification.putExtra("label",item.getLabel());
			notification.setClassName(packegename,packegename+".NotificationListing");
			startActivity(notification);
			getActivity().finish();

		}else if(item.getCName().equals("Deals")){

			Intent deals= new Intent();
			deals.setClassName(packegename,packegename+".SpecialDeals");
			deals.putExtra("label",item.getLabel());
			startActivity(deals);
			getActivity().finish();
		}else if(item.getCName().contains("Gallery")){
			Intent galleryIntent = new Intent();
			galleryIntent.putExtra("label", item.getLabel());
			try {
				String xtra = item.getCName();
				if (xtra.contains("-")) {
					String id = xtra.substring(xtra.indexOf("-") + 1);
					galleryIntent.putExtra("galTabId", id);

				} else {
					galleryIntent.putExtra("galTabId", "");
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			// The template id read from the database chooses between the two gallery screens.
			if(tempId.equals("4")){
				galleryIntent.setClassName(packegename, packegename + ".TemplateFour");
			}else{
				galleryIntent.setClassName(packegename, packegename + ".PhotoGallery");
			}
			startActivity(galleryIntent);
			getActivity().finish();
		}
		else if(item.getCName().equals("Refer Friend")){

			if(Prefs.getBoolean(getActivity(), "IS_LOGIN", false)){
				Intent refer= new Intent();
				refer.setClassName(packegename,packegename+".ReferToFriend");
				refer.putExtra("label",item.getLabel());
				refer.putExtra("from","NavigationDrawerFragment");
				startActivity(refer);
				getActivity().finish();
			}
			else
				alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);

		}else if(item.getCName().equalsIgnoreCase("Store Locator")||item.getCName().contains("Store Locator")){
			// Matches both the exact name, case-insensitively, and names with a suffix. For
			// example, "Store Locator-5" opens StoreLocator with webTabId "5".
			if(Prefs.getBoolean(getActivity(), "IS_LOGIN", false)){
				Intent stores_loctor= new Intent();
				stores_loctor.setClassName(packegename,packegename+".StoreLocator");
				stores_loctor.putExtra("label",item.getLabel());
				try { String xtra = item.getCName();
					if (xtra.contains("-")) {
						String id = xtra.substring(xtra.indexOf("-") + 1);
						stores_loctor.putExtra("webTabId", id);
					} else {
						stores_loctor.putExtra("webTabId", "");
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				startActivity(stores_loctor);
				getActivity().finish();
			}
			else
				alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);

		}
		else if(item.getCName().equals("Website")||item.getCName().equals("Webtab")){
			// Only the exact names "Website" and "Webtab" reach this branch; it opens the website
			// URL read from the database and does nothing when that URL is null or empty.
			if(!CommonUtilities.isNullOrEmpty(webURL)){

					CommonUtilities.URI= Uri.parse(webURL);
					startActivity(new Intent(getActivity(),WebbrowserActivity.class).putExtra("label", item.getTitle()));

			}

		}
		else if(item.getCName().equals("Social Media")){
			Intent media= new Intent();
			media.setClassName(packegename,packegename+".SocialMedia");
			media.putExtra("label",item.getLabel());
			startActivity(media);
			getActivity().finish();


		}else if(item.getCName().equals("Punch Card")){

			if(Prefs.getBoolean(getActivity(), "IS_LOGIN", false)){
				Intent punch= new Intent();
				punch.setClassName(packegename,packegename+".Loyalty");
				punch.putExtra("label",item.getLabel());
				startActivity(punch);
				getActivity().finish();
			}
			else
				alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);


		}
		else if(item.getCName().equals("GPS Coupon")){


			if(Prefs.getBoolean(getActivity(), "IS_LOGIN", false)){
				Intent coupon= new Intent();
				coupon.setClassName(packegename,packegename+".GPRSCoupon");
				coupon.putExtra("label",item.getLabel());
				startActivity(coupon);
				getActivity().finish();
			}
			else
				alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);

		}
		else if(item.getCName().equals("Testimonial")){

			Intent testimonial= new Intent();
			testimonial.setClassName(packegename,packegename+".Testimonial");
			testimonial.putExtra("label",item.getLabel());
			startActivity(testimonial);
			getActivity().finish();
		}
		else if(item.getCName().equals("Information Tab")){

			Intent information= new Intent();
			information.setClassName(packegename,packegename+".Information");
			information.putExtra("label",item.getLabel());
			startActivity(information);
			getActivity().finish();
		}else if(item.getCName().equals("Settings")){

			Intent setting= new Intent();
			setting.setClassName(packegename,packegename+".SettingsDenim");
			setting.putExtra("label",item.getLabel());
			startActivity(setting);
			getActivity().finish();
		}else if(item.getCName().contains("infoTab")){
			Intent infoIntent = new Intent();
			infoIntent.setClassName(packegename, packegename + ".Information");
			infoIntent.putExtra("label", item.getLabel());
			try { String xtra = item.getCName();
				if (xtra.contains("-")) {
				String id = xtra.substring(xtra.indexOf("-") + 1);
				infoIntent.putExtra("parent_id", id);
			} else {
				infoIntent.putExtra("parent_id", "");
			}
			}catch (Exception e){
				e.printStackTrace();
			}
			startActivity(infoIntent);
			getActivity().finish();
		}else if(item.getCName().equals("weblink")){
			if(!CommonUtilities.isNullOrEmpty(item.getTabImgName())){
				CommonUtilities.URI= Uri.parse(item.getXtra());
				startActivity(new Intent(getActivity(),WebbrowserActivity.class).putExtra("label", item.getTitle()));
			}
		}else if(item.getCName().contains("StoreDetail")){
			if (mDrawerLayout != null)
			{
				mDrawerLayout.closeDrawer(mFragmentContainerView);
			}
			Intent storeDetailIntent = new Intent(getActivity(), StoreDetailActivity.class);
			storeDetailIntent.putExtra("label", item.getLabel());
			try { String xtra = item.getCName();
				if (xtra.contains("-")) {
					String id = xtra.substring(xtra.indexOf("-") + 1);
					storeDetailIntent.putExtra("xtra", id);
				} else {
					storeDetailIntent.putExtra("xtra", "");
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			startActivity(storeDetailIntent);

		}else if(item.getCName().contains("Webtab")){

			Intent media= new Intent(getActivity(),SocialMedia.class);
			media.putExtra("label",item.getLabel());
			try { String xtra = item.getCName();
				if (xtra.contains("-")) {
					String id = xtra.substring(xtra.indexOf("-") + 1);
					media.putExtra("webTabId", id);
				} else {
					media.putExtra("webTabId", "");
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			startActivity(media);
			getActivity().finish();
		}else if(item.getCName().equals("Contact Us")){
			List<Xtra> xtraarray=item.getXtraarray();
			try {
				// The numbers are packed as a JSON string such as
				// {"list":[{"no":"...","title":"..."}]} and passed in the "xtra" extra.
				if (xtraarray.size() > 1) {

					Intent contact = new Intent(getActivity(), ContactListActivity.class);
					contact.putExtra("label", item.getLabel());

					JSONArray array = new JSONArray();
					for (int i = 0; i < xtraarray.size(); i++) {
						JSONObject dataObj = new JSONObject();
						dataObj.put("no", xtraarray.get(i).getNo());
						dataObj.put("title", xtraarray.get(i).getTitle());
						array.put(dataObj);
					}
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("list", array);
					contact.putExtra("xtra",jsonObject.toString());
					// This second "label" put replaces the first, so the list screen receives the
					// item's title rather than its label.
					contact.putExtra("label", item.getTitle());
					startActivity(contact);



				} else if (xtraarray.size() == 1) {
					contectNo=xtraarray.get(0).getNo();
					checkphonepermission(getActivity(),contectNo);
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}else if(item.getCName().contains("singleform")) {
			if (Prefs.getBoolean(getActivity(), "IS_LOGIN", false)) {
				if (mDrawerLayout != null) {
					mDrawerLayout.closeDrawer(GravityCompat.START);
				}
				Intent informationIntent = new Intent(getActivity(), SingleDynamicFormActivity.class);
				informationIntent.putExtra("label", item.getLabel());
				try {
					String xtra = item.getCName();
					if (xtra.contains("-")) {
						String id = xtra.substring(xtra.indexOf("-") + 1);
						informationIntent.putExtra("xtra", id);
					} else {
						informationIntent.putExtra("xtra", "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				informationIntent.putExtra("label", item.getLabel());
				startActivity(informationIntent);
			} else {
				alert.showAlertDialog(getActivity(), "Alert", "Please login to view this feature.", false);
			}
		}else if(item.getCName().contains("form")){
			if (Prefs.getBoolean(getActivity(), "IS_LOGIN", false)) {
				Intent informationIntent = new Intent(getActivity(), InformationActivity.class);
				informationIntent.putExtra("label", item.getLabel());
				try { String xtra = item.getCName();
					if (xtra.contains("-")) {
						String id = xtra.substring(xtra.indexOf("-") + 1);
						informationIntent.putExtra("xtra", id);
					} else {
						informationIntent.putExtra("xtra", "");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				informationIntent.putExtra("label", item.getLabel());
				startActivity(informationIntent);
				getActivity().finish();
			}else{
				alert.showAlertDialog(getActivity(), "Alert","Please login to view this feature.", false);
			}
		}else if(item.getCName().equalsIgnoreCase("eventcalendar")){
			try{
				if (mDrawerLayout != null)
				{
					mDrawerLayout.closeDrawer(mFragmentContainerView);
				}


				Intent i = new Intent(getActivity(), EventCalenderActivity.class);
				i.putExtra("class", "HomeScreen");
				i.putExtra("label", item.getTitle());
				i.putExtra("webTabId", item.getXtra());
				startActivity(i);
			}catch (Exception e){
				e.printStackTrace();
			}
		}else if(item.getCName().contains("PunchSingle")){
			if (Prefs.getBoolean(getActivity(), "IS_LOGIN", false)) {
				String xtra_id = "";
				if (item.getCName().contains("-")) {
					xtra_id = item.getCName().substring(item.getCName().indexOf("-") + 1);
					Intent loyalty = new Intent(getActivity(), LoyaltyDescription.class);
					loyalty.putExtra("Id", xtra_id);
					startActivity(loyalty);

				} else {
					Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
				}
			}else{
				alert.showAlertDialog(getActivity(),"Alert", "Please login to view this feature.", false);
			}
		}
		// Runs after every branch, including ones that showed an alert or matched nothing, so the
		// tapped row is always marked checked.
		mDrawerListView.setItemChecked(position, true);
	}
}
