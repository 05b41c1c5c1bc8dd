package com.talnevia.MetroEnergySavers;

import android.content.Context;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the mapPoints answer: one StoreGetterSetter per <Map> element, read from its
 * attributes. The update status and dateTime come from <update>, the stores of the tab from
 * <maptab tabItems>, and each store's email goes to the static emaillist in document order.
 */
public class StoreHandler extends DefaultHandler {
	public String email, map_id, storeUpdateStatus, storeUpdateDateTime, tabItems;
	public static ArrayList<String> emaillist;
	StoreGetterSetter store = null;

	private ArrayList<StoreGetterSetter> storeList = new ArrayList<StoreGetterSetter>();

	public StoreHandler(Context context) {
		emaillist = new ArrayList<String>();
	}

	public ArrayList<StoreGetterSetter> getItemsList() {
		return storeList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("update")) {
			storeUpdateStatus = attributes.getValue("status");
			storeUpdateDateTime = attributes.getValue("dateTime");
		}
		if (localName.equalsIgnoreCase("maptab")) {
			tabItems = attributes.getValue("tabItems");
		}
		if (localName.equalsIgnoreCase("Map")) {
			store = new StoreGetterSetter();
			map_id = attributes.getValue("mapId");
			email = attributes.getValue("email");
			store.setMapId(map_id);
			store.setLatitude(attributes.getValue("latitude"));
			store.setLongitude(attributes.getValue("longitude"));
			store.setPlace(attributes.getValue("place"));
			store.setDesc(attributes.getValue("desc"));
			store.setStatus(attributes.getValue("status"));
			emaillist.add(email);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("Map")) {
			storeList.add(store);
		}
	}
}
