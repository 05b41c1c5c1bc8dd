/*
 * SAX handler that turns each Coupon element into a CouponGetterSetter and collects them, in
 * document order, in itemsList. startElement clears the text buffer and, on Coupon, starts a new
 * item. characters accumulates text, and endElement copies it into the matching setter or, on a
 * closing Coupon, appends the item. UpdateStatus and dateTime text goes to static fields instead
 * of to an item.
 */
package com.talnevia.MetroEnergySavers.helper;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CouponHandler extends DefaultHandler {
    /**
     * Holds the text of the element being read. It is reset at every start tag, so it only ever
     * holds text that came after the most recent start tag.
     */
    String currentValue = "";
    boolean buffering = false;
    String teamName;
    CouponGetterSetter item = null;
    private ArrayList<CouponGetterSetter> itemsList = new ArrayList<>();
    StringBuffer buff = null;
    /**
     * These are static, so their values outlive the handler and the parse. A later document
     * without these elements leaves the previous values in place.
     */
    public static String couponupdateStatus="", coupondateTime="";
    public ArrayList<CouponGetterSetter> getItemsList() {
        return itemsList;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        buffering = true;
        // Reset on every element, wrappers included, so text from an earlier sibling never leaks
        // into the next field.
        currentValue = "";
        if (localName.equalsIgnoreCase("Denim")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("Coupon")) {
            // A fresh item is made at each Coupon start, and the child end tags that follow fill
            // it until the closing Coupon adds it.
            item = new CouponGetterSetter();
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("cpId")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("validno")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("activeNew")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("Name")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("Description")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("deleteStatus")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("activeStatus")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("redeemed")) {
            buff = new StringBuffer("");
            buffering = true;
        }
        if (localName.equalsIgnoreCase("punched")) {
            buff = new StringBuffer("");
            buffering = true;
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Every characters() chunk up to the element's end tag is kept, so text that the parser
        // delivers in several chunks (entities, long text) stays whole.
        if (buffering) {
            currentValue += (new String(ch, start, length));
            buff.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // Buffering stops at every end tag, so whitespace between tags is ignored until the next
        // start tag.
        buffering = false;
        if (localName.equalsIgnoreCase("UpdateStatus")) {
            couponupdateStatus = currentValue;
        }
        else if (localName.equalsIgnoreCase("dateTime")) {
            coupondateTime = currentValue;
        }

         // Elements are matched by local name, ignoring case. The UpdateStatus/dateTime checks
         // above form a separate chain, so both chains run on each end tag.
         if (localName.equalsIgnoreCase("cpId")) {
            buffering = false;
            item.setCouponId(currentValue);
            System.out.println("Coupon Id----" + currentValue);
        } else if (localName.equalsIgnoreCase("validno")) {
            buffering = false;
            item.setValidNo(currentValue);
        } else if (localName.equalsIgnoreCase("activeNew")) {
            item.setActiveNew(currentValue);
        } else if (localName.equalsIgnoreCase("Name")) {
            // Single quotes are doubled, so Joe's becomes Joe''s, the escape an SQL string literal
            // needs.
            item.setName(currentValue.replace("'","''"));

        } else if (localName.equalsIgnoreCase("Description")) {
            item.setDescription(currentValue.replace("'","''"));

        } else if (localName.equalsIgnoreCase("deleteStatus")) {
            item.setDeleteStatus(currentValue);

        } else if (localName.equalsIgnoreCase("activeStatus")) {
            item.setActiveStatus(currentValue);

        } else if (localName.equalsIgnoreCase("redeemed")) {
            item.setRedeemed(currentValue);

        } else if (localName.equalsIgnoreCase("punched")) {
            item.setPunched(currentValue);

        } else if (localName.equalsIgnoreCase("Coupon")) {
            // Only a closing Coupon adds to the list, so an item whose Coupon tag never closes is
            // dropped.
            itemsList.add(item);

        }
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startDocument() throws SAXException {
    }

}
