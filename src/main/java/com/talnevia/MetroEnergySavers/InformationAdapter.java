/*
 * Turns an InformationResponse into list rows, using one of three row layouts chosen once from the
 * response's setting type. The constructor reads that type and the row background color from the
 * setting; getView inflates a row with its matching holder when no view is recycled, then fills
 * title, background color and the Picasso-loaded image and sets a click handler. A click opens
 * DescriptionActivity for "description" or "website" items, or ChildActivity with the item's word
 * id when its child field is not "0".
 */
package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.model.Data;
import com.talnevia.MetroEnergySavers.model.InformationResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InformationAdapter extends BaseAdapter {

    private static final int TYPE_TEXT_LIST = 0;
    private static final int TYPE_THUMB_TEXT = 1;
    private static final int TYPE_IMAGE_LIST = 2;

    private InformationResponse informationResponses;
    /**
     * Parsed from the setting's string fields, so "0", "128", "255" gives Color.rgb(0, 128, 255);
     * a non-numeric value makes the constructor throw NumberFormatException.
     */
    private int red = 0, green = 0, blue = 0;
    private Context context;
    private String tempType="";

    InformationAdapter(InformationResponse informationResponses, Context context) {
        this.informationResponses = informationResponses;
        this.context = context;
        // The response's setting must be present, since the type and all three color parts come
        // from it.
        tempType=informationResponses.getSetting().getType();
        red = Integer.parseInt(informationResponses.getSetting().getBgr());
        green = Integer.parseInt(informationResponses.getSetting().getBgg());
        blue = Integer.parseInt(informationResponses.getSetting().getBgb());

    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on tempType, so every position gets the same type: "textlist"
        // gives 0, "thumblist" gives 1, case ignored, and any other value gives the image list.
        if (tempType.equalsIgnoreCase("textlist")) {
            return TYPE_TEXT_LIST;
        } else if (tempType.equalsIgnoreCase("thumblist")) {
            return TYPE_THUMB_TEXT;
        }
        else {
            return TYPE_IMAGE_LIST;
        }


    }

    @Override
    public int getCount() {
        // One row per data entry; an empty list gives no rows.
        return informationResponses.getData().size();
    }


    @Override
    public Object getItem(int position) {
        // The position stands in for the item and its id; the data objects are not exposed through
        // these methods.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ArrayList<Data> datas = informationResponses.getData();
        int type = getItemViewType(position);

        // A holder is built only for a newly inflated view; a recycled view keeps the holder
        // tagged when it was made, and because the type is fixed for the adapter the casts below
        // match it.
        if (convertView == null) {
            if(type == TYPE_TEXT_LIST) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.textlist_row, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.itemImage = (ImageView)convertView.findViewById(R.id.image);
                viewHolder.textView = (TextView)convertView.findViewById(R.id.textview);
                viewHolder.linearLayout=(RelativeLayout)convertView.findViewById(R.id.linearlayout);
                convertView.setTag(viewHolder);
            }
            else if (type == TYPE_IMAGE_LIST)
            {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.information_row, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.itemImage = (ImageView)convertView.findViewById(R.id.image);
                viewHolder.textView = (TextView)convertView.findViewById(R.id.textview);
                viewHolder.imageview_main = (ImageView)convertView.findViewById(R.id.imageview_main);
                viewHolder.linearLayout=(RelativeLayout)convertView.findViewById(R.id.linearlayout);
                convertView.setTag(viewHolder);
            }
            else if(type == TYPE_THUMB_TEXT) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.thumb_textlist, parent, false);
                ViewHolderThumb viewHolder1 = new ViewHolderThumb();
                viewHolder1.frwrd_arrow  = (ImageView) convertView.findViewById(R.id.imageview);
                viewHolder1.itemImage = (ImageView)convertView.findViewById(R.id.imageview_profile);
                viewHolder1.textView  = (TextView) convertView.findViewById(R.id.textview);
                viewHolder1.linearLayout=(RelativeLayout)convertView.findViewById(R.id.linearlayout);
                convertView.setTag(viewHolder1);
            }
        }

        if (datas.size()!=0) {

            if(type == TYPE_TEXT_LIST) {
                final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.textView.setText(datas.get(position).getTitle());
                viewHolder.linearLayout.setBackgroundColor((Color.rgb(red,green,blue)));
            } else if(type == TYPE_IMAGE_LIST){
                final ViewHolder viewHolder = (ViewHolder)convertView.getTag();
                Picasso.with(context)
                        .load(datas.get(position).getImageurl())
                        .into(viewHolder.imageview_main);
            } else if(type == TYPE_THUMB_TEXT) {
                final ViewHolderThumb viewHolder1 = (ViewHolderThumb) convertView.getTag();
                viewHolder1.textView.setText(datas.get(position).getTitle());
                viewHolder1.linearLayout.setBackgroundColor((Color.rgb(red,green,blue)));

                Log.d("url","url"+datas.get(position).getImageurl());
                Picasso.with(context)
                        .load(datas.get(position).getImageurl())
                        .into(viewHolder1.itemImage);
            }
            // A new listener is set on every bind so that it uses the current position, since
            // recycled views would otherwise keep an old one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(datas.get(position).getType().equalsIgnoreCase("description")){
                        // The whole Data entry travels as the extra, so DescriptionActivity
                        // receives the item itself rather than only its id.
                        context.startActivity(new Intent(context, DescriptionActivity.class).putExtra("DESCRIPTION_DATA",datas.get(position)));
                    }
                    else  if(datas.get(position).getType().equalsIgnoreCase("website")){
                        context.startActivity(new Intent(context, DescriptionActivity.class).putExtra("DESCRIPTION_DATA",datas.get(position)));
                    }
                    else  if(!datas.get(position).getChild().equalsIgnoreCase("0")){
                        context.startActivity(new Intent(context, ChildActivity.class).putExtra("PARENT_ID",datas.get(position).getWord_id()).putExtra("CheckTitle",datas.get(position).getTitle()));
                    }

                }
            });
        }
        return convertView;
    }

    /**
     * Shared by text rows and image rows; text rows leave imageview_main unset.
     */
    static class ViewHolder {
        ImageView itemImage;
        TextView textView;
        ImageView imageview_main;
        RelativeLayout linearLayout;
    }
    /**
     * Holds the thumbnail row's views: itemImage receives the Picasso-loaded image and textView
     * the title.
     */
    static class ViewHolderThumb {
        ImageView frwrd_arrow;
        ImageView itemImage;
        TextView  textView;
        RelativeLayout linearLayout;
    }


}
