/*
 * SAX handler that reads a login reply from the attributes of its User element. Id and
 * emailAddress go to static fields, and eleven attributes go into a list in a fixed order.
 */
package com.talnevia.MetroEnergySavers.helper;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FacebookLoginHandler extends DefaultHandler {

    String currentValue = "";
    boolean buffering = false;
    StringBuffer buff = null;
    ArrayList<String> userRegisterData = new ArrayList<String>();
    /**
     * These are static, so they stay set after parsing and each later User element overwrites
     * them.
     */
    public static String fbId="", fbEmail="";
    public ArrayList<String> getLoginData() {
        return userRegisterData;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        buffering = true;
        currentValue = "";
        if (localName.equalsIgnoreCase("Denim")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("User")) {
            buff = new StringBuffer("");
            buffering = true;
            fbId = attributes.getValue("Id");
            fbEmail  = attributes.getValue("emailAddress");
            // List order is the contract with callers: 0 Password, 1 firstName, 2 lastName, 3
            // emailAddress, 4 Gender, 5 ageGroup, 6 Phone, 7 Address, 8 Country, 9 State, 10
            // referredBy. A missing attribute adds null, which keeps the later positions in place.
            // A second User element appends eleven more entries, at indexes 11 to 21.
            userRegisterData.add(attributes.getValue("Password"));
            userRegisterData.add(attributes.getValue("firstName"));
            userRegisterData.add(attributes.getValue("lastName"));
            userRegisterData.add(attributes.getValue("emailAddress"));
            userRegisterData.add(attributes.getValue("Gender"));
            userRegisterData.add(attributes.getValue("ageGroup"));
            userRegisterData.add(attributes.getValue("Phone"));
            userRegisterData.add(attributes.getValue("Address"));
            userRegisterData.add(attributes.getValue("Country"));
            userRegisterData.add(attributes.getValue("State"));
            userRegisterData.add(attributes.getValue("referredBy"));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (buffering) {
            currentValue += (new String(ch, start, length));
            buffering = false;
            buff.append(ch, start, length);
        }
    }

    /**
     * This only ends buffering; all returned data comes from attributes, and no getter exposes
     * element text.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        buffering = false;

        }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startDocument() throws SAXException {

    }

}
