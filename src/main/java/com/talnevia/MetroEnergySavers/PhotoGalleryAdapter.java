/*
 * Feeds gallery tiles to a list: getView inflates a tile or reuses the recycled one, sets its
 * image height to the value worked out once in the constructor, loads the picture from its URL and
 * sets the matching title.
 */
package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Gallery tiles: the image at each URL with its title under it. Tablet tiles are twice as tall.
 */
public class PhotoGalleryAdapter extends BaseAdapter {

	private PhotoGallery context;
	private String[] imageUrls, titles;
	private int tileHeight;

	public PhotoGalleryAdapter(PhotoGallery context, String[] imageUrls, boolean isTab, String[] titles) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.titles = titles;
		// Height in pixels is dp times density: at density 2.0 a phone tile is 120 * 2 = 240 px
		// and a tablet tile 480 px; the cast drops any fraction.
		tileHeight = (int) (context.getResources().getDisplayMetrics().density * (isTab ? 240 : 120));
	}

	public int getCount() {
		// The count follows imageUrls, so titles must be at least as long or getView throws.
		return imageUrls.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = LayoutInflater.from(context).inflate(R.layout.photogallery_item, parent, false);
		}
		ImageView image = (ImageView) vi.findViewById(R.id.gallery_image);
		image.getLayoutParams().height = tileHeight;
		Constants.setImage(context, imageUrls[position], image);
		((TextView) vi.findViewById(R.id.gallery_title)).setText(titles[position]);
		return vi;
	}
}
