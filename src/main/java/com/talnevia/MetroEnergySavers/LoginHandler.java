/*
 * Reads the User element of the login response into static fields and a 14-entry profile list. The
 * statics hold the member's identity for other classes to read after parsing; the list keeps a
 * fixed order, from Password at index 0 to tags at index 13. An absent attribute is added as null,
 * so the indexes stay fixed.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the login answer: one User element whose attributes hold the member and the profile, in the
 * order saveUserProfileInfo stores it.
 */
public class LoginHandler extends DefaultHandler {

	/**
	 * Static, so each parse overwrites the previous values for the whole process.
	 */
	public static String userId = "", logintype = "", outid = "", email = "", password = "",
			mobilevarificationrequire = "";
	ArrayList<String> userProfileData = new ArrayList<String>();

	public ArrayList<String> getLoginData() {
		return this.userProfileData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// A second User element would overwrite the statics and append 14 more entries to the
		// list.
		if (localName.equalsIgnoreCase("User")) {
			userId = atts.getValue("Id");
			logintype = atts.getValue("logintype");
			outid = atts.getValue("outid");
			email = atts.getValue("emailAddress");
			password = atts.getValue("Password");
			mobilevarificationrequire = atts.getValue("mobilevarificationrequire");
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
}
