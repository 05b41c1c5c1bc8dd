/*
 * Fills side menu rows with a label and, unless layoutType is "1", an icon loaded by Glide. Row
 * views are reused through a ViewHolder kept in the view tag. Text colour and tablet sizing are
 * fixed at construction and applied when each row is bound or inflated.
 */
package com.talnevia.MetroEnergySavers.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.MyApplication;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.model.side_menu.MenuModel;

import java.util.ArrayList;

public class SideMenuAdapter extends BaseAdapter {

    ArrayList<MenuModel> modelList;
    String layoutType, textColor;
    Activity activity;
    LayoutInflater inflater;
    boolean isTab;

    public SideMenuAdapter(Activity activity, ArrayList<MenuModel> modelList, String layoutType, String textColor) {
        this.activity = activity;
        this.modelList = modelList;
        this.textColor = textColor;
        this.layoutType = layoutType;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The tablet check is made once; on tablets each newly inflated label gets size 14 in
        // setTextSize's default unit, scaled pixels.
        isTab = ((MyApplication) activity.getApplication()).isTablet(activity);
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_side_menu, null);
            holder.ivTab = (ImageView) convertView.findViewById(R.id.ivTab);
            holder.tvTab = (TextView) convertView.findViewById(R.id.tvTab);
            // Applied only at inflation, which is enough because recycled rows keep their size.
            if (isTab)
                holder.tvTab.setTextSize(14);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuModel model = modelList.get(position);
        // A null colour keeps the layout's colour. A malformed one makes Color.parseColor throw,
        // the stack trace is printed, and the label keeps the colour the recycled view already
        // had.
        if (textColor != null)
            try {
                holder.tvTab.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        // layoutType "1" gives text-only rows; any other value shows the icon and loads getTabUrl
        // into it with a crossfade.
        if (layoutType.equals("1")) {
            holder.ivTab.setVisibility(View.GONE);
            holder.tvTab.setText(model.getLabel());
        } else {
            holder.ivTab.setVisibility(View.VISIBLE);
            holder.tvTab.setText(model.getLabel());
            Glide.with(activity).load(model.getTabUrl()).crossFade().into(holder.ivTab);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView ivTab;
        TextView tvTab;
    }


}
