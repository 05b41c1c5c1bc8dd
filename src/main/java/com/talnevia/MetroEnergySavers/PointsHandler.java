/*
 * Turns a SAX parse of a points XML feed into six record lists: orders, referrals, redeems,
 * transfers out, transfers in and reward points. startElement remembers the most recently opened
 * section wrapper in parse_staus (1 to 6). It stores the status and dateTime attributes of each
 * section's update element in static fields, and builds a new record object from the attributes of
 * each record element. endElement then appends that current record to its list. The handler builds
 * records only from attributes, and callers read the results through the list getters after
 * parsing.
 */
package com.talnevia.MetroEnergySavers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PointsHandler extends DefaultHandler {

	/**
	 * These are static, so every PointsHandler instance shares them and they keep the last parsed
	 * values from one parse to the next. The order, referral and redeem status fields gate record
	 * creation in startElement.
	 */
	static String orderUpdateStatus;
	static String orderDateTime;
	static String referralUpdateStatus;
	static String referralDateTime;
	static String redeemUpdateStatus;
	static String redeemDataTime;
	static String transOutUpdateStatus;
	static String transOutDateTime;
	static String transInUpdateStatus;
	static String transIndateTime;
	static String rewardUpdateStatus;
	static String rewardDataTime;
	/**
	 * parse_staus holds the code of the last opened section: 1 order, 2 referral, 3 redeem, 4
	 * transfer out, 5 transfer in, 6 reward. No end tag resets it, so later update and transfer
	 * tags are attributed to that section.
	 */
	int orderStatus;
	int referalStatus;
	int redeemStatus;
	int transOutStatus;
	int transInStatus;
	int parse_staus;

	/**
	 * Text collected while buffering is true; currentValue is reset at every start tag, but buff
	 * is replaced only at the tags handled below.
	 */
	String currentValue;
	StringBuffer buff = null;
	boolean buffering = false;

	/**
	 * The record currently being built; each matching start tag replaces it with a new object, and
	 * endElement appends it to orderList.
	 */
	OrderGetterSetter order = null;
	private ArrayList<OrderGetterSetter> orderList = new ArrayList<OrderGetterSetter>();
	/**
	 * Returns the handler's own list, not a copy, so changes made by callers affect it.
	 */
	public ArrayList<OrderGetterSetter> getOrderList() {
		return orderList;
	}

	ReferralGetterSetter referral = null;
	private ArrayList<ReferralGetterSetter> referralList = new ArrayList<ReferralGetterSetter>();
	public ArrayList<ReferralGetterSetter> getReferralList() {
		return referralList;
	}

	RedeemGetterSetter redeem = null;
	private ArrayList<RedeemGetterSetter> redeemlList = new ArrayList<RedeemGetterSetter>();
	public ArrayList<RedeemGetterSetter> getRedeemList() {
		return redeemlList;
	}

	TransferOutGetterSetter transOut = null;
	private ArrayList<TransferOutGetterSetter> transOutList = new ArrayList<TransferOutGetterSetter>();
	public ArrayList<TransferOutGetterSetter> getTransferOutList() {
		return transOutList;
	}

	TransferInGetterSetter transIn = null;
	private ArrayList<TransferInGetterSetter> transInList = new ArrayList<TransferInGetterSetter>();
	public ArrayList<TransferInGetterSetter> getTransferInList() {
		return transInList;
	}

	RewardGetterSetter reward = null;
	private ArrayList<RewardGetterSetter> rewardList = new ArrayList<RewardGetterSetter>();
	public ArrayList<RewardGetterSetter> getRewardList() {
		return rewardList;
	}

	/**
	 * No setup here and no teardown in endDocument: lists and static fields are not cleared, so a
	 * reused handler adds to its earlier results.
	 */
	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Every start tag turns buffering on and clears currentValue. endElement turns it off for
		// any closing tag, so text that follows a nested child's end tag is not collected.
		this.buffering = true;
		currentValue = "";
		if (localName.equalsIgnoreCase("Denim")) {
			buff = new StringBuffer("");
		}
		// Section wrappers only set the section codes. For example, AnyTransferOutUpdation sets
		// parse_staus to 4, so its update attributes go to transOutUpdateStatus and its transfer
		// elements become TransferOutGetterSetter records.
		if (localName.equalsIgnoreCase("AnyOrderUpdation")) {
			this.buffering = true;
			buff = new StringBuffer("");
			orderStatus = 1;
			parse_staus = 1;
		}
		if (localName.equalsIgnoreCase("AnyReferralUpdation")) {
			this.buffering = true;
			buff = new StringBuffer("");
			referalStatus = 2;
			parse_staus = 2;
		}
		if (localName.equalsIgnoreCase("AnyRedeemUpdation")) {
			this.buffering = true;
			buff = new StringBuffer("");
			redeemStatus = 3;
			parse_staus = 3;
		}
		if (localName.equalsIgnoreCase("AnyTransferOutUpdation")) {
			this.buffering = true;
			buff = new StringBuffer("");
			transOutStatus = 4;
			parse_staus = 4;
		}
		if (localName.equalsIgnoreCase("AnyTransferInUpdation")) {
			this.buffering = true;
			buff = new StringBuffer("");
			transInStatus = 5;
			parse_staus = 5;
		}
		if (localName.equalsIgnoreCase("AnyRewardPointUpdation")) {
			this.buffering = true;
			buff = new StringBuffer("");
			// The reward section sets only parse_staus; no separate section int is kept for it.
			parse_staus = 6;
		}

		/* ------------------- Update Tag------------------- */

		if (localName.equalsIgnoreCase("update")) {
			System.out.println("Parse Status-----" + parse_staus);
			// Every section uses the same update tag name, and parse_staus chooses which static
			// status/dateTime pair receives its attributes. If no section has been opened yet,
			// parse_staus is 0, no branch matches and nothing is stored.
			if (parse_staus == 1) {
				this.buffering = true;
				buff = new StringBuffer("");
				orderUpdateStatus = attributes.getValue("status");
				orderDateTime = attributes.getValue("dateTime");
			} else if (parse_staus == 2) {
				this.buffering = true;
				buff = new StringBuffer("");
				referralUpdateStatus = attributes.getValue("status");
				referralDateTime = attributes.getValue("dateTime");
			} else if (parse_staus == 3) {
				this.buffering = true;
				buff = new StringBuffer("");
				redeemUpdateStatus = attributes.getValue("status");
				redeemDataTime = attributes.getValue("dateTime");
			} else if (parse_staus == 4) {
				System.out.println("Inside AnyTransferOutUpdation update");
				this.buffering = true;
				buff = new StringBuffer("");
				transOutUpdateStatus = attributes.getValue("status");
				transOutDateTime = attributes.getValue("dateTime");
				System.out.println("Transfer Out Update Status Inside Parser-"
						+ transOutUpdateStatus);
				System.out.println("Transfer Out Update Date Inside Parser-"
						+ transOutDateTime);

			} else if (parse_staus == 5) {
				System.out.println("Inside AnyTransferInUpdation update");
				this.buffering = true;
				buff = new StringBuffer("");
				transInUpdateStatus = attributes.getValue("status");
				transIndateTime = attributes.getValue("dateTime");

				System.out.println("Transfer In Update Status Inside Parser-"
						+ transInUpdateStatus);
				System.out.println("Transfer In Update Date Inside Parser-"
						+ transIndateTime);

			} else if (parse_staus == 6) {
				System.out.println("Inside AnyRewardPointUpdation update");
				this.buffering = true;
				buff = new StringBuffer("");
				rewardUpdateStatus = attributes.getValue("status");
				rewardDataTime = attributes.getValue("dateTime");
			}

		}

		/* ------------------- Order Updation ------------------- */

		if (localName.equalsIgnoreCase("orders")
				&& orderUpdateStatus.equalsIgnoreCase("1")) {

			// An orders element becomes a record only when the order section's update status
			// equals "1", ignoring case. Every field is copied from an attribute, and an absent
			// attribute gives null, as SAX Attributes.getValue does.
			System.out.println("Inside Order Tag----" + orderUpdateStatus);

			order = new OrderGetterSetter();
			this.buffering = true;
			buff = new StringBuffer("");

			order.setOrder(attributes.getValue("Order"));
			order.setInvoiceNo(attributes.getValue("InvoiceNo"));
			order.setAmount(attributes.getValue("Amount"));
			order.setPoints(attributes.getValue("Points"));
			order.setDate(attributes.getValue("Date"));
			order.setStatus(attributes.getValue("status"));

		}

		/* ------------------- Referral Updation ------------------- */
		if (localName.equalsIgnoreCase("ref")
				&& referralUpdateStatus.equalsIgnoreCase("1")) {

			// A ref element is gated the same way, by referralUpdateStatus being "1".
			referral = new ReferralGetterSetter();
			this.buffering = true;
			buff = new StringBuffer("");

			referral.setrefId(attributes.getValue("refId"));
			referral.setrefFrnd(attributes.getValue("refFrnd"));
			referral.setrefFrndEid(attributes.getValue("refFrndEid"));
			referral.setuserId(attributes.getValue("userId"));
			referral.setoutId(attributes.getValue("outId"));
			referral.setPoints(attributes.getValue("Points"));
			referral.setrefDate(attributes.getValue("refDate"));

		}

		/* ------------------- Redeem Updation ------------------- */

		if (localName.equalsIgnoreCase("redeem")
				&& redeemUpdateStatus.equalsIgnoreCase("1")) {

			// A redeem element is gated by redeemUpdateStatus being "1".
			redeem = new RedeemGetterSetter();

			this.buffering = true;
			buff = new StringBuffer("");

			redeem.setreId(attributes.getValue("reId"));
			redeem.setrePoints(attributes.getValue("rePoints"));
			redeem.setInvoiceNo(attributes.getValue("InvoiceNo"));
			redeem.setreCdate(attributes.getValue("reCdate"));
			redeem.setstatus(attributes.getValue("status"));

		}

		/* ------------------- Transfer Updation ------------------- */
		if (localName.equalsIgnoreCase("transfer")) {

			// transfer has no status gate: parse_staus alone picks the direction. A value of 4
			// builds a transfer-out record, 5 builds a transfer-in record, and any other value
			// builds nothing.
			System.out.println("Transefer Tag---");
			System.out.println("Transefer Out---" + transOutUpdateStatus);
			System.out.println("Transefer In parse status---" + parse_staus);
			if (parse_staus == 4) {
				System.out.println("Transefer Out---");
				this.buffering = true;
				buff = new StringBuffer("");
				transOut = new TransferOutGetterSetter();
				transOut.settransId(attributes.getValue("transId"));
				transOut.settransFrm(attributes.getValue("transTo"));
				transOut.settransPoints(attributes.getValue("transPoints"));
				transOut.settransDate(attributes.getValue("transDate"));
			}
			if (parse_staus == 5) {
				System.out.println("Transefer In---Status" + transInUpdateStatus);
				this.buffering = true;
				buff = new StringBuffer("");
				transIn = new TransferInGetterSetter();
				transIn.settransId(attributes.getValue("transId"));
				transIn.settransTo(attributes.getValue("transFrm"));
				transIn.settransPoints(attributes.getValue("transPoints"));
				transIn.settransDate(attributes.getValue("transDate"));
			}

		}

		/* ------------------- Reward Point Updation ------------------- */
		if (localName.equalsIgnoreCase("rewardPoint")) {
			// A rewardPoint element builds a record whatever parse_staus or rewardUpdateStatus
			// holds.
			System.out.println("reward points---");
			this.buffering = true;
			buff = new StringBuffer("");
			reward = new RewardGetterSetter();
			reward.setEarnedId(attributes.getValue("earnedId"));
			reward.setActionname(attributes.getValue("actionname"));
			reward.setEarnedPoints(attributes.getValue("earnedPoints"));
			reward.setEarnedCdate(attributes.getValue("earnedCdate"));

		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one element's text in several chunks, so each chunk is appended rather
		// than assigned, and the full text ends up in both currentValue and buff.
		if (this.buffering) {
			currentValue = currentValue + new String(ch, start, length);
			buff.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		this.buffering = false;
		// Closing tags other than the five record tags add nothing; Denim is excluded explicitly.
		if (!localName.equalsIgnoreCase("Denim")) {

			// ---------Order Updation-----------//
			if (localName.equalsIgnoreCase("orders")) {
				// The list keeps a reference to the object, so each record needs its own instance;
				// startElement creates a new one for every orders element that passes the gate.
				orderList.add(order);
				System.out.println("Order List----" + orderList.size());

			}

			// ---------Redeem Updation-----------//
			else if (localName.equalsIgnoreCase("redeem")) {
				redeemlList.add(redeem);
				System.out.println("Redeem  List----" + redeemlList.size());
			}

			// ---------Referral Updation-----------//
			else if (localName.equalsIgnoreCase("ref")) {
				referralList.add(referral);
				System.out.println("Referal  List----" + referralList.size());
			}

			// ---------Transfer Updation-----------//
			else if (localName.equalsIgnoreCase("transfer")) {
				// On close, parse_staus again picks the direction: 5 goes to transInList and any
				// other value, including 4, goes to transOutList.
				if (parse_staus == 5) {
					System.out.println("Add Transfer In Array");
					transInList.add(transIn);

				} else {
					System.out.println("Add Transfer Out Array");
					transOutList.add(transOut);
				}

			}

			else if (localName.equalsIgnoreCase("rewardPoint")) {
				// Reward records are appended with no section check, matching their ungated
				// creation.
				rewardList.add(reward);
			}

		}
	}

	@Override
	public void endDocument() throws SAXException {
	}

}
