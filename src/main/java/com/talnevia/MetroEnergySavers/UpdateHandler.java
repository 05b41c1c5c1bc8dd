/*
 * Acts as a SAX content handler that extracts one user's profile from an XML reply. On an element
 * named "User", ignoring case, it stores the Id attribute in the static userId and appends 14
 * attribute values to userProfileData in a fixed order: Password at index 0, firstName 1, lastName
 * 2, emailAddress 3, Gender 4, ageGroup 5, Phone 6, Address 7, Country 8, State 9, referredBy 10,
 * referalcode 11, cc 12, tags 13. A second User element appends at indices 14 to 27 and overwrites
 * userId. Read the list with getProfileData after parsing.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateHandler extends DefaultHandler {

	/**
	 * Static, so the value is shared by every instance and outlives the parse; it stays "" until a
	 * User element is seen.
	 */
	public static String userId = "";
	String currentValue = "";
	boolean buffering = false;
	StringBuffer buff = null;
	ArrayList<String> userProfileData = new ArrayList<String>();


	
	public ArrayList<String> getProfileData(){
	
		return this.userProfileData;
	}
		
		@Override
	     public void endDocument() throws SAXException {
	        
	     }
	  

	 @Override
	 public void startDocument() throws SAXException {
		
	}
	 
	 @Override
		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			
			buffering = true;
			currentValue = "";
		
			
			if (localName.equalsIgnoreCase("Denim")) {
				buff = new StringBuffer("");
				buffering = true;
			}
			if (localName.equalsIgnoreCase("User")) {
				buff = new StringBuffer("");
				buffering = true;
				// A missing attribute comes back as null and still takes its slot, so the index
				// positions never shift.
				userId = atts.getValue("Id");
				userProfileData.add(atts.getValue("Password"));
				userProfileData.add(atts.getValue("firstName"));
				userProfileData.add(atts.getValue("lastName"));
				userProfileData.add(atts.getValue("emailAddress"));
				userProfileData.add(atts.getValue("Gender"));
				userProfileData.add(atts.getValue("ageGroup"));
				userProfileData.add(atts.getValue("Phone"));
				userProfileData.add(atts.getValue("Address"));
				userProfileData.add(atts.getValue("Country"));
				userProfileData.add(atts.getValue("State"));
				userProfileData.add(atts.getValue("referredBy"));
				userProfileData.add(atts.getValue("referalcode"));
				userProfileData.add(atts.getValue("cc"));
				userProfileData.add(atts.getValue("tags"));

			}
		      
		}
		
		 @Override
		public void characters(char ch[], int start, int length) {
			if(buffering){
				currentValue = currentValue+ new String(ch, start, length);
				// Buffering is switched off after the first chunk, and SAX may split one text node
				// across several characters calls, so only that first piece is kept.
				buffering=false;
				buff.append(ch, start, length);
			}
		}
		 
		
		 @Override
		     	     
		public void endElement(String uri, String localName, String qName) throws SAXException {
			
			buffering=false;
			
		 }
}
