/*
 * Builds geofence records from a SAX parse: each item start tag's attributes fill a new
 * GeofenceGetterSetter, and the item end tag appends it to the list that getGeoList returns. An
 * update start tag sets the static geoUpdateStatus and geoDateTime fields. It may also save a
 * reminder through CommonUtilities.saveGeoReminder using MyApplication.context, which therefore
 * has to be set before parsing.
 */
package com.talnevia.MetroEnergySavers.helper;

import com.talnevia.MetroEnergySavers.CommonUtilities;
import com.talnevia.MetroEnergySavers.MyApplication;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GeofenceHandler extends DefaultHandler {

	String currentValue = "";

	boolean buffering = false;
	/**
	 * Only geoUpdateStatus is initialised (to a single space); geoDateTime stays null until an
	 * update element is parsed. Both are static and shared across instances.
	 */
	public static String geoDateTime,geoUpdateStatus = " ";
	GeofenceGetterSetter geo = null;
	private ArrayList<GeofenceGetterSetter> geoList = new ArrayList<GeofenceGetterSetter>();
	StringBuffer buff = null;
	/**
	 * Keeps the last reminder parsed by this handler, 0 until one is saved.
	 */
	int reminder = 0;
	private CommonUtilities obj = new CommonUtilities();
	public GeofenceHandler() {
		super();
	}

	public ArrayList<GeofenceGetterSetter> getGeoList() {
		return geoList;
	}

	public void startDocument() throws SAXException {

	}

	public void endDocument() throws SAXException {
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		buffering = true;
		currentValue = "";
		if (localName.equalsIgnoreCase("Denim")) {
			buff = new StringBuffer("");

		}
		if (localName.equalsIgnoreCase("AnyUpdation")) {
			buff = new StringBuffer("");
			buffering = true;


		}
		if (localName.equalsIgnoreCase("update")) {
			buff = new StringBuffer("");
			buffering = true;
			geoUpdateStatus = atts.getValue("status");
			geoDateTime = atts.getValue("dateTime");
			// A reminder is saved only when the attribute is present, non-empty and not "0"; otherwise
			// the previously saved reminder is left as it was.
			if(atts.getValue("reminder") != null && !atts.getValue("reminder").isEmpty()){
				if(!atts.getValue("reminder").equalsIgnoreCase("0")){
					// For reminder="15", 15 is saved. A non-numeric value throws
					// NumberFormatException out of the parse.
					reminder = Integer.parseInt(atts.getValue("reminder"));
					obj.saveGeoReminder(MyApplication.context, reminder);
				}
			}
			System.out.println("geoStatus+geoupdateDate----"+geoUpdateStatus+"  "+reminder);
		}
		if (localName.equalsIgnoreCase("geoDetails")) {
			buff = new StringBuffer("");
			buffering = true;


		}
		if (localName.equalsIgnoreCase("item")) {
			geo = new GeofenceGetterSetter();
			buff = new StringBuffer("");
			buffering = true;
			// geoFencing_id, radius and deleteStatus must be integer strings. A missing or
			// non-numeric value throws NumberFormatException out of the parse, before this item is
			// added.
			geo.setGeoId(Integer.parseInt(atts.getValue("geoFencing_id")));
			System.out.println("geofenceId   "+atts.getValue("geoFencing_id"));
			geo.setName((atts.getValue("name")));
			System.out.println("Name-----"+atts.getValue("name"));
			geo.setMessage(atts.getValue("message"));
			System.out.println("Imessage----"+atts.getValue("message"));
			geo.setLatitude(atts.getValue("latitude"));
			System.out.println("latitude----"+atts.getValue("latitude"));
			geo.setLongitude(atts.getValue("longitude"));
			System.out.println("longitude----"+atts.getValue("longitude"));
			geo.setRadius(Integer.parseInt(atts.getValue("radius")));
			System.out.println("radius----"+atts.getValue("radius"));
			geo.setDelStatus(Integer.parseInt(atts.getValue("deleteStatus")));
			System.out.println("DeleteStatus-----"+atts.getValue("deleteStatus"));

		}
	}

	public void characters(char[] ch, int start, int length) {
		if (buffering == true) {
			currentValue = currentValue + new String(ch, start, length);
			// Buffering is switched off after the first chunk, so if the parser splits an
			// element's text, only the first chunk is kept.
			buffering = false;
			buff.append(ch, start, length);

		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		buffering = false;
		if (localName.equalsIgnoreCase("item")) {
			buffering = false;
			// The record is added only at its closing tag, so an item cut off mid-document is not
			// listed.
			geoList.add(geo);
			System.out.println("geo+geo+geo---"+geo);
		}
	}

}
