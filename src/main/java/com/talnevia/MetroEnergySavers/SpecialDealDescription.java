/*
 * Shows one special_deal row, found by the "sId" extra, on DealDetail's screen along with the
 * deal's name and descriptions. onCreate reads the row before super.onCreate runs and puts the
 * formatted start and end dates and the image into the intent as s_date, e_date and img.
 * setContentView swaps in a layout that also holds the name and description views.
 */
package com.talnevia.MetroEnergySavers;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One deal of special_deal, by sId: DealDetail's dates and image, with the deal's name and
 * descriptions.
 */
public class SpecialDealDescription extends DealDetail {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ArrayList<String> deal = new ArrayList<String>();
		try {
			DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();
			deal = dbAdapter.selectRecordsFromDBList(
					"select sName,sShortDescription,sDescription,sStartDate,sEndDate,imageUrl from special_deal where sId=?",
					new String[] { getIntent().getStringExtra("sId") }).get(0);
			dbAdapter.close();
			CommonUtilities commonObj = new CommonUtilities();
			getIntent().putExtra("s_date", commonObj.getDate(deal.get(3)))
					.putExtra("e_date", commonObj.getDate(deal.get(4)))
					.putExtra("img", deal.get(5));
		} catch (Exception e) {
			System.out.println("Exception in Deal Description--" + e);
		}
		// If the query failed or found no row, get(0) threw and deal stays the empty list, so only
		// DealDetail's own views are filled.
		super.onCreate(savedInstanceState);
		if (!deal.isEmpty()) {
			((TextView) findViewById(R.id.deal_name)).setText(deal.get(0));
			((TextView) findViewById(R.id.deal_short_desc)).setText(deal.get(1));
			((TextView) findViewById(R.id.deal_desc)).setText(deal.get(2));
		}
	}

	// DealDetail's views plus the deal's name and descriptions
	@Override
	public void setContentView(int layoutResID) {
		// The given id is ignored, so any setContentView(int) call on this activity loads
		// special_deal_description.
		super.setContentView(R.layout.special_deal_description);
	}
}
