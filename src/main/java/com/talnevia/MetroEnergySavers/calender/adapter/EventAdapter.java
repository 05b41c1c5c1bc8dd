/*
 * Binds a list of EventModel items to rows that show a title and a description. Each row's info
 * icon opens a single-button dialog with the event's display time and title. The adapter keeps the
 * same list object for its whole life: updateData empties it, copies in the new events and
 * redraws.
 */
package com.talnevia.MetroEnergySavers.calender.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevia.MetroEnergySavers.AlertDialogManager;
import com.talnevia.MetroEnergySavers.R;
import com.talnevia.MetroEnergySavers.calender.model.EventModel;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHolder> {


    private Context context;
    private ArrayList<EventModel> list;
    private static MyClickListener listener;

    /**
     * The list is kept by reference, so the caller's list is the one that updateData later clears
     * and refills.
     */
    public EventAdapter(Context context, ArrayList<EventModel> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * The list is cleared before the null check, so passing null leaves zero rows rather than the
     * old ones.
     */
    public void updateData(ArrayList<EventModel> listEvent) {
        list.clear();
        if (listEvent != null)
            list.addAll(listEvent);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc;
        public ImageView ivInfo;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            ivInfo = (ImageView) view.findViewById(R.id.ivInfo);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

        }
    }

    @Override
    public EventAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_events, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EventAdapter.MyViewHolder holder, int position) {
        // The position indexes straight into the current list, so binding always reflects the
        // latest updateData call.
        final EventModel eventModel = list.get(position);
        holder.tvTitle.setText(eventModel.getEventTitle());
        holder.tvDesc.setText(eventModel.getEventDescription());
        holder.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the event's display time and title in a single-button dialog with request
                // code 100. Pressing the button does nothing beyond closing the dialog.
                AlertDialogManager.showSingleButtonDialog(context, eventModel.getDisplayEventTime(), eventModel.getEventTitle(), 100, new AlertDialogManager.MyDialogListener() {
                    @Override
                    public void onPosButtonClicked(int alertRequestCode) {

                    }
                });
            }
        });
    }

    public void onItemClickListener(MyClickListener listener) {
        EventAdapter.listener = listener;
    }


    @Override
    public int getItemCount() {
        // The count follows the shared list, which updateData rewrites in place before
        // notifyDataSetChanged.
        return list.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
