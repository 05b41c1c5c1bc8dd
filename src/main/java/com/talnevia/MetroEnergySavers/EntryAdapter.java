/*
 * List adapter over a mixed list of Item objects that draws section headers and entries with
 * different layouts. getView checks isSection on each item: sections get a header row without
 * click handlers, other items get a title and summary row, with colors read from static hex
 * strings in SectionListExampleActivity.
 */
package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EntryAdapter extends ArrayAdapter<Item> {

	private Context context;
	private ArrayList<Item> items;
	private LayoutInflater vi;
	LinearLayout date_header;
	public EntryAdapter(Context context,ArrayList<Item> items) {
		super(context,0, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call, so convertView is only returned when the item is
		// null.
		View v = convertView;
		final Item i = items.get(position);
		if (i != null) {
			if(i.isSection()){
				
				SectionItem si = (SectionItem)i;
				v = vi.inflate(R.layout.list_item_section, null);

				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);
				date_header=(LinearLayout)v.findViewById(R.id.date_header);
				// point_subhead_hex and point_headtitle_hex must hold colors Color.parseColor
				// accepts before the list draws, or it throws.
				date_header.setBackgroundColor(Color.parseColor(SectionListExampleActivity.point_subhead_hex));
				final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
				sectionView.setText(si.getTitle());
				sectionView.setTextColor(Color.parseColor(SectionListExampleActivity.point_headtitle_hex));
				
			}else{
				
				final EntryItem ei = (EntryItem)i;
				v = vi.inflate(R.layout.list_item_entry, null);

				final TextView title = (TextView)v.findViewById(R.id.list_item_entry_title);
				final TextView subtitle = (TextView)v.findViewById(R.id.list_item_entry_summary);
				// Title and summary share the same color, title_value_hex.
				title.setTextColor(Color.parseColor(SectionListExampleActivity.title_value_hex));
				subtitle.setTextColor(Color.parseColor(SectionListExampleActivity.title_value_hex));
				// Both views were already used just above, so the layout must contain both ids for
				// these checks to be reached.
				if (title != null) 
					title.setText(ei.title);
				if(subtitle != null)
					subtitle.setText(ei.subtitle);
				
			}
		}
		return v;
	}
}
