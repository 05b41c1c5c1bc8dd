/*
 * Binds each map's KEY_TITLE and KEY_AMT values to row_title and row_amt in doller_row through
 * SimpleAdapter. It then recolours both TextViews on every getView from static hex strings on
 * MyDenimDoller, so those must hold parseable colours before the list draws.
 */
package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/** The rows of MyDenimDoller: a title and an amount, in the template's colours. */
public class MyDenimDollerAdapter extends SimpleAdapter {

	public MyDenimDollerAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		super(context, data, R.layout.doller_row, new String[] { "KEY_TITLE", "KEY_AMT" },
				new int[] { R.id.row_title, R.id.row_amt });
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recolouring after super.getView also covers recycled rows. Color.parseColor throws for a
		// null or malformed hex string.
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.row_title)).setTextColor(Color.parseColor(MyDenimDoller.title_hex));
		((TextView) row.findViewById(R.id.row_amt)).setTextColor(Color.parseColor(MyDenimDoller.title_value_hex));
		return row;
	}
}
