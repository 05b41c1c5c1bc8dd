/*
 * Binds a list of DataModel items to rows that each show one image loaded by Glide from the item's
 * image URL, and passes row taps to a click listener. The listener is a static field, so setting
 * it on any adapter replaces it for every GalleryAdapter instance, and it must be set before a row
 * is tapped.
 */
package com.talnevia.MetroEnergySavers.multi_tab_option;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.DataModel;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

    private static MyClickListener listener;
    private List<DataModel> galleryList;
    private static Context ctx;
    Context context;

    public GalleryAdapter(Context context, List<DataModel> galleryList) {
        this.galleryList = galleryList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater from = LayoutInflater.from(parent.getContext());

        View view = from.inflate(R.layout.item_gallery_choice, parent, false);

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DataModel mData = galleryList.get(position);
        try {
            // Glide loads the image asynchronously with fit-centre scaling and disk caching;
            // exceptions thrown while starting the request are printed, and binding carries on.
            Glide.with(context).load(mData.getImageurl()).crossFade().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivBackground);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which the adapter keeps by reference.
        return galleryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBackground;


        public MyViewHolder(View view) {
            super(view);
            ivBackground = (ImageView) view.findViewById(R.id.ivBackground);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the holder's position at tap time, and the caller uses it to index
                    // its own list.
                    listener.onItemClick(getPosition(), v);
                }
            });
        }

    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public void onItemClickListener(MyClickListener clickListener) {
        GalleryAdapter.listener = clickListener;
    }
}
