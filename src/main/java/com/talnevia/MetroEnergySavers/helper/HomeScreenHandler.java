/*
 * Collects home-screen entries from a SAX parse. startElement reads the attributes of each item
 * element into a new HomeScreenGetterSetter, and endElement appends that object to homeList when
 * the item closes. The status and dateTime attributes of an update element go into static fields,
 * shared by every instance. Callers pass the handler to a SAX parser and read gethomeList once
 * parsing ends.
 */
package com.talnevia.MetroEnergySavers.helper;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HomeScreenHandler extends DefaultHandler{

	/**
	 * Static, so each update element overwrites whatever values an earlier parse or handler
	 * instance left here.
	 */
	public static String homeStatus,homeupdateDate;

	String eventName,currentValue = "";boolean buffering=false;
	/**
	 * The item being filled: created at each item start tag and added at its end tag, so item
	 * elements are expected not to nest.
	 */
	HomeScreenGetterSetter item = null;
	private ArrayList<HomeScreenGetterSetter> homeList = new ArrayList<HomeScreenGetterSetter>();
	public ArrayList<HomeScreenGetterSetter> gethomeList()
	{
		return homeList;
	}
	StringBuffer buff = null;
	@Override
	public void startElement(String uri, String lname, String qname,Attributes atts) throws SAXException 
	{
		buffering = true;
		currentValue = ""; 
		if (lname.equalsIgnoreCase("Denim"))
		{
			buff = new StringBuffer("");
		}
		if (lname.equalsIgnoreCase("AnyUpdation")) 
		{
			buff = new StringBuffer("");
			buffering=true;
		}
		if (lname.equalsIgnoreCase("update")) 
		{	        
			buff = new StringBuffer("");
			buffering=true;
			homeStatus=atts.getValue("status");
			homeupdateDate=atts.getValue("dateTime");
		}
		if (lname.equalsIgnoreCase("homeDetails")) 
		{
			buff = new StringBuffer("");
			buffering=true;
		}
		if (lname.equalsIgnoreCase("item")) 
		{
			// An item's fields come only from its attributes; the element's text is not copied
			// into the item.
			item=new HomeScreenGetterSetter();
			buff = new StringBuffer("");
			buffering=true;
			item.setHomeId(atts.getValue("homeScreen_id"));
			System.out.println("homeScreenId   "+atts.getValue("homeScreen_id"));
			item.setImageUrl(atts.getValue("imageUrl"));
			System.out.println("ImageUrl-----"+atts.getValue("imageUrl"));
			item.setImageName(atts.getValue("imageName"));
			System.out.println("ImageName----"+atts.getValue("imageName"));
			item.setCname(atts.getValue("cName"));
			System.out.println("Cname----"+atts.getValue("cName"));
			item.setTitle(atts.getValue("title"));
			System.out.println("Title----"+atts.getValue("title"));
			item.setTabOrder(atts.getValue("taborder"));
			System.out.println("TabOrder----"+atts.getValue("taborder"));
			item.setXtra(atts.getValue("xtra"));
			System.out.println("Xtra-------"+atts.getValue("xtra"));
			item.setDeleteStatus(atts.getValue("deleteStatus"));
			System.out.println("DeleteStatus-----"+atts.getValue("deleteStatus"));
			item.setVideoattributes(atts.getValue("videoattributes"));
			System.out.println("videoattributes-----"+atts.getValue("videoattributes"));
		}
	}
	@Override
	public void characters(char[] ch, int start, int length) 
	{    
		if(buffering) 
		{

			currentValue += new String(ch ,start, length);
			// Clearing the flag here keeps only the first text chunk after a start tag, so text
			// split across several characters calls is cut to its first part in currentValue and
			// buff.
			buffering = false;
			buff.append(ch, start, length);
		}
	}
	@Override
	public void endElement(String uri, String lname, String qname)throws SAXException 
	{
		buffering=false;
		if (lname.equalsIgnoreCase("item")) 
		{
			buffering= false;
			// Adds the object created at the matching item start tag.
			homeList.add(item);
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
