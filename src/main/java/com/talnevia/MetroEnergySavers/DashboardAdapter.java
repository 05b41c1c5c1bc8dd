/*
 * Builds one dashboard tile per map in the list it is given, using the image, name and label
 * entries under Dashboard's KEY_ constants. Recycled views are refilled on every call, but the
 * vertical layout for template "5" is set only when a view is first inflated; this holds because
 * tempId is fixed for each adapter. The tile background and the unread counts come from
 * Dashboard's static fields, so they must be set before the list is drawn.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.lochelper.GridentHeaderBg;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dashboard tiles for the ListView and, with template 5, the GridView: tile image, name and the
 * unread count of the Notification and SpecialDeals tiles.
 */
public class DashboardAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private String tempId;
	/**
	 * Static, so each new adapter replaces the inflater that every other instance uses.
	 */
	private static LayoutInflater inflater = null;

	public DashboardAdapter(Activity a, ArrayList<HashMap<String, String>> d, String tempId) {
		activity = a;
		data = d;
		this.tempId = tempId;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the map, so callers look up data by index.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.dashboard_item, null);
			if ("5".equals(tempId)) {
				((LinearLayout) vi).setOrientation(LinearLayout.VERTICAL);
			}
		}
		HashMap<String, String> map = data.get(position);
		ImageView image = (ImageView) vi.findViewById(R.id.dashboard_image);
		TextView name = (TextView) vi.findViewById(R.id.dashboard_name);
		TextView count = (TextView) vi.findViewById(R.id.dashboard_count);

		// The gradient is rebuilt on every call; the bottom colour is given twice so it fills the
		// lower part, and a malformed hex string makes Color.parseColor throw.
		vi.setBackgroundDrawable(new GridentHeaderBg(new int[] { Color.parseColor(Dashboard.nav_top_hex),
				Color.parseColor(Dashboard.nav_bot_hex), Color.parseColor(Dashboard.nav_bot_hex) }, 0));
		image.setImageDrawable(Drawable.createFromPath(CommonUtilities.getImagePath(map.get(Dashboard.KEY_IMG))));
		name.setText(map.get(Dashboard.KEY_NAME));

		String unread = "0";
		// Each map must hold KEY_LABEL, or equalsIgnoreCase is called on null; any other label
		// keeps the count at "0".
		if (map.get(Dashboard.KEY_LABEL).equalsIgnoreCase("Notification")) {
			unread = Dashboard.notiCount;
		} else if (map.get(Dashboard.KEY_LABEL).equalsIgnoreCase("SpecialDeals")) {
			unread = Dashboard.sDealCount;
		}
		count.setText(unread);
		// Only the exact string "0" hides the badge, so "00" or an empty counter would still show.
		count.setVisibility(unread.equals("0") ? View.GONE : View.VISIBLE);
		return vi;
	}
}
