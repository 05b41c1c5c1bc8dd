/*
 * Turns a SAX-parsed feed into a list of SocialMediaGetterSetter entries. startElement creates a
 * fresh entry for each Social element and copies its attributes into it, endElement appends that
 * entry to the list, and getItemsList returns the list once parsing has finished. The webItems
 * attribute of weblist and the status and dateTime attributes of update go into static fields, so
 * the most recently parsed values are shared by every instance. Text content is buffered but is
 * never stored in any entry.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SocialMediaHandler extends DefaultHandler {
	private ArrayList<SocialMediaGetterSetter> socialList;
	
	
	String currentValue;
	static String webItems;
	StringBuffer buff = null;
	boolean buffering = false;
	SocialMediaGetterSetter social = null;
	static  String  socialUpdateStatus;
	static  String  social_date_time;
   

public SocialMediaHandler(){
	super();
	    // initialize ArrayList
		socialList = new ArrayList<SocialMediaGetterSetter>();
	}

public ArrayList<SocialMediaGetterSetter>getItemsList(){
        
        return socialList;
}
@Override
public void startDocument() throws SAXException {
}

@Override
public void endDocument() throws SAXException {
}

@Override
public void startElement(String uri, String localName, String qName,
 Attributes attributes) throws SAXException {

	buffering = true;
	// Reset at every opening tag, so currentValue only ever holds text that follows the latest
	// start tag.
	currentValue = "";
	// Names are matched case-insensitively against localName, which a parser fills only when it is
	// namespace-aware.
	if (localName.equalsIgnoreCase("Denim")) {
		System.out.println("Denim Start Tag");;
		buff = new StringBuffer("");
	}
	if (localName.equalsIgnoreCase("webtab")){
		buffering = true;
		buff = new StringBuffer("");
	}
	if (localName.equalsIgnoreCase("weblist")) { 
		buffering = true;
		buff = new StringBuffer("");
		webItems = attributes.getValue("webItems");
		System.out.println("webItems---"+webItems);
	}
	if (localName.equalsIgnoreCase("AnyUpdation")) {
		buffering = true;
		buff = new StringBuffer("");
	}
	if (localName.equalsIgnoreCase("update")) {
		buffering = true;
		buff = new StringBuffer("");
		System.out.println("Denim update Tag");
		
		socialUpdateStatus =  attributes.getValue("status");
		social_date_time = attributes.getValue("dateTime");
		System.out.println("Social Update Status---"+socialUpdateStatus);
		System.out.println("Social Update Date--"+social_date_time);
}
	if (localName.equalsIgnoreCase("socialDetails")) {
		buffering = true;
		buff = new StringBuffer("");
	}
	
	// Each Social element gets a new object, so later entries never overwrite ones already in the
	// list; a missing attribute leaves its field null.
	if (localName.equalsIgnoreCase("Social")) {
		social = new SocialMediaGetterSetter();
		System.out.println("Denim Social Tag"+attributes.getValue("socialId"));
		buffering = true;
		buff = new StringBuffer("");
		    
	
		
	
		social.setsocialId(attributes.getValue("socialId"));
	  social.settitleSocial(attributes.getValue("titleSocial"));
	  social.seturlSocial(attributes.getValue("urlSocial"));
	  social.setstatus(attributes.getValue("status"));
	  social.setImage(attributes.getValue("image"));
	 
	  social.setPosition(attributes.getValue("position"));
  	}
	// Runs on every start tag, printing null until the first Social element has been seen.
	System.out.println("Social Array List--"+social);
}


@Override
public void characters(char[] ch, int start, int length)
 throws SAXException {
	if (buffering) {
		// A text node can arrive in several chunks, so both buffers append instead of replacing.
		currentValue += new String(ch, start, length);
		buff.append(ch, start, length);
	}



}

@Override
public void endElement(String uri, String localName, String qName)
 throws SAXException {
	// Cleared at every end tag, so text between a closing tag and the next opening tag is ignored.
	buffering = false;
	if(localName.equalsIgnoreCase("Social")){
	buffering = false;
	
    socialList.add(social);

	
	
}
	}

}
