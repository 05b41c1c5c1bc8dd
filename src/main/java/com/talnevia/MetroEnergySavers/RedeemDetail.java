/*
 * Shows one redeem or transfer record as date, invoice or recipient, and amount, styled with the
 * app's template colours. onCreate reads the record and its kind from the intent extras, picks the
 * labels and the "$ " prefix from type and cond, and colours every view from the first row of the
 * template colour table. The background comes from a template image, a plain colour or a built-in
 * drawable, depending on tempId. All setup sits in one try block, so any failure stops the rest of
 * the styling and is only printed.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.util.ArrayList;

public class RedeemDetail extends Activity implements View.OnClickListener{
	TextView label,text_date,text_invoive,text_amount,text_date_val,text_invoive_val,text_amount_val;
	TextView tvBack;
	/**
	 * "1" means points; any other value is treated as a dollar amount.
	 */
	String type;
	/**
	 * Compared with exact strings such as "Available Points" or "Amount Transfer" to choose the
	 * labels.
	 */
	String cond;
	String pointType;
	RelativeLayout bodycontainer;
	String invoiceText;
	String amountText;
	boolean isTab;
	/**
	 * Expected order: index 0 date, 1 invoice number or transfer recipient, 2 amount.
	 */
	ArrayList<String> redeamDetails = new ArrayList<String>();
	private RefreshableListView mListView;
	Context mContext = this;
	LinearLayout dashboard_top_container;
	RelativeLayout subheader;
	public ArrayList<ArrayList<String>> templateData;
	CommonUtilities commonObj = new CommonUtilities();
	public MyApplication getApp() {
		return (MyApplication)getApplication();
	}
	static String title_hex;
	static String title_value_hex;
	
	 /**
	  * Copied from Login's static value when the activity is constructed, and used to choose the
	  * background.
	  */
	 public String tempId = Login.tempId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.redeem_detail);
		 
		try
		{findViewById(R.id.img_back_button).setVisibility(View.GONE); 
		isTab = getApp().isTablet(mContext);
		System.out.println("Devive Info ---"+isTab);
		Bundle bundle = getIntent().getExtras();
		redeamDetails = bundle.getStringArrayList("redeemDetails");
		cond = bundle.getString("cond");
		type = bundle.getString("type");
		
		templateData = commonObj.getTemplateColorArray(this);
		
		text_date = (TextView)findViewById(R.id.text_date);
		text_date_val = (TextView)findViewById(R.id.text_date_val);
		
		text_invoive = (TextView)findViewById(R.id.text_invoive);
		text_invoive_val = (TextView)findViewById(R.id.text_invoive_val);
		
		text_amount = (TextView)findViewById(R.id.text_amount);
		text_amount_val = (TextView)findViewById(R.id.text_amount_val);
		
		label = (TextView)findViewById(R.id.label);
		tvBack = (TextView)findViewById(R.id.tvBack);
		subheader = (RelativeLayout)findViewById(R.id.subheader);
		// Template row 0 holds colour strings: 0 and 1 form the header gradient, 2 the title and
		// back text, 3 the body, 4 the labels, 5 the values, and 9 an optional background image
		// path. Color.parseColor throws on an invalid string, which ends the try block early.
		subheader.setBackgroundDrawable(new GridentHeaderBg(
				new int[] {Color.parseColor(templateData.get(0).get(0)), 
						Color.parseColor(templateData.get(0).get(1)),
						Color.parseColor(templateData.get(0).get(1))}, 0)
				.SetTransparency(10));
		
		label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
		tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));
		bodycontainer = (RelativeLayout)findViewById(R.id.bodycontainer);
		bodycontainer.setBackgroundDrawable(new GridentHeaderBg(
				new int[] {Color.parseColor(templateData.get(0).get(3)), 
						Color.parseColor(templateData.get(0).get(3)),
						Color.parseColor(templateData.get(0).get(3))}, 10)
				.SetTransparency(0));
		
		dashboard_top_container = (LinearLayout) findViewById(R.id.dashboard_top_container);
		
