/*
 * SAX handler that turns each Gallery element into a GalleryGetterSetter built entirely from its
 * attributes, and collects them in the list that getItemsList returns once parsing ends.
 * Attributes of galtab and update elements go into static fields. These are shared by every
 * instance and hold the values from the most recently parsed document, or null when that attribute
 * is absent.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GalleryHandler extends DefaultHandler
{
	String currentValue;
	StringBuffer buff = null;
	public static String galleryUpdateStatus;
	public static String galleryUpdateDateTime;
	public static String galleryItems;
	
	boolean buffering = false;
	GalleryGetterSetter gallery = null;
	
	 private ArrayList<GalleryGetterSetter> galleryList = new ArrayList<GalleryGetterSetter>();
    public ArrayList<GalleryGetterSetter> getItemsList() {
        return galleryList;
    }
    
    @Override
    public void startDocument() throws SAXException
    {      
    }    
    public void endDocument() throws SAXException
    {
    }
    public void startElement(String uri, String localName, String qName,            
            Attributes attributes) throws SAXException
    {
        // Every start tag turns buffering on and clears currentValue, and endElement turns it off.
        // Text between a closing tag and the next opening tag is therefore not collected.
        buffering = true;
        currentValue = "";    
	        if (localName.equalsIgnoreCase("Denim")) {         
	        	buff = new StringBuffer("");                     
	
	        }
	        if(localName.equalsIgnoreCase("galtabname")){
	        	buff = new StringBuffer(""); 
	        	buffering = true;            
	
	        }
	        if(localName.equalsIgnoreCase("galtab")){
	        	buff = new StringBuffer(""); 
	        	buffering = true; 
	        	galleryItems = attributes.getValue("galItems");
	        }
	        if(localName.equalsIgnoreCase("AnyUpdation")){
	        	buff = new StringBuffer(""); 
	        	buffering = true;            
	
	        }
	        if(localName.equalsIgnoreCase("update")){
	        	buff = new StringBuffer(""); 
	        	buffering = true; 
	        	galleryUpdateStatus = attributes.getValue("status");
	        	galleryUpdateDateTime = attributes.getValue("dateTime");
	        }
	        if(localName.equalsIgnoreCase("galleryDetails"))
	        {
	        	gallery = new GalleryGetterSetter();
	        	buff = new StringBuffer("");
	            buffering = true;
	        }
	        // Each Gallery start tag replaces the current object, including one made for
	        // galleryDetails; only a Gallery end tag adds it to the list.
	        if(localName.equalsIgnoreCase("Gallery"))
	        {
	        	gallery = new GalleryGetterSetter();
	        	buff = new StringBuffer("");
	            buffering = true;
	            gallery.setImageId(attributes.getValue("imageId"));
	            gallery.setImage(attributes.getValue("image"));
	            String name = attributes.getValue("name");
	            // The name, title and description attributes must be present, because a null value
	            // throws on replace and aborts the parse. Each single quote is doubled, the
	            // escaping SQL string literals use, so it's becomes it''s.
	            name=name.replace("'", "''");
	            gallery.setName(name);
	            String title = attributes.getValue("title");
	            title=title.replace("'", "''");
	            gallery.setTitle(title);
	            String description = attributes.getValue("description");
	            description=description.replace("'", "''");
	            gallery.setDescription(description);
	            
	            gallery.setGallerystatus(attributes.getValue("status"));
	           
	            gallery.setOrder(attributes.getValue("imageOrder"));
	          
	        }
    }
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        if(buffering) {
            currentValue = currentValue + new String(ch, start, length);
            buff.append(ch, start, length);
        }
    }
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        buffering = false;
        
        if (localName.equalsIgnoreCase("Denim"))
        {
        }
        
        else if (localName.equalsIgnoreCase("Gallery"))
        {
        	// Adds the object created at the matching start tag; like every tag test here, the
        	// name match ignores case.
        	galleryList.add(gallery);
        }
    }

}
