/*
 * Parses the xtra JSON from the launching intent into two parallel lists, display rows and raw
 * numbers, so a row's position also indexes its number. A tap stores that number in contactNo and
 * calls call, which dials only when CALL_PHONE is granted; otherwise it asks for the permission,
 * and onRequestPermissionsResult calls call again with the stored number.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the numbers of the "xtra" JSON ({"list":[{"no","title"}]}); a tap dials the number.
 */
public class ContactListActivity extends Activity {

	private ArrayList<String> numbers = new ArrayList<String>();
	private String contactNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		((TextView) findViewById(R.id.label)).setText(getIntent().getStringExtra("label"));
		// Local and handed to the adapter, while numbers stays a field for the click handler.
		ArrayList<String> rows = new ArrayList<String>();
		try {
			JSONArray list = new JSONObject(getIntent().getStringExtra("xtra")).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				numbers.add(list.getJSONObject(i).getString("no"));
				// numbers.get(i) is the entry just added, since both lists grow by one for each
				// JSON element.
				rows.add(list.getJSONObject(i).getString("title") + "\n" + numbers.get(i));
			}
		} catch (JSONException e) {
			// A bad or missing key stops the loop and keeps the rows parsed so far, so the list
			// shows only those.
			e.printStackTrace();
		}
		ListView listView = (ListView) findViewById(R.id.contact_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored in a field so the retry after the permission prompt dials the same
				// number.
				contactNo = numbers.get(position);
				call();
			}
		});
	}

	private void call() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1; the result callback does not check it.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 1);
		} else {
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactNo)));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grant array, as from a cancelled request, means no call is placed.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			call();
		}
	}
}
