/*
 * Supplies a list view with one row per map in the given list, inflating social_item_row and
 * caching its child views in a ViewHolder stored as the row's tag. getView reads KEY_TITLE and
 * KEY_IMGURL from the row's map, colours the title and arrow from SocialMedia.title_hex, and
 * passes image loading to Constants.setImage. The inflater is static, so each new adapter replaces
 * the one all instances use.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialMediaAdapter extends BaseAdapter {

	
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;

    public SocialMediaAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;

    	        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position index, not the map, so callers wanting the row's data must read the
        // list themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder{
    	TextView  title ;
		ImageView social_image;
		TextView tvArrow;
       } 
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
 
        HashMap<String, String> map = data.get(position);
        ViewHolder holder;
		// Only freshly inflated rows run findViewById; a recycled row gets its holder back from
		// the tag set below.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.social_item_row, null);

			holder = new ViewHolder();

			holder.title = (TextView) vi.findViewById(R.id.social_title);
			holder.social_image = (ImageView) vi.findViewById(R.id.social_image);
			holder.tvArrow = (TextView) vi.findViewById(R.id.tvArrow);
		
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();
        
		// Color.parseColor throws IllegalArgumentException if the hex string cannot be parsed,
		// which would fail every row.
		holder.title.setTextColor(Color.parseColor(SocialMedia.title_hex));
		holder.tvArrow.setTextColor(Color.parseColor(SocialMedia.title_hex));
		holder.title.setText(map.get("KEY_TITLE"));
		
		
		Constants.setImage(activity, map.get("KEY_IMGURL"), holder.social_image);
	
        return vi;
    }
}
