/*
 * List adapter that renders each testimonial, held as a string map in data, into a testimonial_row
 * view. It fills the feedback text, name and date from the KEY_DESC, KEY_NAME and KEY_DATE
 * entries, and reuses row views through a ViewHolder kept as the view tag.
 */
package com.talnevia.MetroEnergySavers.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TestimonialAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances with one from its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;

	public TestimonialAdapter(Activity a,
			ArrayList<HashMap<String, String>> items) {
		activity = a;
		data = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Item and id are both just the row position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {

		HashMap<String, String> row = data.get(position);
		View vi = view;
		ViewHolder holder;
		if (view == null) {
			vi = inflater.inflate(R.layout.testimonial_row, null);

			holder = new ViewHolder();
			holder.feedbacktext = (TextView) vi.findViewById(R.id.feedbacktext);
			holder.feedbackname = (TextView) vi.findViewById(R.id.feedbackname);
			holder.feedbackdate = (TextView) vi.findViewById(R.id.feedbackdate);
			vi.setTag(holder);
		} else {

			holder = (ViewHolder) vi.getTag();
		}

		// All three fields are set on every call, so a recycled row never keeps text from the row
		// it showed before.
		holder.feedbacktext.setText(row.get("KEY_DESC"));
		holder.feedbackname.setText(row.get("KEY_NAME"));
		holder.feedbackdate.setText(row.get("KEY_DATE"));

		return vi;
	}

	static class ViewHolder {

		TextView feedbacktext, feedbackname, feedbackdate;

	}
}
