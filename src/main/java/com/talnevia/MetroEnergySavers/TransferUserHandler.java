/*
 * Acts as a SAX content handler that turns a member search reply into a list of
 * TransferUserGetterSetter objects. Every element whose local name equals "result", ignoring case,
 * yields one object filled from its memId, name and emailId attributes. Objects are appended in
 * document order and duplicates are kept. Text between tags is buffered into currentValue and
 * buff, but nothing here copies it into the results. Call getItemsList after parsing to read the
 * list.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TransferUserHandler extends DefaultHandler{
	
	String currentValue;
	StringBuffer buff = null;
	boolean buffering = false;
	TransferUserGetterSetter user = null;

	private ArrayList<TransferUserGetterSetter> userList = new ArrayList<TransferUserGetterSetter>();

	@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		
		buffering = true;
		currentValue = "";
	
		
		if (localName.equalsIgnoreCase("Denim")) {
			buff = new StringBuffer("");
			buffering = true;
		}
		if (localName.equalsIgnoreCase("result")) {
			buff = new StringBuffer("");
			buffering = true;
			// The object is appended as soon as its start tag is seen; an attribute missing from
			// the element is stored as null.
			user = new TransferUserGetterSetter();
			
			System.out.println("Member Id"+attributes.getValue("memId"));
				user.setmemId(attributes.getValue("memId"));
				user.setname(attributes.getValue("name"));
				user.setemailId(attributes.getValue("emailId"));
			
			userList.add(user);
		}
	      
	}
	
	/**
	 * Returns the handler's own list, so a caller that changes it changes the handler's data too.
	 */
	public ArrayList<TransferUserGetterSetter> getItemsList() {
        return userList;
     }
	
	 @Override
	public void characters(char ch[], int start, int length)  throws SAXException {
		if(buffering){
			currentValue = currentValue+ new String(ch, start, length);
			buff.append(ch, start, length);
		}
	}
	 
	
	 @Override
	     	     
	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		// Buffering stops at every end tag, so text after a closing tag is skipped until the next
		// start tag.
		buffering=false;
		
	 }
	 
	 @Override
	     public void endDocument() throws SAXException {
	        
	     }
	 
	  

	@Override
	 public void startDocument() throws SAXException {
		
	}
}
