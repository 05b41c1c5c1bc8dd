/*
 * Adapter that shows a list of name strings in rows, marks where the first letter changes, maps
 * index letters to list positions and filters the names by text. The list it shows is held in
 * stringArray. The filter replaces that list on the UI side and then notifies the attached list to
 * redraw. The first filter run saves the full list in orig, and each later search reads from orig,
 * so narrower results never lose names.
 */
package com.talnevia.MetroEnergySavers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

public class ReferToFriendAdapter extends BaseAdapter implements SectionIndexer, Filterable {


	private Context context;
	
	private ArrayList<String> stringArray;
	/**
	 * Full unfiltered list, null until the first filter run copies the reference from stringArray.
	 */
	public ArrayList<String> orig;
	
	public ReferToFriendAdapter(Context con, ArrayList<String> ReferalListArray) {
			
			this.stringArray = ReferalListArray;
			this.context=con;
			
		}

	
	
	
	public int getCount() {

		return (stringArray != null) ? stringArray.size() : 0;
	}

	public Object getItem(int position) {

		return stringArray.get(position);
	}

	public long getItemId(int pos) {

		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {


		// The cast needs the constructor's context to be an Activity. Each call inflates a new row
		// and does not reuse the passed-in view.
		LayoutInflater inflater = (((Activity) context).getLayoutInflater());

		View row = inflater.inflate(R.layout.referfriend_listrow,
				null);
		
		LinearLayout layout_section = (LinearLayout) row
				.findViewById(R.id.section);
	
		
		
		String contactName =  stringArray.get(position);
		// Each name must be non-empty because its first character is read. Uppercasing makes "amy"
		// and "Ann" share the initial A.
		char alphabet = contactName.toUpperCase().charAt(0);
		
		// The header layout is set to GONE in every branch. setSection adds its label only for row
		// 0 and for rows whose initial differs from the row above, for example "Bob" after "Amy".
		if (position == 0) {
			layout_section.setVisibility(View.GONE);
			
			setSection(layout_section,  stringArray.get(position));
		} else {
			
			if (alphabet != stringArray.get(position - 1).toUpperCase().charAt(0)) {
				
				layout_section.setVisibility(View.GONE);
				setSection(layout_section,  stringArray.get(position));
			} else {
				
				layout_section.setVisibility(View.GONE);
			}
		}
		
		TextView refFriend = (TextView) row
				.findViewById(R.id.rf_text);
		
		try{
			// If title_hex fails to parse, the stack trace is printed and the text keeps its
			// default colour.
			refFriend.setTextColor(Color.parseColor(ReferToFriend.title_hex));
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		refFriend.setText(contactName);
		
		
		return row;
	}
	
	private void setSection(LinearLayout layout_section, String label) {
	     TextView textView = new TextView(context);
	     
		
		  try{
			  textView.setTextColor(Color.parseColor(ReferToFriend.title_hex));
	     	}catch (Exception e) {
	     		e.printStackTrace();
			}
	     textView.setText("");

	     
	     textView.setGravity(Gravity.CENTER_VERTICAL);
	     layout_section.addView(textView);
	}
	
	public int getSectionForPosition(int arg0) {
		
		return 0;
	}

	
	@Override
	public Object[] getSections() {
		
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// '#' jumps to the top of the list
		if(section==35)
		{
		return 0;
		}
		else
		{
		for(int i=0;i<stringArray.size();i++)
		{
		// The section is compared as a character code, so 65 returns the index of the first name
		// starting with A. When no name matches, the loop falls through to -1.
		if(stringArray.get(i).toUpperCase().charAt(0)==section)
		{
		return i;
		}

		}
		return -1;
		}
	}
	
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
		 stringArray = (ArrayList<String>) results.values; 
		notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		ArrayList<String> FilteredArrayNames = new ArrayList<String>();

		if (orig == null)
		orig = stringArray;

		if (constraint != null) {
		if (orig != null && orig.size() > 0) {
		for (String g : orig) {
				// The match is a case-insensitive substring test, so "an" matches both "Dan" and
				// "Anna".
				if (g.toLowerCase()
				.contains(constraint.toString().toLowerCase()) )
				FilteredArrayNames.add(g);
		}
		}
		// With a null constraint, values stays unset, so publishing sets stringArray to null and
		// getCount then returns 0.
		results.values = FilteredArrayNames;
		}
		return results;
		}
		};
		return filter;

	  }
	
	@Override
	public void notifyDataSetChanged() {
	
		super.notifyDataSetChanged();
	}

}
