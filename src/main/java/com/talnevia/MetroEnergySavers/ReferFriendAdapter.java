package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** The possible referrers: name (R.id.name, read back on a tap) and e-mail. */
public class ReferFriendAdapter extends SimpleAdapter {

	public ReferFriendAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		super(context, data, R.layout.name_row, new String[] { "KEY_NAME", "KEY_EMAIL" },
				new int[] { R.id.name, R.id.detail });
	}
}
