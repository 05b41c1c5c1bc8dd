package com.talnevia.MetroEnergySavers;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * State picker for the "country" extra ("name<#@#>id"): returns the tapped state as the "province"
 * extra, "name<#@#>id".
 */
public class StateList extends CountryStateParse {

	public StateList() {
		action = "stateList";
		resultKey = "province";
		title = "State";
	}

	@Override
	List<NameValuePair> request() {
		List<NameValuePair> nameValuePairs = super.request();
		String[] country = String.valueOf(getIntent().getStringExtra("country")).split("<#@#>");
		nameValuePairs.add(new BasicNameValuePair("countryId", country.length > 1 ? country[1] : ""));
		return nameValuePairs;
	}
}
