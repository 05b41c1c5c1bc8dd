package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of MyRedeem: a title and an amount, in the template's colours. The amounts already
 * carry their points or dollar prefix, so the point type is not needed here.
 */
public class MyRedeemAdapter extends SimpleAdapter {

	public MyRedeemAdapter(Context context, ArrayList<HashMap<String, String>> data, String pointType) {
		super(context, data, R.layout.doller_row, new String[] { "KEY_TITLE", "KEY_AMT" },
				new int[] { R.id.row_title, R.id.row_amt });
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.row_title)).setTextColor(Color.parseColor(MyRedeem.title_hex));
		((TextView) row.findViewById(R.id.row_amt)).setTextColor(Color.parseColor(MyRedeem.title_value_hex));
		return row;
	}
}
