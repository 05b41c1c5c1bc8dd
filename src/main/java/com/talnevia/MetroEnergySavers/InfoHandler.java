/*
 * SAX handler that builds one InfoGetterSetter for each Denim element from the text of its status,
 * dateTime, about, terms and website children. It adds the record to the list from getItemsList
 * when the Denim closes. The last status text is also kept in a static field shared by all
 * instances.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InfoHandler extends DefaultHandler {

	String currentValue;
	StringBuffer buff = null;
	boolean buffering = false;
	InfoGetterSetter info = null;
	static String infoUpdateStatus;
	private ArrayList<InfoGetterSetter> infoList = new ArrayList<InfoGetterSetter>();

	public ArrayList<InfoGetterSetter> getItemsList() {
		return infoList;
	}
	
	@Override
	public void startDocument() throws SAXException {
	}

	public void endDocument() throws SAXException {
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		buffering = true;
		// currentValue is cleared at every start tag, so it holds only the text after the latest
		// opening tag; buff is reset only for the tags listed below.
		currentValue = "";

		// Denim must open before its children, because endElement writes into info; a child tag
		// outside any Denim meets a null object and throws.
		if (localName.equalsIgnoreCase("Denim")) {
			info = new InfoGetterSetter();
			
			buff = new StringBuffer("");
		}
		if (localName.equalsIgnoreCase("AnyInfoUpdation")) {
			buffering = true;
			buff = new StringBuffer("");
		}
        if (localName.equalsIgnoreCase("status")) {
			buffering = true;
			buff = new StringBuffer("");
		}
        if (localName.equalsIgnoreCase("dateTime")) {
			buffering = true;
			buff = new StringBuffer("");
		}
		if (localName.equalsIgnoreCase("info")) {
			buffering = true;
			buff = new StringBuffer("");
		}
		if (localName.equalsIgnoreCase("about")) {
			buffering = true;
			buff = new StringBuffer("");
		}
		if (localName.equalsIgnoreCase("terms")) {
			buffering = true;
			buff = new StringBuffer("");
		}
		if (localName.equalsIgnoreCase("website")) {
			buffering = true;
			buff = new StringBuffer("");
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (buffering) {
			currentValue = currentValue + new String(ch, start, length);
			buff.append(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		buffering = false;
		if (localName.equalsIgnoreCase("status")) {
			buffering = false;
			infoUpdateStatus = currentValue;
			info.setUpdatestatus(currentValue);
		} else if (localName.equalsIgnoreCase("dateTime")) {
			buffering = false;
			info.setDateTime(currentValue);
		} else if (localName.equalsIgnoreCase("about")) {
			buffering = false;
			// about and terms are read from buff with each single quote doubled, as in SQL string
			// literals; status, dateTime and website keep currentValue unchanged.
			info.setinfo(buff.toString().replace("'", "''"));
		} else if (localName.equalsIgnoreCase("terms")) {
			buffering = false;
			info.setterms(buff.toString().replace("'", "''"));
		} else if (localName.equalsIgnoreCase("website")) {
			buffering = false;
			info.setwebsite(currentValue);
		}else if (localName.equalsIgnoreCase("Denim")) {			
			infoList.add(info);
		}
	}

}
