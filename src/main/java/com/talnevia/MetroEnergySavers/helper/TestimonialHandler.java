/*
 * Builds a list of TestimonialGetterSetter objects from SAX events. startElement clears
 * currentValue and turns buffering on, characters appends element text to it, and endElement
 * copies that text into the current item according to the element name. UpdateStatus and dateTime
 * text go into static fields, and item fields are set and testimonials added only while the last
 * UpdateStatus read is "1", so that element must come before the testimonials. getItemsList
 * returns the collected list after parsing.
 */
package com.talnevia.MetroEnergySavers.helper;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TestimonialHandler extends DefaultHandler {
	String name, desc; boolean buffering=false;String currentValue = "";
	/**
	 * Static and start empty, so they hold the last parsed values across handler instances;
	 * endElement tests testiUpdateStatus before storing anything.
	 */
	public static String testiUpdateStatus = "",testiUpdateDate="";

	TestimonialGetterSetter item = null;
	private ArrayList<TestimonialGetterSetter> itemsList = new ArrayList<TestimonialGetterSetter>();
	public ArrayList<TestimonialGetterSetter> getItemsList()
	{
		return itemsList;
	}

	StringBuffer buff = null;
	@Override
	public void startElement(String uri, String lname, String qname,Attributes atts) throws SAXException 
	{  
		// currentValue is reset at every start tag, so at an end tag it holds only the text
		// gathered since the most recent start tag.
		buffering=true; currentValue = "";
		if (lname.equalsIgnoreCase("Denim"))
		{
			buff = new StringBuffer("");
			buffering=true;
		}
		if (lname.equalsIgnoreCase("testimonial")) 
		{
			item=new TestimonialGetterSetter();
			buff = new StringBuffer("");
			buffering=true;
		}
		if (lname.equalsIgnoreCase("testimonialId")) 
		{

			buff = new StringBuffer("");
			buffering=true;
		}
		if (lname.equalsIgnoreCase("Name")) 
		{
			buff = new StringBuffer("");
			buffering=true;
		}
		if (lname.equalsIgnoreCase("Description"))
		{
			buff = new StringBuffer("");
			buffering=true;
		}
		if (lname.equalsIgnoreCase("Date"))
		{
			buff = new StringBuffer("");
			buffering=true;
			System.out.println("Inside Testimonila Date");
		}
		if (lname.equalsIgnoreCase("testimonialDeleteStatus"))
		{
			buff = new StringBuffer("");
			buffering=true;
			System.out.println("Inside Testimonila Delete status");
		}
		if (lname.equalsIgnoreCase("testimonialActiveStatus"))
		{
			buff = new StringBuffer("");
			buffering=true;
			System.out.println("Inside Testimonila Active status");
		}
	}
	@Override
	public void characters(char[] ch, int start, int length) 
	{    
		// Buffering stays on across calls here, so text delivered in several chunks is joined into
		// one value.
		if(buffering) 
		{
			currentValue += new String(ch ,start, length);
			buff.append(ch, start, length);
		}
	}

	@Override 
	public void endElement(String uri, String lname, String qname)throws SAXException 
	{
		// Stops text that follows a closing tag, such as whitespace before the next sibling, from
		// being added to the value.
		buffering=false;
		
		if (lname.equalsIgnoreCase("UpdateStatus"))
		{
			testiUpdateStatus = currentValue;
		}
		else if (lname.equalsIgnoreCase("dateTime"))
		{
			testiUpdateDate = currentValue;
		}

		// Example: if UpdateStatus was "0", no field is set and itemsList stays empty for the
		// whole document.
		if (testiUpdateStatus.equalsIgnoreCase("1"))
		{
			if (lname.equalsIgnoreCase("testimonialId")) 
			{
				buffering= false;

				// Writes into the object created at the last testimonial start tag.
				item.setTestimonialId(currentValue);
			}
			else if (lname.equalsIgnoreCase("Name"))
			{   
				buffering=false;
				// Kept as sent: Testimonial doubles single quotes where it builds the SQL.
				item.setName(currentValue);
				
			}
			else if (lname.equalsIgnoreCase("Description")) 
			{
				buffering=false;
				item.setDescription(currentValue);
			}

			else if (lname.equalsIgnoreCase("Date")) 
			{
				buffering= false;
				item.setDate(currentValue);
			}
			else if (lname.equalsIgnoreCase("testimonialDeleteStatus")) 
			{
				buffering= false;
				item.setTestiDeleteStatus(currentValue);
			}
			else if (lname.equalsIgnoreCase("testimonialActiveStatus")) 
			{
				buffering= false;
				item.setTestimonialActiveStatus(currentValue);
			}

			else if (lname.equalsIgnoreCase("testimonial")) 
			{				
				// The item is added only when its testimonial element closes, after all its child
				// fields have been set.
				itemsList.add(item);
			} 
			// Printed after every end tag handled in this branch, not only when an item is added.
			System.out.println("itemsList"+itemsList.size());
		} 
	}

	@Override
	public void endDocument() throws SAXException 
	{   	
	}
	@Override
	public void startDocument() throws SAXException 
	{
	} 

	
}
