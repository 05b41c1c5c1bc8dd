/*
 * BaseAdapter that shows one row per store map: the name, the KEY_SDESC text and an icon, with
 * KEY_INRANGE choosing an unlocked or a locked look. Rows are recycled through ViewHolder tags.
 */
package com.talnevia.MetroEnergySavers.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.DBAdapter;
import com.talnevia.MetroEnergySavers.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GPRSCouponAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;
    DBAdapter dbAdapter;
    public ArrayList<ArrayList<String>> store_data;

    public GPRSCouponAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the map, so callers must index data themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        HashMap<String, String> coupon = data.get(position);
        // A new row is inflated only when the list has none to recycle; its child views are then
        // found once and stored in the tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.gprs_row, null);
            holder = new ViewHolder();
            holder.storeName = (TextView) vi.findViewById(R.id.store_name_text);
            holder.storeDistInKilo = (TextView) vi.findViewById(R.id.kilometer_text);
            holder.detail = (ImageView) vi.findViewById(R.id.detail);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.storeName.setText(coupon.get("KEY_NAME"));

        String rangeNote;
        // Only the text "1" counts as in range. For example, KEY_SDESC "2.3 km" with KEY_INRANGE
        // "0" shows "2.3 km---Still not close enough..." and the lock icon; with "1" it shows "2.3
        // km" and the arrow.
        if (coupon.get("KEY_INRANGE").equalsIgnoreCase("1")) {
            rangeNote = "";
            holder.detail.setImageResource(R.drawable.arrowd);
        } else {
            rangeNote = "---Still not close enough...";
            holder.detail.setImageResource(R.drawable.lock);
        }
        holder.storeDistInKilo.setText(coupon.get("KEY_SDESC") + rangeNote);

        return vi;
    }

    /**
     * Caches a row's child views so getView skips findViewById when a row is reused.
     */
    static class ViewHolder {
        TextView storeName;
        TextView storeDistInKilo;
        ImageView detail;
    }
}
