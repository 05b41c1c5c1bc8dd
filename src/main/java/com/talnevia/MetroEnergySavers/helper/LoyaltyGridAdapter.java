/*
 * Grid adapter that shows one image cell per entry of gridImg, choosing between two image URLs
 * held statically in LoyaltyDescription. Cells are recycled through a ViewHolder stored as the
 * view tag, and images are loaded with Glide.
 */
package com.talnevia.MetroEnergySavers.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.LoyaltyDescription;
import com.talnevia.MetroEnergySavers.R;

public class LoyaltyGridAdapter extends BaseAdapter {
	private Context context;
	private final String[] gridImg;

	public LoyaltyGridAdapter(Context context, String[] gridImg) {

		this.context = context;
		this.gridImg = gridImg;

	}

	public int getCount() {

		return gridImg.length;
	}

	/**
	 * The grid exposes no per-cell item or id.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View gridView = convertView;
		ViewHolder holder;

		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates and caches the ImageView only for a new cell; a recycled cell reuses its
		// holder.
		if (convertView == null) {
			gridView = infalInflater.inflate(R.layout.loyality_grid_row, null);
			holder = new ViewHolder();
			holder.img = (ImageView) gridView
					.findViewById(R.id.loyalty_gallery_img);
			gridView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Case is ignored, so "Selected" and "SELECTED" load selectUrl; any other value, such as
		// "open", loads deSelectUrl.
		if (gridImg[position].equalsIgnoreCase("selected")) {
			Glide.with(context)
					.load(LoyaltyDescription.selectUrl)
					.into(holder.img);
		} else {
			Glide.with(context)
					.load(LoyaltyDescription.deSelectUrl)
					.into(holder.img);
		}

		return gridView;
	}

	static class ViewHolder {
		ImageView img;

	}

}