if(templateData.get(0).get(9)!=null && !templateData.get(0).get(9).equals("")){
			
			// Templates "5" and "6" use the body colour even when an image path is set; the others
			// tile the image file in both directions.
			if(tempId.equals("5") || tempId.equals("6")){
				
				dashboard_top_container.setBackgroundColor(Color.parseColor(templateData.get(0).get(3)));
			} else{
				
				String imagePath = CommonUtilities.getImagePath(templateData.get(0).get(9));
				BitmapDrawable imgdrawable = new BitmapDrawable(BitmapFactory.decodeFile(imagePath));
				imgdrawable.setTileModeXY( Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
				dashboard_top_container.setBackgroundDrawable(imgdrawable);
			}
			
		} else{	
			// Ids other than "1" to "4" keep the layout's own background.
			if(tempId.equals("1"))
				dashboard_top_container.setBackgroundResource(R.drawable.bgtempone);
			else if(tempId.equals("2"))
				dashboard_top_container.setBackgroundResource(R.drawable.bg);
			else if(tempId.equals("3"))
				dashboard_top_container.setBackgroundResource(R.drawable.bgtempfive);
			else if(tempId.equals("4"))
				dashboard_top_container.setBackgroundResource(R.drawable.bgtempfour);
		}
		
		Button button = (Button) findViewById(R.id.navigation_btn);
		// The navigation button is shown and clickable only on tablets, where it acts as back.
		if(isTab)
		{
		button.setVisibility(View.VISIBLE);
		button.setText(getResources().getString(R.string.redeem));
		button.setOnClickListener(this);
		}
		
		// Example: type "2", cond "Amount Transfer" and amount "25" give the labels amounttransfer
		// and transferredto and the value "$ 25"; type "1" adds no prefix.
		if(type.equals("1")){
			
			pointType = "";
			// If cond matches neither expected value, amountText and invoiceText stay null.
			if(cond.equals("Available Points") ){
				amountText = getResources().getString(R.string.pointsused);
				invoiceText=getResources().getString(R.string.invoiceno);
			}else if(cond.equals("Point Transfer") ){
				amountText = getResources().getString(R.string.pointtransfer);
				invoiceText=getResources().getString(R.string.transferredto);
			}
		}else{
			 
			pointType="$ ";
			if(cond.equals("Available Dollars")){
				amountText = getResources().getString(R.string.amountused);
				invoiceText=getResources().getString(R.string.invoiceno);
			}else if(cond.equals("Amount Transfer")){
				amountText = getResources().getString(R.string.amounttransfer);
				invoiceText=getResources().getString(R.string.transferredto);
			}
		}
		
		label.setText(amountText);
		text_date.setText(getResources().getString(R.string.date));
		text_date_val.setText(redeamDetails.get(0));
		text_invoive.setText(invoiceText);
		text_invoive_val.setText(redeamDetails.get(1));
		text_amount.setText(amountText);
		text_amount_val.setText(pointType+redeamDetails.get(2));
		
		
		// Labels use template colour 4; the date value also uses 4, while the invoice and amount
		// values use colour 5.
		text_date.setTextColor(Color.parseColor(templateData.get(0).get(4)));
		text_date_val.setTextColor(Color.parseColor(templateData.get(0).get(4)));
		
		
		text_invoive.setTextColor(Color.parseColor(templateData.get(0).get(4)));
		text_invoive_val.setTextColor(Color.parseColor(templateData.get(0).get(5)));
		
		text_amount.setTextColor(Color.parseColor(templateData.get(0).get(4)));
		text_amount_val.setTextColor(Color.parseColor(templateData.get(0).get(5)));
		
		}
        		catch(Exception e) {
         		System.out.println("Exception in Redeem Details class-"+e);
        	} 
		
	}
	
	/**
	 * Referenced by name from the layout; finishes without any other step.
	 */
	public void onClickBack(View v){
		finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.navigation_btn:
		onBackPressed();
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Both branches call onBackPressed and return true, so the back key is consumed the same
		 // way on phones and tablets.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isTab)
			{
				System.out.println("Dnt Go Back from Redeem Detail");
				onBackPressed();
				
			}else {
				
				onBackPressed();
			}
		
	        return true;
	    } 
		return super.onKeyDown(keyCode, event);
	}
}
