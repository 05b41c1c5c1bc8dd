/*
 * Shows a swipeable gallery of images read from the local gallery table, starting at the index
 * passed in the launching intent, and lets the user share the image on screen. onCreate styles the
 * header and background from template colour data, picks a query from the intent extras, and binds
 * the rows to a ViewPager through ViewAdapter. A page listener keeps position, shareimgName,
 * shareImgUrl and caption in step with the selected page, and the action sheet's share handlers
 * read those fields. Email sharing also starts AsyncPostShare, which calls postShare on a
 * background thread and leaves the server reply in response.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.talnevia.MetroEnergySavers.helper.TouchImageView;
import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Covers the deprecated calls used below, such as setBackgroundDrawable and the Apache HTTP client
 * classes.
 */
@SuppressWarnings("deprecation")
public class PhotoGalleryDetail extends Activity implements OnClickListener {

	private LinearLayout dashboard_top_container;
	private int i = 0;
	private ViewPager viewPager;
	/**
	 * One inner list per gallery row, in the query's column order: imageId, name, description,
	 * title, imageURL, so indices 0 to 4.
	 */
	public ArrayList<ArrayList<String>> gal_img;
	private String fbUSERID;
	private DBAdapter dbAdapter;
	/**
	 * One-based page number for display, always position + 1; position 0 shows "1 of N".
	 */
	private int pindex = 0;
	private TextView desc;
	private TextView label;
	private TextView pro_name;
	private TextView photo_no;
	private ImageButton nxt;
	private ImageButton pre;
	private ImageView img_back_button;
	private TextView tvBack;
	/**
	 * Describe the page now on screen and are read by the share handlers; they are refreshed in
	 * onCreate and in onPageSelected.
	 */
	private String shareImgUrl,shareimgName,caption;
	private Button right_btn;
	private RelativeLayout subheader;
	/**
	 * Zero-based index of the current page, used by the Facebook and Twitter handlers and by
	 * postShare to pick the image id.
	 */
	private int position;
	/**
	 * Copied from Login.tempId when the activity is constructed; its value selects the layout
	 * variant in onCreate and onPageSelected.
	 */
	private String tempId = Login.tempId;
	private RelativeLayout photoContainer;
	private RelativeLayout nextpre;
	private Display display;
	private CommonUtilities commonObj = new CommonUtilities(); 
	private ArrayList<String> templateInfo = new ArrayList<String>();
	private ArrayList<ArrayList<String>> templateData;
	private ArrayList<String> parsingArray = new ArrayList<String>();
	/**
	 * Written by postShare on the background thread and read afterwards in onPostExecute.
	 */
	private String response;
	/**
	 * Screen width in pixels, measured in onCreate and reused as the action sheet width.
	 */
	int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phto_detail);
		try {
			// getExtras() returns null when the intent has no extras, and the resulting exception
			// lands in the catch below and skips all remaining setup.
			position = getIntent().getExtras().getInt("position");
			dbAdapter = DBAdapter.getDBAdapterInstance(PhotoGalleryDetail.this);
			templateInfo = commonObj.getTemplateInfo(PhotoGalleryDetail.this);
			templateData  = commonObj.getTemplateColorArray(PhotoGalleryDetail.this);
			
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			width = displayMetrics.widthPixels; 
			fbUSERID = commonObj.getFBUserId(PhotoGalleryDetail.this);
			parsingArray = commonObj.getParsingArray(PhotoGalleryDetail.this);
			label = (TextView) findViewById(R.id.label);
			nxt = (ImageButton) findViewById(R.id.nxt);
			nxt.setVisibility(View.GONE);
			pre = (ImageButton) findViewById(R.id.pre);
			pre.setVisibility(View.GONE);
			desc = (TextView) findViewById(R.id.desc);

			photo_no = (TextView) findViewById(R.id.photo_no);
			pro_name = (TextView) findViewById(R.id.pro_name);
			viewPager = (ViewPager) findViewById(R.id.frame_container);

			photoContainer = (RelativeLayout) findViewById(R.id.containerphoto);
			nextpre = (RelativeLayout) findViewById(R.id.nextpre);
			
			img_back_button = (ImageView) findViewById(R.id.img_back_button);

			tvBack = (TextView) findViewById(R.id.tvBack);
			
			right_btn = (Button) findViewById(R.id.right_btn);
			right_btn.setVisibility(View.VISIBLE);
			right_btn.setBackgroundResource(R.drawable.sharess);
			right_btn.setOnClickListener(this);
			
			img_back_button.setVisibility(View.GONE);
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			subheader =  (RelativeLayout)findViewById(R.id.subheader);
			// Builds the header gradient from the first template row: colour 0 followed by colour
			// 1 twice; every colour string here must parse, or Color.parseColor throws and the
			// rest of setup is skipped.
			subheader.setBackgroundDrawable(new GridentHeaderBg(new int[] {Color.parseColor(templateData.get(0).get(0)),Color.parseColor(templateData.get(0).get(1)),Color.parseColor(templateData.get(0).get(1))},0).SetTransparency(10));
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			dashboard_top_container = (LinearLayout)findViewById(R.id.dashboard_top_container);		
			// Column 9 holds a background image name; when it is set, templates "5" and "6" use
			// the solid colour in column 3 and the others tile the image decoded from its local
			// path.
			if (templateData.get(0).get(9) != null && !templateData.get(0).get(9).equals("")) {
				if(tempId.equals("5") || tempId.equals("6")){
				dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
				}else{
				String imgPath = CommonUtilities.getImagePath(templateData.get(0).get(9));
				BitmapDrawable bmImg = new BitmapDrawable(BitmapFactory.decodeFile(imgPath));
				bmImg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				dashboard_top_container.setBackgroundDrawable(bmImg);
				}

			} else {
				// With no image name, the template id picks a bundled drawable; any id other than
				// "1" to "4" leaves the background as the layout defines it.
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
			
			// The database is created if needed and opened before the query, then closed straight
			// after the rows are read.
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();

			String xtra = getIntent().getStringExtra("xtra");
			String galleryTab = getIntent().getStringExtra("galTabItem");

			String query = "";
			// galleryTab wins over xtra; either value is placed as-is inside IN (...), so it must
			// be a comma-separated id list, e.g. "3,7" gives imageId IN (3,7). With neither, every
			// row is loaded; all three order by imageOrder descending.
			if (galleryTab != null && !galleryTab.isEmpty()) {
				query = "select imageId,name,description,title,imageURL from gallery where imageId IN ("
						+ galleryTab + ") ORDER BY imageOrder DESC";

			} else if (!TextUtils.isEmpty(xtra)) {
				query = "select imageId,name,description,title,imageURL from gallery where imageId IN ("
						+ xtra + ") ORDER BY imageOrder DESC";

			} else {
				query = "select imageId,name,description,title,imageURL from gallery ORDER BY imageOrder DESC";

			}
			gal_img = dbAdapter.selectRecordsFromDBList(query, null);
			dbAdapter.close();
			System.out.println("gallery images" + gal_img);
			pro_name.setTextColor(Color.parseColor(templateData.get(0).get(10)));
			// E.g. starting at position 2 of 5 rows shows "3 of 5".
			pindex = position + 1;
			photo_no.setTextColor(Color.parseColor(templateData.get(0).get(10)));
			photo_no.setText(pindex + " of " + gal_img.size());
			// position must be below gal_img.size(); otherwise get throws and the catch skips the
			// rest of setup.
			shareimgName = gal_img.get(position).get(1);
			shareImgUrl = gal_img.get(position).get(4);
			caption = gal_img.get(position).get(3);
			
		
			// Templates "5" and "6" put the title in label and the description in pro_name, and
			// hide the description box and the next/previous bar; other templates show a fixed
			// gallery label and the title.
			if(tempId.equalsIgnoreCase("5")  || tempId.equalsIgnoreCase("6") ){
				label.setText(gal_img.get(position).get(3));
				pro_name.setText(gal_img.get(position).get(2));
				photoContainer.setBackgroundDrawable(null);
				desc.setVisibility(View.GONE);
				nextpre.setVisibility(View.GONE);
				display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				

			
			}else{
				label.setText(R.string.gallery);
				pro_name.setText(gal_img.get(position).get(3));
			}
			
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			ViewAdapter adapter = new ViewAdapter(PhotoGalleryDetail.this,
					gal_img, position);

			viewPager.setAdapter(adapter);
			// The page listener is added after this call, so it does not see the starting page;
			// the counter and share fields for it come from the assignments above.
			viewPager.setCurrentItem(position);

			viewPager
					.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							// The parameter shadows the field, so the field is written through
							// PhotoGalleryDetail.this; the size check keeps get from going out of
							// range.
							if (gal_img != null && gal_img.size() > position) {
								PhotoGalleryDetail.this.position = position;
								pindex = position + 1;
								photo_no.setText(pindex + " of " + gal_img.size());
								shareimgName = gal_img.get(position).get(1);
								shareImgUrl = gal_img.get(position).get(4);
								caption = gal_img.get(position).get(3);
								List<String> dataArray = gal_img
										.get(position);
								// Size checks guard the description (index 2) and title (index 3)
								// lookups against short rows.
								if (dataArray != null && dataArray.size() > 2) {
									desc.setText(dataArray.get(2));
								}

								if (dataArray != null && dataArray.size() > 3) {
									if(tempId.equalsIgnoreCase("5")  || tempId.equalsIgnoreCase("6") ){
										label.setText(dataArray.get(3));
										pro_name.setText(dataArray.get(2));
									}else{
										pro_name.setText(dataArray.get(3));
									}
								}
							}

						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {

						}

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}
					});
			desc.setTextColor(Color.parseColor(templateData.get(0).get(10)));
			// Fills the description box for the starting page; later pages update it in
			// onPageSelected.
			desc.setText(gal_img.get(position).get(2).toString());

		} catch (Exception e) {
			// Any setup failure ends here; the activity stays open with whatever was set before
			// the failure.
			System.out.println("Exception in PhotoGallery Class-" + e);
			e.printStackTrace();
		}
        // Opens a Flurry session, logs one "Gallery" event with the starting image's title and
        // closes it again; if setup failed and gal_img is null, the exception is caught below.
        try {
            
            FlurryAgent.setReportLocation(false);
            FlurryAgent.setCaptureUncaughtExceptions(false);
            FlurryAgent.onStartSession(getApplicationContext(),Constants.flurryKey);
            Map<String, String> eventData = new HashMap<String, String>();
            eventData.put("title",gal_img.get(position).get(3) );
           
            FlurryAgent.logEvent("Gallery",eventData);
            FlurryAgent.onEndSession(getApplicationContext());            
        }catch(Exception ex){
            System.out.println("Exception In Social Flurry()-" + ex.getMessage() );
        }  
	}

	/**
	 * Supplies one page per gallery row; each page is inflated on demand, added to the container
	 * and returned as its own key, which is why isViewFromObject compares by identity.
	 */
	public class ViewAdapter extends PagerAdapter {
		ArrayList<ArrayList<String>> galImage;
		Context context;
		LayoutInflater inflater;

		public ViewAdapter(Context context,
				ArrayList<ArrayList<String>> galImage, int position) {
			this.galImage = galImage;
			this.context = context;
		}

		@Override
		public int getCount() {
			return galImage.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup containerview, int position) {
			// The inflater is fetched again on every call and kept in the field.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View viewLayout = inflater.inflate(R.layout.viewpager,
					containerview, false);

			TextView txt = (TextView) viewLayout.findViewById(R.id.txt);

			System.out.println("test robin galImage.get(position).get(2)  "
					+ galImage.get(position).get(2));
			// The page caption shows the description column.
			txt.setText(galImage.get(position).get(2));
			TouchImageView img = (TouchImageView) viewLayout
					.findViewById(R.id.img);
			// Limits pinch zoom on TouchImageView to a factor of 2.
			img.setMaxZoom(2);
			String imageUrl = galImage.get(position).get(4).toString();
			System.out.println("Myimagename  " + imageUrl);
			if (imageUrl != null) {
				// Loads the image at the imageURL column into the zoomable view.
				Constants.setImage(context,imageUrl, img);
			}

			containerview.addView(viewLayout);
			return viewLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The cast requires the root of R.layout.viewpager to be a RelativeLayout; any other
			// root type would throw ClassCastException here.
			container.removeView((RelativeLayout) object);
		}


	}
	/**
	 * Only right_btn registers the activity as listener in onCreate, so every click that arrives
	 * here opens the action sheet.
	 */
	public void onClick(View arg0) {
		showActionSheet();
	}
	
	/**
	 * Shows a bottom sheet with email, Facebook, Twitter and Cancel actions; each action first
	 * dismisses the dialog, then acts on the page now selected.
	 */
	public void showActionSheet() {
		final Dialog myDialog = new Dialog(PhotoGalleryDetail.this,
				R.style.CustomTheme);
		myDialog.setContentView(R.layout.actionsheet);
		ImageView sharebyemail = (ImageView) myDialog
				.findViewById(R.id.sharebyemail);
		
		sharebyemail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// Reports the email share to the server in the background while, at the same time,
				// building a send intent that attaches the local copy of the image found by its
				// name.
				new AsyncPostShare(PhotoGalleryDetail.this).execute("EMAIL");
				String imgPath = CommonUtilities.getImagePath(shareimgName);
				Intent shareMail = new Intent(android.content.Intent.ACTION_SEND);
				shareMail.setType("application/image");
				// Subject is the outlet name in templateInfo index 3; the body is the image title
				// held in caption.
				shareMail.putExtra(android.content.Intent.EXTRA_SUBJECT, templateInfo.get(3));
				shareMail.putExtra(android.content.Intent.EXTRA_TEXT,caption);
				shareMail.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file:///" + imgPath));
				startActivity(Intent.createChooser(shareMail, "Send mail..."));
			}
		});
		ImageView sharebyfb = (ImageView) myDialog
				.findViewById(R.id.sharebyfb);
		sharebyfb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// Share receives the image name, URL, outlet name, caption and row id for
				// Facebook.
				Intent facebookIntent = new Intent(PhotoGalleryDetail.this,
						Share.class);
				facebookIntent.putExtra("to", "facebook");
				facebookIntent.putExtra("imageName", shareimgName);
				facebookIntent.putExtra("imgURL", shareImgUrl);
				facebookIntent.putExtra("outletName", templateInfo.get(3));
				facebookIntent.putExtra("caption", caption);
				facebookIntent.putExtra("id", gal_img
						.get(position).get(0));
				startActivity(facebookIntent);
			}
		});

		ImageView sharebytw = (ImageView) myDialog
				.findViewById(R.id.sharebytw);
		sharebytw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// Twitter gets the same extras as Facebook except the outlet name and caption.
				Intent twitterIntent = new Intent(PhotoGalleryDetail.this, Share.class);

				twitterIntent.putExtra("to", "twitter");
				twitterIntent.putExtra("imageName", shareimgName);
				twitterIntent.putExtra("imgURL", shareImgUrl);
				twitterIntent.putExtra("id", gal_img.get(position).get(0));
				startActivity(twitterIntent);
			}
		});
		TextView actionCancle = (TextView) myDialog
				.findViewById(R.id.action_cancle);
		actionCancle.setText("Cancel");
		actionCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		Window dialogWindow = myDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The screen width measured in onCreate is assigned to the dialog window's layout
		// parameters.
		lp.width = width; // set the width
		
		
		myDialog.show();
		// Gravity is set once the dialog is showing, anchoring the sheet to the bottom edge.
		myDialog.getWindow().setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * Shows a spinner on the UI thread, runs postShare off it, then hides the spinner; the result
	 * passed on is always null, and the server reply is read from the response field.
	 */
	class AsyncPostShare extends AsyncTask<String, String, String> {
		private Activity context;
		ProgressDialog mProgressDialog = new ProgressDialog(
				PhotoGalleryDetail.this);

		public AsyncPostShare(Activity context) {
			super();
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getResources().getString(R.string.wait));
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			System.out.println("Inside Do Background");
			// params[0] is the share medium, e.g. "EMAIL" from the email handler.
			postShare(parsingArray, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner is dismissed only if it is still showing.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				if ("1".equalsIgnoreCase(response)) {
				
				}
			}
		}

	}
	/**
	 * Builds a form-encoded share record and sends it with a blocking POST, so it must run off the
	 * UI thread, as AsyncPostShare does; the body text is stored in response.
	 */
	protected void postShare(ArrayList<String> parsingArray, String option){
		System.out.println("Inside Redeem Post");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://appserver.example/xml.php?");
			// The capacity of 2 is only a starting size; the list grows to six or seven pairs.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// An id of "0" means no Facebook login, so the user is identified by email and
			// password from parsingArray indices 1 and 2; both branches send oId from index 0, the
			// medium, section GALLERY and the current image id.
			if(!fbUSERID.equals("0")){
			
				nameValuePairs.add(new BasicNameValuePair("action", "share"));
				nameValuePairs.add(new BasicNameValuePair("oId",parsingArray.get(0)));
				nameValuePairs.add(new BasicNameValuePair("fbid",fbUSERID));
				nameValuePairs.add(new BasicNameValuePair("medium",option));
				nameValuePairs.add(new BasicNameValuePair("section","GALLERY"));
				nameValuePairs.add(new BasicNameValuePair("id",gal_img.get(position).get(0)));
					
			}else{
				nameValuePairs.add(new BasicNameValuePair("action", "share"));
				nameValuePairs.add(new BasicNameValuePair("oId",parsingArray.get(0)));
				nameValuePairs.add(new BasicNameValuePair("emailAddress",parsingArray.get(1)));
				nameValuePairs.add(new BasicNameValuePair("password",parsingArray.get(2)));
				nameValuePairs.add(new BasicNameValuePair("medium",option));
				nameValuePairs.add(new BasicNameValuePair("section","GALLERY"));
				nameValuePairs.add(new BasicNameValuePair("id",gal_img.get(position).get(0)));
				
			}

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				System.out.println("Unsupporyed Exception" + e);
				e.printStackTrace();
			}
			try {
				// BasicResponseHandler returns the body as a string and throws for a status of 300
				// or above, leaving response unchanged.
				response = httpClient.execute(httpPost,
						new BasicResponseHandler());
				System.out.println("Post Trans Doller Response----"
						+ response.toString());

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
	}
