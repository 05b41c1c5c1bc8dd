/*
 * SAX content handler that turns each Notification element's attributes into a
 * NotificationGetterSetter and appends it when the element closes, keeping document order. An
 * update element's status and dateTime go to static fields instead. Callers parse first and then
 * read getItemsList and the statics.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the notification answer: update@status/dateTime and one Notification element per record.
 */
public class NotificationHandler extends DefaultHandler {

	/**
	 * The record being built between a Notification start tag and its end tag.
	 */
	NotificationGetterSetter noti = null;
	private ArrayList<NotificationGetterSetter> notiList = new ArrayList<NotificationGetterSetter>();

	/**
	 * Static, so they keep the values of the last update element parsed by any handler instance.
	 * If a response has no update element, they still hold an earlier parse's values.
	 */
	public static String notiUpdateStatus;
	public static String notiUpdatedDate;

	public ArrayList<NotificationGetterSetter> getItemsList() {
		return notiList;
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equalsIgnoreCase("update")) {
			// Attributes.getValue returns null for a missing attribute, so either static can
			// become null.
			notiUpdateStatus = atts.getValue("status");
			notiUpdatedDate = atts.getValue("dateTime");
		}
		if (localName.equalsIgnoreCase("Notification")) {
			noti = new NotificationGetterSetter();
			noti.setNotId(atts.getValue("notId"));
			noti.setNotName(atts.getValue("Name"));
			noti.setShortDescription(atts.getValue("shortDescription"));
			noti.setDescription(atts.getValue("Description"));
			noti.setStartDate(atts.getValue("startDate"));
			noti.setExpireDate(atts.getValue("expireDate"));
			noti.setNotificationstatus(atts.getValue("status"));
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase("Notification")) {
			// Duplicates by notId are kept as separate entries; NotificationListing replaces by
			// nId when storing.
			notiList.add(noti);
		}
	}
}
