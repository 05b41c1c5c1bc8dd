/*
 * Binds each map of the data list to a specialdeals_row view and reuses recycled rows through a
 * ViewHolder kept in the view's tag. Colors are read from SpecialDeals' static hex strings at bind
 * time, so each row takes whatever SpecialDeals holds when it is drawn.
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
 * Deal rows: title, short description and end date; an unread deal (KEY_STATUS "0") has a bold
 * title.
 */
public class SpecialDealsAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater for every instance with one from its own
	 * Activity.
	 */
	private static LayoutInflater inflater = null;

	public SpecialDealsAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView title, desc, expDate;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		HashMap<String, String> map = data.get(position);
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.specialdeals_row, null);
			holder = new ViewHolder();
			holder.title = (TextView) vi.findViewById(R.id.deal_title);
			holder.desc = (TextView) vi.findViewById(R.id.deal_desc);
			holder.expDate = (TextView) vi.findViewById(R.id.deal_exp_date);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.title.setTextColor(Color.parseColor(SpecialDeals.title_hex));
		holder.desc.setTextColor(Color.parseColor(SpecialDeals.title_value_hex));
		holder.expDate.setTextColor(Color.parseColor(SpecialDeals.title_value_hex));
		holder.title.setText(map.get(SpecialDeals.KEY_TITLE));
		// Set on every bind, not only for unread rows, so a recycled bold row goes back to normal;
		// any status but "0", or none, is normal.
		holder.title.setTypeface(null, "0".equals(map.get(SpecialDeals.KEY_STATUS)) ? Typeface.BOLD : Typeface.NORMAL);
		holder.desc.setText(map.get(SpecialDeals.KEY_DESC));
		holder.expDate.setText(map.get(SpecialDeals.KEY_EXP_DATE));
		return vi;
	}
}
