/*
 * Adapts a list of row maps, keyed by NotificationListing's KEY_ constants, to notification_row
 * views. A recycled view keeps its ViewHolder in the tag, so the two TextViews are looked up once
 * per inflated view. Text colour is read on each bind from the static
 * NotificationListing.title_hex, which must be set before the list draws.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Notification rows: short description and arrival time; an unread one (KEY_READ_STATUS "0") is
 * bold. Each row carries the hidden delete button and the arrow that NotificationListing swaps on
 * a swipe.
 */
public class NotificationAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static and replaced by each constructor call, so all instances use the inflater of the most
	 * recently constructed adapter.
	 */
	private static LayoutInflater inflater = null;

	public NotificationAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		// The list is held by reference, so later changes to the caller's list show after
		// notifyDataSetChanged or a new adapter.
		data = d;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the row map; callers must read data themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView name, time;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		HashMap<String, String> map = data.get(position);
		ViewHolder holder;
		// No recycled view, so inflate one and cache its TextViews in a new holder. Otherwise
		// reuse the cached holder.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.notification_row, null);
			holder = new ViewHolder();
			holder.name = (TextView) vi.findViewById(R.id.noti_name);
			holder.time = (TextView) vi.findViewById(R.id.noti_time);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.name.setTextColor(Color.parseColor(NotificationListing.title_hex));
		holder.time.setTextColor(Color.parseColor(NotificationListing.title_hex));
		holder.name.setText(map.get(NotificationListing.KEY_NAME));
		// KEY_READ_STATUS comes from the listing query's readStatus column, which is 0 when no
		// ReadNotification row exists. Any other value, including null, gives normal weight.
		holder.name.setTypeface(null, "0".equals(map.get(NotificationListing.KEY_READ_STATUS)) ? Typeface.BOLD : Typeface.NORMAL);
		holder.time.setText(map.get(NotificationListing.KEY_NOTI_TIME));
		return vi;
	}
}
