/*
 * SAX content handler that turns deal elements into DealGetterSetter objects. startElement builds
 * a deal from the attributes of each Deal element, and endElement appends it to dealList, which
 * callers read through getItemsList once parsing ends. An update element's status and dateTime
 * attributes go into static fields, so every instance shares them and they keep the values from
 * the last parse that contained one.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DealHandler extends DefaultHandler{
	
	    String currentValue;
	    boolean buffering = false;
	    StringBuffer buff = null;
	    DealGetterSetter deal = null;
	    private ArrayList<DealGetterSetter> dealList = new ArrayList<DealGetterSetter>();
	    
		    public static String dealUpdateStatus;
			public static String dealUpdateDateTime;

		    public DealHandler(){
		    	
		    }
		    public ArrayList<DealGetterSetter> getItemsList(){
		    	
		    	return dealList;
		    }
		    
		    //Called when tag starts ( ex:- <name>AndroidPeople</name> -- <name> )
		    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		    	// Buffering is switched on and currentValue reset for every element, whatever its
		    	// name.
		    	buffering = true;
		    	currentValue = "";
		    	
		    	if(localName.equalsIgnoreCase("Denim")){
			        buff = new StringBuffer("");
			    }
		    	if(localName.equalsIgnoreCase("AnyUpdation")){
		    		buff = new StringBuffer("");
		    		buffering = true;
		    	}	
		    	if(localName.equalsIgnoreCase("update")){
					
					buff = new StringBuffer("");
					buffering = true;
					// A later parse whose document has no update element leaves both values as
					// they were.
					dealUpdateStatus = atts.getValue("status");
					dealUpdateDateTime = atts.getValue("dateTime");
				}
		    	if(localName.equalsIgnoreCase("dealDetails")){
					
					buff = new StringBuffer("");
					buffering = true;
				}
				if(localName.equalsIgnoreCase("Deal")){
					
					// A fresh object for each Deal element; endElement adds this same object to
					// the list.
					deal = new DealGetterSetter();
					
					buff = new StringBuffer("");
					buffering = true;
					deal.setDealId(atts.getValue("dealId"));
					deal.setName(atts.getValue("Name"));
					// Single quotes are doubled for use in a single-quoted SQL literal, e.g.
					// "Tom's" becomes "Tom''s"; the attribute must be present, since replace is
					// called on it directly.
					deal.setShortDescription(atts.getValue("shortDescription").replace("'", "''"));
					deal.setDescription(atts.getValue("Description"));
					deal.setStartDate(atts.getValue("startDate"));
					deal.setExpireDate(atts.getValue("expireDate"));
					deal.setDealImageUrl(atts.getValue("dealImageUrl"));
					deal.setDealImageName(atts.getValue("dealImageName"));
					deal.setDealstatus(atts.getValue("status"));			
				}
		    	
			}
		    
		    //Called when tag closing ( ex:- <name>AndroidPeople</name> -- </name> )
			public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
				// Text arriving after a closing tag and before the next opening tag is not
				// collected.
				buffering = false;
			
		    	if(localName.equalsIgnoreCase("Denim")){
			    	}
				
				if(localName.equalsIgnoreCase("Deal")){
					
					// Deals that share a dealId are kept as separate entries.
					dealList.add(deal);
				}
				
			}

			public void characters(char[] ch, int start, int length) throws SAXException {
				if(buffering){
					// characters may fire several times for one text node, so the pieces are
					// appended rather than assigned.
					currentValue  = currentValue +(new String(ch, start, length));
					buff.append(ch, start, length);		
				}	
			}
			public void endDocument() throws SAXException { 
				}
			public void startDocument() throws SAXException {
				
			}
	

}
