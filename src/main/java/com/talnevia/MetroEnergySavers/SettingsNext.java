package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the store's About text (index 0) or its Terms (index 1) from storeInformation.
 */
public class SettingsNext extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_next);
		int index = getIntent().getIntExtra("index", 0);
		String label = getIntent().getStringExtra("label");
		((TextView) findViewById(R.id.label)).setText(label != null ? label
				: getResources().getString(index == 0 ? R.string.about_store : R.string.term_cond));
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
		try {
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();
			ArrayList<ArrayList<String>> info = dbAdapter.selectRecordsFromDBList(
					"select storeDetail, storeTerms from storeInformation", null);
			dbAdapter.close();
			((TextView) findViewById(R.id.settings_text)).setText(info.get(0).get(index));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
