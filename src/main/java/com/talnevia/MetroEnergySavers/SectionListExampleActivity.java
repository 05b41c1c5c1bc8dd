/*
 * Shows a sectioned history list whose content depends on the "position" extra: orders,
 * redemptions, transfers received, transfers sent or referral awards. onCreate first styles the
 * header, background and list from the first row of the template colour array. It then opens the
 * local database and runs a query for each distinct day, newest first. Rows for each day are
 * collected under a formatted date key in map_total. That map is flattened into items, with a
 * SectionItem heading followed by one EntryItem per row, and handed to EntryAdapter. The pointType
 * extra switches labels and value prefix between points and dollars. headerSettings wires a text
 * back button, and on tablets the hardware back key is swallowed.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SectionListExampleActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Copied from Login.tempId when the activity instance is constructed, so later changes to
	 * Login.tempId do not reach this instance.
	 */
	public String tempId = Login.tempId; // Template Id
	/**
	 * The four colour strings are static, so every instance shares them and the last onCreate to
	 * run decides their values; they come from columns 6, 7, 5 and 8 of template row 0.
	 */
	static public String point_head_hex; // List Header Background Color Hex Value
	static public String point_subhead_hex;
	static public String title_value_hex;
	static public String point_headtitle_hex;// List Header Text Color Hex Value
	public ArrayList<ArrayList<String>> templateData; // Template Data Object
	public ArrayList<ArrayList<String>> select_data; // ArrayList For Holding
														// Select Query Result
														// Inside For Loop
	public ArrayList<ArrayList<String>> select_date; // ArrayList For Holding
														// Select Query Result
														// [Date]
	private ArrayList<HashMap<String, String>> arrayLocal; // ArrayList For
															// Holding Data
															// Value
	ArrayList<Item> items = new ArrayList<Item>(); // ArrayList For Section List
	HashMap<String, String> map; // HashMap For Section List
	/**
	 * A LinkedHashMap keeps sections in the order the date query returned them, newest first. If
	 * getDate turns two day strings into the same text, the later day's list replaces the earlier
	 * one but keeps the earlier position.
	 */
	Map<String, ArrayList<HashMap<String, String>>> map_total = new LinkedHashMap<String, ArrayList<HashMap<String, String>>>();
	DBAdapter dbAdapter; // Local DB Class Object
	RelativeLayout subheader, list_lenear; // Views Of xml Resource File
	TextView label, tvBack, tv_title, tv_dollor, tv_left, tv_right; // XML File
																	// Views
	String title_text, dollor_text; // Store Values Passed From Intent
	String usedText, earnedText, pType; // Key Type
	String type;
	boolean isTab;
	String pointType;
	public MyApplication getApp() {
        return ((MyApplication)this.getApplication());
    }
	/**
	 * Field initialisers run inside the constructor, so this is the activity itself and is usable
	 * once onCreate runs.
	 */
	Context mContext = this;
	LinearLayout dashboard_top_container;
	CommonUtilities commonObj = new CommonUtilities();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try {

			// isTab later decides whether the navigation button is shown and whether the back key
			// leaves the screen.
			isTab = getApp().isTablet(mContext);
			System.out.println("Devive Info ---"+ isTab);
			
			
			// Getting Intent Extras
			Bundle extras = getIntent().getExtras();
			// A missing extras Bundle or colour string throws inside this try and is only printed,
			// so nothing after the failing line in the block runs.
			title_text = extras.getString("title_text");
			dollor_text = extras.getString("doller_text");
			// getInt returns 0 when the key is absent. Position 0 matches none of the branches
			// below, so the list is created empty.
			position = extras.getInt("position");
			pointType=extras.getString("pointType");
			System.out.println("Position---" + position);
			label = (TextView) findViewById(R.id.label);
			tvBack = (TextView) findViewById(R.id.tvBack);
			tv_title = (TextView) findViewById(R.id.list_title);
			tv_dollor = (TextView) findViewById(R.id.list_dollor);
			tv_left = (TextView) findViewById(R.id.text_left);
			tv_right = (TextView) findViewById(R.id.text_right);
			ListView mlist = (ListView) findViewById(R.id.listView1);
			Button mNavigation=(Button)findViewById(R.id.navigation_btn);
			dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);
			subheader = (RelativeLayout) findViewById(R.id.subheader);
			list_lenear = (RelativeLayout) findViewById(R.id.list_lenear);

			label.setText(title_text);

			// Row 0 columns used here: 0 and 1 for the header gradient, 2 for header text, 3 for
			// the list background, 5 to 8 for the static fields, 9 for an optional image name, and
			// 10 for the title text. Color.parseColor throws on text it cannot parse, which lands
			// in the catch below.
			templateData = commonObj.getTemplateColorArray(this);

			point_head_hex = templateData.get(0).get(6);
			point_subhead_hex = templateData.get(0).get(7);
			title_value_hex = templateData.get(0).get(5);
			point_headtitle_hex = templateData.get(0).get(8);

			// Column 1 is passed twice, so the gradient runs from column 0 to column 1 and then
			// stays at column 1.
			GridentHeaderBg grid = new GridentHeaderBg(
					new int[] { Color.parseColor(templateData.get(0).get(0)),
							Color.parseColor(templateData.get(0).get(1)),
							Color.parseColor(templateData.get(0).get(1)) }, 0);

			subheader.setBackgroundDrawable(grid.SetTransparency(10));

			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			
			// When index 9 is non-empty, its image is the container background instead of the
			// tempId background resources below. A tempId other than "1" to "4" leaves the
			// container background unchanged.
			if (templateData.get(0).get(9) != null
					&& !templateData.get(0).get(9).equals("")) {
				String path = CommonUtilities.getImagePath(templateData.get(0)
						.get(9));
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// Both tile modes are REPEAT, so a small image is repeated across the container
				// rather than stretched.
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
				bitmapDrawable.setTileModeXY(
						Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);
				dashboard_top_container.setBackgroundDrawable(bitmapDrawable);
				
			} else if (tempId.equals("1")) {
				dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);			
			} else if (tempId.equals("2")) {
				dashboard_top_container.setBackgroundResource(R.drawable.bg);
			}else if (tempId.equals("3")) {
				dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
			}
			else if (tempId.equals("4")) {
				dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
			}

			tv_title.setTextColor(Color.parseColor(templateData.get(0).get(10)));
			tv_dollor
					.setTextColor(Color.parseColor(templateData.get(0).get(10)));
			tv_left.setTextColor(Color.parseColor(point_headtitle_hex));
			tv_right.setTextColor(Color.parseColor(point_headtitle_hex));
			list_lenear.setBackgroundColor(Color.parseColor(point_head_hex));

			mlist.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));

			// Only the exact string "1" selects points wording with an empty prefix. Any other
			// value selects dollars with a "$ " prefix, so a stored 150 is shown as "$ 150". A
			// null pointType throws here.
			if(pointType.equals("1"))
			{
				earnedText=getResources().getString(R.string.pointsearned);
				usedText=getResources().getString(R.string.pointsused);
				pType=getResources().getString(R.string.points);
				type="";
			}
			else
			{
				earnedText=getResources().getString(R.string.dollarsearned);
				usedText=getResources().getString(R.string.dollarsused);
				pType=getResources().getString(R.string.dollars);
				type="$ ";
			}
			// The navigation button stays hidden on phones; on tablets its click goes to onClick,
			// which calls onBackPressed.
			if(isTab)
			{
				mNavigation.setVisibility(View.VISIBLE);
				mNavigation.setText("My "+pType);
				mNavigation.setOnClickListener(this);
			}
			
			tv_title.setText(title_text);
			tv_dollor.setText(dollor_text);

			// The database is opened before any branch queries it and closed once at the end,
			// after whichever branch ran.
			dbAdapter = DBAdapter.getDBAdapterInstance(this);
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();

			// Each branch works in two stages. One query returns each distinct day as yyyy-mm-dd,
			// newest first, and a second query per day fetches that day's rows. For example,
			// orders on two days give two sections, each followed by its own invoice rows.
			if (position == 1) // Orders, grouped by order date
			{
				tv_left.setText(getResources().getString(R.string.invoiceno));
				tv_right.setText(earnedText);
				select_date = dbAdapter
						.selectRecordsFromDBList(
								"select strftime('%Y-%m-%d', orderDate)  from dnm_members_orders group by strftime('%Y-%m-%d', orderDate) order by orderDate DESC",
								null);
				System.out.println("Select Query Position 1------"
						+ select_date);
				for (int i = 0; i < select_date.size(); i++) {
					// A new list for each day, so each map_total value holds only that day's rows.
					arrayLocal = new ArrayList<HashMap<String, String>>();
					String selectAll = "select orderInvoiceNo,orderPoints from dnm_members_orders  WHERE strftime('%Y-%m-%d', orderDate)="
							+ "'" + select_date.get(i).get(0) + "'";
					select_data = dbAdapter.selectRecordsFromDBList(selectAll,
							null);
					System.out.println("Select Inside Loop------" + select_date);
					for (int j = 0; j < select_data.size(); j++) {

						map = new HashMap<String, String>();
						// The keys "InvoiceNo" and pType, the localised label, must match the keys
						// read back in the flattening loop below, or the entries show null.
						map.put("InvoiceNo", select_data.get(j).get(0));
						map.put(pType, type+select_data.get(j).get(1));
						arrayLocal.add(map);
					}
					// The formatted date is both the section heading and the map key, so it
					// decides how days are merged.
					String date = commonObj.getDate(select_date.get(i).get(0));
					map_total.put(date, arrayLocal);
					System.out.println("Map Total Values----" + map_total);
				}

				// Flattens the map in its insertion order into one list: a SectionItem for each
				// date, then an EntryItem for each row of that date.
				for (String reDate : map_total.keySet()) {
					ArrayList<HashMap<String, String>> groupList = map_total
							.get(reDate);
					items.add(new SectionItem(reDate));
					for (int i = 0; i < groupList.size(); i++) {
						HashMap<String, String> mapValues = groupList.get(i);

						items.add(new EntryItem(
								mapValues.get("InvoiceNo"),
								mapValues.get(pType)));
					}
				}
			}

			else if (position == 2) // Redemptions, grouped by redeem date
			{
				tv_left.setText(getResources().getString(R.string.invoiceno));
				tv_right.setText(usedText);
				String selectquery = "select strftime('%Y-%m-%d', reDate)  from dnm_redeem group by strftime('%Y-%m-%d', reDate) order by reDate DESC";
				System.out.println("Select Redeem Query---------"
						+ selectquery);
				select_date = dbAdapter.selectRecordsFromDBList(selectquery,
						null);
				System.out.println("Select Query Position 2------" + select_date);
				for (int i = 0; i < select_date.size(); i++) {
					arrayLocal = new ArrayList<HashMap<String, String>>();
					String selectAll = "select reInvoiceNo,rePoints from dnm_redeem  WHERE strftime('%Y-%m-%d', reDate)="
							+ "'" + select_date.get(i).get(0) + "'";
					System.out.println("Select Query Inside Foor Loop-" + selectAll);
					select_data = dbAdapter.selectRecordsFromDBList(selectAll,
							null);
					System.out.println("Select Query Inside For Loop Position 2------" + select_date);
					for (int j = 0; j < select_data.size(); j++) {

						map = new HashMap<String, String>();
						map.put("InvoiceNo", select_data.get(j).get(0));
						map.put(pType, type+select_data.get(j).get(1));
						arrayLocal.add(map);
					}
					String date = commonObj.getDate(select_date.get(i).get(0));
					map_total.put(date, arrayLocal);
					System.out.println("Map TotalRedeem Values Position 2----" + map_total);
				}

				for (String reDate : map_total.keySet()) {
					ArrayList<HashMap<String, String>> groupList = map_total
							.get(reDate);
					items.add(new SectionItem(reDate));
					for (int i = 0; i < groupList.size(); i++) {
						HashMap<String, String> mapValues = groupList.get(i);

						items.add(new EntryItem(
								mapValues.get("InvoiceNo"),
								mapValues.get(pType)));
					}
				}
			} else if (position == 3) // Transfers received
			{
				// Only transfers with a non-empty sender are counted. The filter is in both
				// queries, so a day holding only outgoing transfers yields no empty section. The
				// sender goes in the left column.
				tv_left.setText(getResources().getString(R.string.transferin));
				tv_right.setText(getResources().getString(
						R.string.transferred));
				String selectquery = "select strftime('%Y-%m-%d', transDate) from dnm_transfer where transFrm !='' group by strftime('%Y-%m-%d',transDate) order by transDate DESC";
				System.out.println("Query Trans In------"+ selectquery);
				select_date = dbAdapter.selectRecordsFromDBList(selectquery,
						null);
				System.out.println("Select Query Position 3------" + select_date);
				for (int i = 0; i < select_date.size(); i++) {
					arrayLocal = new ArrayList<HashMap<String, String>>();
					String selectAll = "select transFrm,transPoints from dnm_transfer  WHERE strftime('%Y-%m-%d', transDate)="
							+ "'" + select_date.get(i).get(0) + "' and transFrm !=''";
					System.out.println("Select Query Trans In Result----"+ selectAll);
					select_data = dbAdapter.selectRecordsFromDBList(selectAll,null);
					System.out.println("Select Query Inside For Loop Position 3------" + select_date);
					for (int j = 0; j < select_data.size(); j++) {

						map = new HashMap<String, String>();
						map.put("InvoiceNo", select_data.get(j).get(0));
						map.put(pType, type+select_data.get(j).get(1));
						arrayLocal.add(map);
					}
					String date = commonObj.getDate(select_date.get(i).get(0));
					map_total.put(date, arrayLocal);
					System.out.println("Map Inside  Position 3------"+ map_total);
				}
				for (String reDate : map_total.keySet()) {
					ArrayList<HashMap<String, String>> groupList = map_total.get(reDate);
					items.add(new SectionItem(reDate));
					for (int i = 0; i < groupList.size(); i++) {
						HashMap<String, String> mapValues = groupList.get(i);
						items.add(new EntryItem(mapValues.get("InvoiceNo"),
								mapValues.get(pType)));
					}
				}
			}

			else if (position == 4) // Transfers sent
			{
				// Mirror of the previous branch using the recipient column, again filtered in both
				// the day query and the row query.
				tv_left.setText(getResources().getString(R.string.transferredto));
				tv_right.setText(getResources().getString(R.string.transferred));
				String selectquery = "select strftime('%Y-%m-%d', transDate) from dnm_transfer where transTo !='' group by strftime('%Y-%m-%d',transDate) order by transDate DESC ";
				System.out.println("Query Trans To Position 4------" +selectquery);
				select_date = dbAdapter.selectRecordsFromDBList(selectquery,null);
				System.out.println("Select Query Position 4------" + select_date);
				for (int i = 0; i < select_date.size(); i++) {
					arrayLocal = new ArrayList<HashMap<String, String>>();
					String selectAll = "select transTo ,transPoints from dnm_transfer  WHERE strftime('%Y-%m-%d', transDate)="
							+ "'" + select_date.get(i).get(0)+ "'"+" and transTo !=''";
					
					select_data = dbAdapter.selectRecordsFromDBList(selectAll,null);
					System.out.println("Select Query Inside For Loop Position 4-----" + select_date);
					for (int j = 0; j < select_data.size(); j++) {
						map = new HashMap<String, String>();
						map.put("InvoiceNo", select_data.get(j).get(0));
						map.put(pType, type+select_data.get(j).get(1));
						arrayLocal.add(map);
					}
					String date = commonObj.getDate(select_date.get(i).get(0));
					map_total.put(date, arrayLocal);
					System.out.println("Map Inside  Position 3------"+ map_total);

				}
				for (String reDate : map_total.keySet()) {
					ArrayList<HashMap<String, String>> groupList = map_total
							.get(reDate);
					items.add(new SectionItem(reDate));
					for (int i = 0; i < groupList.size(); i++) {
						HashMap<String, String> mapValues = groupList.get(i);
						items.add(new EntryItem(
								mapValues.get("InvoiceNo"),
								mapValues.get(pType)));
					}
				}
			} else if (position == 5) // Referral awards
			{
				// The title gets the amount suffix, and tv_right is not set in this branch, so it
				// keeps its layout text.
				tv_title.setText(title_text+" "+ getResources().getString(R.string.amount));
				tv_left.setText(getResources().getString(R.string.awardforamount));
				String selectquery = "select strftime('%Y-%m-%d', refDate)  from denim_referal_frnd group by strftime('%Y-%m-%d', refDate) order by refDate DESC";
				System.out.println("Referal Query------" + selectquery);
				select_date = dbAdapter.selectRecordsFromDBList(selectquery,null);
				System.out.println("Select From Referal----" + select_date);
				for (int i = 0; i < select_date.size(); i++) {
					arrayLocal = new ArrayList<HashMap<String, String>>();
					String selectAll = "select refPoint,refFrndName from denim_referal_frnd  WHERE strftime('%Y-%m-%d', refDate)="
							+ "'" + select_date.get(i).get(0) + "'";
					select_data = dbAdapter.selectRecordsFromDBList(selectAll,null);
					System.out.println("Select From Referal Points----" + select_date);
					for (int j = 0; j < select_data.size(); j++) {
						map = new HashMap<String, String>();
						// Column order is swapped relative to the select: the friend name (column
						// 1) fills the left slot and the points (column 0) the right.
						map.put("InvoiceNo", select_data.get(j).get(1));
						map.put(pType, type+select_data.get(j).get(0));
						arrayLocal.add(map);
					}
					String date = commonObj.getDate(select_date.get(i).get(0));
					map_total.put(date, arrayLocal);
					System.out.println("Select From Referal Map----" + select_date);

				}
				for (String reDate : map_total.keySet()) {
					ArrayList<HashMap<String, String>> groupList = map_total
							.get(reDate);
					items.add(new SectionItem(reDate));
					for (int i = 0; i < groupList.size(); i++) {
						HashMap<String, String> mapValues = groupList.get(i);
						items.add(new EntryItem(
								mapValues.get("InvoiceNo"),
								mapValues.get(pType)));
					}
				}
			}

			dbAdapter.close();
			// The adapter gets whatever items were collected; an unmatched position or a day query
			// with no rows gives an empty list.
			mlist.setAdapter(new EntryAdapter(this, items));
		} catch (Exception s) {
			System.out.println("Exception In Section List Class-" + s);
		}

		// Called outside the try, so the back button is wired even when list building failed part
		// way.
		headerSettings();
	}

	/**
	 * Shows the subheader and swaps the image back button for a text label that finishes the
	 * activity. The back title text comes from the "backButtonLabel" extra. Its own try means a
	 * colour or lookup failure there still lets the back button be wired.
	 */
	private void headerSettings() {
		subheader.setVisibility(View.VISIBLE);
		ImageView img_back_button = (ImageView) findViewById(R.id.img_back_button);
		try {
			TextView backLabel=(TextView)findViewById(R.id.tvBackTitle);
			backLabel.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			backLabel.setText(getIntent().getStringExtra("backButtonLabel"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		img_back_button.setVisibility(View.GONE);
		tvBack.setVisibility(View.VISIBLE);

		tvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Boxed Integer holding the "position" extra. It is set in onCreate and compared against int
	 * literals by unboxing.
	 */
	Integer position;
	@Override
	public void onClick(View v) {
		
			
			// Only the navigation button id is handled; other views registered with this listener
			// do nothing.
			if(v.getId()==R.id.navigation_btn)
			onBackPressed();
			
		

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
	    // The back key is always consumed. On tablets it does nothing, and on phones it calls
	    // onBackPressed. The volume branches behave the same as the final default call.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	       if(isTab)
	       {
	    	   System.out.println("Dnt Go Back from Dashboard");
	       }
	       else
	    	   onBackPressed();
	       return true;
	    }
	    else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
	    	
	    	return  super.onKeyDown(keyCode, msg);
        
	    }
	    else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
	    	
	    	return  super.onKeyDown(keyCode, msg);
        
	    }
	    return super.onKeyDown(keyCode, msg);
	}
	
}
