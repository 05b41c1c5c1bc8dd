package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a drop-down list (countries, states or referrers): one item element per entry, with the
 * attributes id, name and emailAddress. refList holds the same entries as KEY_ID/KEY_NAME maps.
 */
public class CountryStateHandler extends DefaultHandler {

	public static ArrayList<HashMap<String, String>> refList = new ArrayList<HashMap<String, String>>();
	private ArrayList<ReferListGetterSetter> referList = new ArrayList<ReferListGetterSetter>();

	public CountryStateHandler() {
		refList = new ArrayList<HashMap<String, String>>();
	}

	public ArrayList<ReferListGetterSetter> getReferList() {
		return referList;
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equalsIgnoreCase("item")) {
			ReferListGetterSetter item = new ReferListGetterSetter();
			item.setId(atts.getValue("id"));
			item.setuserName(atts.getValue("name"));
			item.setemailAddress(atts.getValue("emailAddress"));
			referList.add(item);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("KEY_ID", item.getId());
			map.put("KEY_NAME", item.getuserName());
			refList.add(map);
		}
	}
}
