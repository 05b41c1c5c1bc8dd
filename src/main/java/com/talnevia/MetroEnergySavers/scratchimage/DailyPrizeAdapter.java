/*
 * Backs a list view of prizes. The list is kept by reference and read on every call, so changes to
 * it change getCount and the rows. getView builds each row from scratch: it sets the shared title,
 * the prize text and a status label, and Glide loads the image from the prize's image URL.
 */
package com.talnevia.MetroEnergySavers.scratchimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.scratchimage.model.Prize;

import java.util.List;

/**
 * One row per entry of prizes, and every row shows the same cardtitle.
 */
public class DailyPrizeAdapter extends BaseAdapter {
    Context context;
    String cardtitle;
    List<Prize> prizes;
    /**
     * prizes must not be null, because getCount calls size() on it.
     */
    public DailyPrizeAdapter(Context context, List<Prize> prizes,String cardtitle){
        this.context = context;
        this.prizes = prizes;
        this.cardtitle = cardtitle;
    }

    @Override
    public int getCount() {
        return prizes.size();
    }

    @Override
    public Object getItem(int position) {
        return prizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Prize prize = prizes.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the recycled convertView is replaced rather
        // than reused.
        convertView = inflater.inflate(R.layout.daily_prize_list_item, null);

        TextView txtcardtitle = (TextView) convertView.findViewById(R.id.txtView1);
        RelativeLayout mainlayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
        TextView txtcardsubtitle = (TextView) convertView.findViewById(R.id.txtView2);
        TextView txtexpired = (TextView) convertView.findViewById(R.id.txtView3);
        TextView txtnodata = (TextView) convertView.findViewById(R.id.txt_nodata);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img);

        txtcardtitle.setText(cardtitle);
        txtcardsubtitle.setText(prize.getPrize());

        if(prizes.size()==0){
            txtnodata.setVisibility(View.VISIBLE);
            mainlayout.setVisibility(View.GONE);
        }
        // prizeexpires codes: "0" clears the label, "1" shows Expired and "2" shows Redeemed. Any
        // other value leaves the layout's own text, and a null value throws here.
        if (prize.getPrizeexpires().equalsIgnoreCase("0")) {
            txtexpired.setText("");
        } else if (prize.getPrizeexpires().equalsIgnoreCase("1")) {
            txtexpired.setText("Expired");
        } else if (prize.getPrizeexpires().equalsIgnoreCase("2")) {
            txtexpired.setText("Redeemed");
        }

        //For glide image loading

        Glide.with(context).load(prize.getImageurl()).into(imageView);



        return convertView;
    }

}
