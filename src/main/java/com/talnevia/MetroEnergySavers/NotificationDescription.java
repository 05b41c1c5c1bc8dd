/*
 * Shows one locally stored notification. It colours the header from the first template row, then
 * opens the database and selects the row whose nId equals the "nId" extra. The name goes in the
 * label and the start date and description below. Everything after the back listener runs in one
 * try block, so a failure is only printed and every later step is skipped.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.util.ArrayList;

/**
 * One notification of the notification table, by nId: its name, start date and description.
 */
public class NotificationDescription extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_description);
		TextView label = (TextView) findViewById(R.id.label);
		TextView tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			ArrayList<ArrayList<String>> templateData = new CommonUtilities().getTemplateColorArray(this);
			findViewById(R.id.subheader).setBackgroundDrawable(new GridentHeaderBg(new int[] { Color.parseColor(templateData.get(0).get(0)), Color.parseColor(templateData.get(0).get(1)), Color.parseColor(templateData.get(0).get(1)) }, 0).SetTransparency(10));
			label.setTextColor(Color.parseColor(templateData.get(0).get(2)));
			tvBack.setTextColor(Color.parseColor(templateData.get(0).get(2)));

			// createDataBase is called before openDataBase, the same order every other DBAdapter
			// user here follows.
			DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
			dbAdapter.createDataBase();
			dbAdapter.openDataBase();
			// nId is bound as a parameter. If the result list is empty, get(0) throws and the
			// catch leaves the texts unset.
			ArrayList<String> notification = dbAdapter.selectRecordsFromDBList(
					"select notificationName,startDate,description from notification where nId=?",
					new String[] { getIntent().getStringExtra("nId") }).get(0);
			// Closed before the views are filled; the row is already held in notification. Its
			// indexes follow the select list: 0 name, 1 startDate, 2 description.
			dbAdapter.close();
			label.setText(notification.get(0));
			((TextView) findViewById(R.id.noti_date)).setText(notification.get(1));
			((TextView) findViewById(R.id.noti_desc)).setText(notification.get(2));
		} catch (Exception e) {
			System.out.println("Exception in Notification Description--" + e);
		}
	}
}
