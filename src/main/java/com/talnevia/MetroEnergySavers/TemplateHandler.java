/*
 * Collects app template and dashboard tab settings from an XML document as a SAX content handler.
 * The parser calls startElement for each tag; element names are matched case-insensitively, and
 * attributes are copied into the current TemplateGetterSetter, a new DashboardGetterSetter or the
 * handler's own fields. The characters callback gathers text only between a start tag and the next
 * end tag. A Denim element opens a template that is stored in the list when it closes, and callers
 * read both lists through the getters once parsing ends.
 */
package com.talnevia.MetroEnergySavers;

import com.talnevia.MetroEnergySavers.helper.DashboardGetterSetter;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TemplateHandler extends DefaultHandler{
/**
 * Reset at each recognised start tag; characters appends to it only while buffering is true.
 */
StringBuffer buff = null;
boolean buffering = false;
/**
 * Created at each Denim start and added to tempList at the matching end, so update and Outlet
 * elements need an enclosing Denim first, or this is still null when their setters are called.
 */
TemplateGetterSetter temp =null;
DashboardGetterSetter tab =null;
private ArrayList<TemplateGetterSetter> tempList = new ArrayList<TemplateGetterSetter>();
private ArrayList<DashboardGetterSetter> tabList = new ArrayList<DashboardGetterSetter>();
String currentValue;
String login;
String groupofapps;
String homelistorderby;
String signUp;
/**
 * Static, so the website value from the last Outlet parsed by any handler instance is visible
 * class-wide.
 */
public static String webUrl;

public ArrayList<TemplateGetterSetter> getItemsList()
{
	return tempList;
}

public ArrayList<DashboardGetterSetter> getTabList()
{
	return tabList;
}

public void endDocument()throws SAXException
{
}

public void startDocument()throws SAXException
{
	
}

public void startElement(String namespaceUri, String localName, String qName,Attributes atts) throws SAXException
{
 // Every start tag turns buffering on and clears currentValue, so currentValue holds only the text
 // after the most recent start tag, whether or not the element is one of those matched below.
 buffering = true;
 currentValue = "";
   if (localName.equalsIgnoreCase("Denim"))
	{
		temp = new TemplateGetterSetter();
		buff = new StringBuffer("");
	}
   if(localName.equalsIgnoreCase("settings"))
	{
		buff = new StringBuffer("");
		buffering = true;
	}
   if(localName.equalsIgnoreCase("items"))
	{
		buff = new StringBuffer("");
		buffering = true;
		// These attributes go into this handler's own fields rather than a template; a later items
		// element overwrites earlier values, and a missing attribute makes getValue return null.
		this.setSignUp(atts.getValue("signup")); 
		this.setLogin(atts.getValue("login"));
		this.setGroupofapps(atts.getValue("groupofapps"));
		this.setHomelistorderby(atts.getValue("homelistorderby"));
	}
   if(localName.equalsIgnoreCase("AnyTemplateUpdation"))
	{
		buff = new StringBuffer("");
		buffering = true;
	}
   if(localName.equalsIgnoreCase("update"))
	{
		buff = new StringBuffer("");
		buffering = true;
		temp.setstatus(atts.getValue("status"));
		temp.setdateTime(atts.getValue("dateTime"));	      
	}
   
   if(localName.equalsIgnoreCase("Outlet"))
	{
		buff = new StringBuffer("");
		buffering = true;
	
			  webUrl = atts.getValue("website"); 
			  System.out.println("webUrl----------W"+webUrl);
		
		       temp.settempId(atts.getValue("tempId"));
		       temp.settempName(atts.getValue("tempName"));
	           temp.setoutletName(atts.getValue("outletName")); 
	           temp.setoutletLogoUrl(atts.getValue("outletLogoUrl"));  
	           temp.setoutletLogoName(atts.getValue("outletLogoName"));
	           temp.setOutletHomeLogoName(atts.getValue("outletHomeLogoName"));
	           temp.setOutletHomeLogoUrl(atts.getValue("outletHomeLogoUrl"));  
	           temp.setpointSystem(atts.getValue("pointSystem"));	      
	           temp.setDistance(atts.getValue("distance")); 	      
	           temp.setIcon(atts.getValue("icon"));
	           temp.setbg(atts.getValue("bg"));  
	           temp.setbgPhoneUrl(atts.getValue("bgPhoneUrl"));	      
	           temp.setbgTabletUrl(atts.getValue("bgTabletUrl"));  
	           temp.setnav_top_hex(atts.getValue("nav_top_hex"));  		      
	           temp.setnav_bot_hex(atts.getValue("nav_bot_hex"));  
	           temp.setnav_title_hex(atts.getValue("nav_title_hex"));  		      
	           temp.setbackground_hex(atts.getValue("background_hex")); 
	           temp.settitle_hex(atts.getValue("title_hex")); 
	           temp.settitle_value_hex(atts.getValue("title_value_hex"));  
	           temp.setpoint_head_hex(atts.getValue("point_head_hex"));
	           temp.setpoint_subhead_hex(atts.getValue("point_subhead_hex"));
	           temp.setpoint_headtitle_hex(atts.getValue("point_headtitle_hex"));
	           temp.setgallery_text_hex(atts.getValue("gallery_text_hex"));
	           temp.setFont(atts.getValue("fonts"));
	}
   if (localName.equalsIgnoreCase("tab"))
	{
		// Each tab is appended to tabList as soon as its start tag is read, in document order, so
		// only its attributes matter.
		tab = new DashboardGetterSetter();
		buff = new StringBuffer("");
		buffering = true;
		 tab.setcName(atts.getValue("cName"));
		 tab.setlabel(atts.getValue("label"));
		 tab.setactiveStatus(atts.getValue("activeStatus"));
		 tab.setorder(atts.getValue("order"));
		 tab.setTabUrl(atts.getValue("tabUrl")); 	
		 tab.setTabImgName(atts.getValue("tabImgName"));
		 
		 tabList.add(tab);
		
	}
}	

public void characters(char[] ch, int start, int length)throws SAXException
{
	if (buffering) {
		currentValue = currentValue+new String(ch, start, length);
		buff.append(ch, start, length);
	}
}
public void endElement(String namespaceUri, String localName, String qName)throws SAXException
{
	// Clearing the flag here keeps whitespace between a closing tag and the next opening tag out
	// of currentValue and buff.
	buffering = false;

	if (localName.equalsIgnoreCase("Denim"))
	{
		// Adds the object filled by the preceding update and Outlet elements; a second Denim
		// replaces temp with a fresh one before its children are read.
		tempList.add(temp);
	}
}

public String getLogin() {
	return login;
}
public void setLogin(String login) {
	System.out.println("test responseBody setLogin "+login);
	this.login = login;
}
public String getGroupofapps() {
	return groupofapps;
}
public void setGroupofapps(String groupofapps) {
	this.groupofapps = groupofapps;
}
public String getHomelistorderby() {
	return homelistorderby;
}
public void setHomelistorderby(String homelistorderby) {
	this.homelistorderby = homelistorderby;
}

public void setSignUp(String signUp) {
	this.signUp = signUp;
}

public String getSignUp() {
	return signUp;
}


}
