package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds a list of maps to list rows that each show the map's "KEY_NAME" value, and reuses row
 * views through a ViewHolder stored in the view tag.
 */
public class SettingsAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so all instances share one inflater; each constructor replaces it with one from its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;

	public SettingsAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the index itself rather than the row map, so callers of getItem get an Integer.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {

		TextView settingText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		HashMap<String, String> row = data.get(position);
		// A new row is inflated and its TextView looked up only once. Recycled rows reuse the
		// holder stored in their tag and skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_listrow, null);
			holder = new ViewHolder();

			holder.settingText = (TextView) convertView
					.findViewById(R.id.s_list_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.settingText.setText(row.get("KEY_NAME"));

		return convertView;
	}
}
