/*
 * Turns each location element of the response into a StoreGetterSetter holding its mapId and
 * place; an absent attribute is stored as null. The items build up in getItemsList, so reusing one
 * handler for a second parse appends to the first list.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the outlet's locations (action=location):
 * &lt;Denim&gt;&lt;location mapId=".." place=".."/&gt;...&lt;/Denim&gt;
 */
public class LocationHandler extends DefaultHandler {

	private ArrayList<StoreGetterSetter> itemsList = new ArrayList<StoreGetterSetter>();

	public ArrayList<StoreGetterSetter> getItemsList() {
		return itemsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("location")) {
			StoreGetterSetter store = new StoreGetterSetter();
			store.setMapId(attributes.getValue("mapId"));
			store.setPlace(attributes.getValue("place"));
			itemsList.add(store);
		}
	}
}
