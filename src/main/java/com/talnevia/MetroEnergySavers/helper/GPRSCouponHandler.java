/*
 * Collects coupon records from a SAX parse: each Coupon start tag's attributes fill a new
 * GPRSCouponGetterSetter, and the matching end tag appends it to the list that getItemsList
 * returns. An update start tag copies its status and dateTime attributes into static fields shared
 * by every instance. Text between tags is gathered into currentValue and buff while buffering is
 * on, but no record is built from it.
 */
package com.talnevia.MetroEnergySavers.helper;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GPRSCouponHandler extends DefaultHandler {

	String currentValue;

	StringBuffer buff = null;
	boolean buffering = false;
	GPRSCouponGetterSetter gprs = null;
	/**
	 * Static, so the last update element parsed by any instance wins; each is null if the
	 * attribute is absent.
	 */
	public static String gprsUpdateDateTime,gprsUpdateStatus;
	private ArrayList<GPRSCouponGetterSetter> gprsList = new ArrayList<GPRSCouponGetterSetter>();

	public GPRSCouponHandler() {
		super();
	}

	public ArrayList<GPRSCouponGetterSetter> getItemsList() {
		return gprsList;
	}

	public void startDocument() throws SAXException {

	}

	public void endDocument() throws SAXException {

	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Every start tag turns buffering on and clears currentValue, and every end tag turns
		// buffering off, so only text inside the current element is gathered.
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
			gprsUpdateStatus = atts.getValue("status");
			gprsUpdateDateTime = atts.getValue("dateTime");
		}
		
		if (localName.equalsIgnoreCase("Coupon")) {
			gprs = new GPRSCouponGetterSetter();
			buff = new StringBuffer("");
			buffering = true;
			System.out.println("GPRS Coupon  Id--"+atts.getValue("cId"));
			gprs.setcId(atts.getValue("cId"));
			gprs.setname(atts.getValue("Name"));
			// Single quotes are doubled, e.g. Bob's becomes Bob''s. A Coupon without
			// shortDescription throws NullPointerException here.
			gprs.setshortDescription(atts.getValue("shortDescription").replace("'", "''"));
			gprs.setlatitude(atts.getValue("latitude"));
			gprs.setlongitude(atts.getValue("longitude"));
			gprs.setgprsrange(atts.getValue("gprsrange"));
			gprs.setexpireDate(atts.getValue("expireDate"));
			gprs.setgprsImageUrl(atts.getValue("gprsImageUrl"));
			gprs.setgprsImageName(atts.getValue("gprsImageName"));
			gprs.setstatus(atts.getValue("status"));
		}
		

	}

	public void characters(char[] ch, int start, int length) throws SAXException {

		if (buffering == true) {
			currentValue = currentValue + new String(ch, start, length);
			buff.append(ch, start, length);

		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		buffering = false;
		// Each Coupon end tag appends the object built at its start tag; other end tags add
		// nothing.
		if (!localName.equalsIgnoreCase("Denim") && localName.equalsIgnoreCase("Coupon")) {
			gprsList.add(gprs);
		}
		

	}

}
