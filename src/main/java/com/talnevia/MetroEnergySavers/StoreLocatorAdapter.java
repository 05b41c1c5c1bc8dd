/*
 * Binds each map of the data list to a store_row view showing its KEY_NAME and KEY_DIST values as
 * given, and reuses recycled rows through a ViewHolder in the view's tag.
 */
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
 * Store rows: place name and distance. imageDetail holds the header image URL of the store last
 * opened, which MapTest shows.
 */
public class StoreLocatorAdapter extends BaseAdapter {

	/**
	 * Static, so one value is shared by every instance; this class only declares it.
	 */
	public static String imageDetail;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater for all instances with one from its own
	 * Activity.
	 */
	private static LayoutInflater inflater = null;

	public StoreLocatorAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the row's map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView name, dist;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		HashMap<String, String> map = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.store_row, null);
			holder = new ViewHolder();
			holder.name = (TextView) vi.findViewById(R.id.store_name);
			holder.dist = (TextView) vi.findViewById(R.id.store_dist);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.name.setText(map.get(StoreLocator.KEY_NAME));
		holder.dist.setText(map.get(StoreLocator.KEY_DIST));
		return vi;
	}
}
