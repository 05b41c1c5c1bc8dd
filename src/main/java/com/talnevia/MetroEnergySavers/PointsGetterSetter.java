package com.talnevia.MetroEnergySavers;

/**
 * Plain holder for the five points sections: orders, referrals, redeems, transfers out and
 * transfers in. Every value is a String kept exactly as set. Amounts, points and dates are not
 * parsed here, so callers must convert them. Fields stay null until set.
 */
public class PointsGetterSetter {

	/**
	 * Order section. The updatestatus and dateTime fields hold the section's update header. The
	 * remaining fields hold the values of one order record.
	 */
	String OrderUpdationupdatestatus;
	String OrderUpdationdateTime;
	String OrderUpdationOrder;
	String OrderUpdationInvoiceNo;
	String OrderUpdationAmount;
	String OrderUpdationPoints;
	String OrderUpdationDate;
	String OrderUpdationordersstatus;

	/**
	 * Referral section. Its accessors below carry an extra "Any" in their names, unlike the other
	 * sections. Renaming them changes the method names that callers use.
	 */
	String ReferralUpdationupdatestatus;
	String ReferralUpdationdateTime;
	String ReferralUpdationrefId;
	String ReferralUpdationrefFrnd;
	String ReferralUpdationrefFrndEid;
	String ReferralUpdationuserId;
	String ReferralUpdationoutId;
	String ReferralUpdationPoints;
	String ReferralUpdationrefDate;

	/**
	 * Redeem section. The updatestatus and dateTime fields hold the header. The other fields hold
	 * one redeem record, including its own redeemstatus.
	 */
	String RedeemUpdationupdatestatus;
	String RedeemUpdationdateTime;
	String RedeemUpdationreId;
	String RedeemUpdationrePoints;
	String RedeemUpdationInvoiceNo;
	String RedeemUpdationreCdate;
	String RedeemUpdationredeemstatus;

	/**
	 * Transfer-out section. It has a transTo field and no transFrm field.
	 */
	String TransferOutUpdationupdatestatus;
	String TransferOutUpdationdateTime;
	String TransferOutUpdationtransId;
	String TransferOutUpdationtransTo;
	String TransferOutUpdationtransPoints;
	String TransferOutUpdationtransDate;

	/**
	 * Transfer-in section. It has a transFrm field and no transTo field.
	 */
	String TransferInUpdationupdatestatus;
	String TransferInUpdationdateTime;
	String TransferInUpdationtransId;
	String TransferInUpdationtransFrm;
	String TransferInUpdationtransPoints;
	String TransferInUpdationtransDate;

	/**
	 * @return the orderUpdationupdatestatus
	 */
	public String getOrderUpdationupdatestatus() {
		// Returns the value as last set, or null if the setter was never called.
		return OrderUpdationupdatestatus;
	}

	/**
	 * @param orderUpdationupdatestatus
	 *            the orderUpdationupdatestatus to set
	 */
	public void setOrderUpdationupdatestatus(String orderUpdationupdatestatus) {
		// Stores the reference as given, with no trimming or null check. The same holds for every
		// setter in this class.
		OrderUpdationupdatestatus = orderUpdationupdatestatus;
	}

	/**
	 * @return the orderUpdationdateTime
	 */
	public String getOrderUpdationdateTime() {
		return OrderUpdationdateTime;
	}

	/**
	 * @param orderUpdationdateTime
	 *            the orderUpdationdateTime to set
	 */
	public void setOrderUpdationdateTime(String orderUpdationdateTime) {
		OrderUpdationdateTime = orderUpdationdateTime;
	}

	/**
	 * @return the orderUpdationOrder
	 */
	public String getOrderUpdationOrder() {
		return OrderUpdationOrder;
	}

	/**
	 * @param orderUpdationOrder
	 *            the orderUpdationOrder to set
	 */
	public void setOrderUpdationOrder(String orderUpdationOrder) {
		OrderUpdationOrder = orderUpdationOrder;
	}

	/**
	 * @return the orderUpdationInvoiceNo
	 */
	public String getOrderUpdationInvoiceNo() {
		return OrderUpdationInvoiceNo;
	}

	/**
	 * @param orderUpdationInvoiceNo
	 *            the orderUpdationInvoiceNo to set
	 */
	public void setOrderUpdationInvoiceNo(String orderUpdationInvoiceNo) {
		OrderUpdationInvoiceNo = orderUpdationInvoiceNo;
	}

	/**
	 * @return the orderUpdationAmount
	 */
	public String getOrderUpdationAmount() {
		return OrderUpdationAmount;
	}

	/**
	 * @param orderUpdationAmount
	 *            the orderUpdationAmount to set
	 */
	public void setOrderUpdationAmount(String orderUpdationAmount) {
		OrderUpdationAmount = orderUpdationAmount;
	}

	/**
	 * @return the orderUpdationPoints
	 */
	public String getOrderUpdationPoints() {
		return OrderUpdationPoints;
	}

	/**
	 * @param orderUpdationPoints
	 *            the orderUpdationPoints to set
	 */
	public void setOrderUpdationPoints(String orderUpdationPoints) {
		OrderUpdationPoints = orderUpdationPoints;
	}

	/**
	 * @return the orderUpdationDate
	 */
	public String getOrderUpdationDate() {
		return OrderUpdationDate;
	}

	/**
	 * @param orderUpdationDate
	 *            the orderUpdationDate to set
	 */
	public void setOrderUpdationDate(String orderUpdationDate) {
		OrderUpdationDate = orderUpdationDate;
	}

	/**
	 * @return the orderUpdationordersstatus
	 */
	public String getOrderUpdationordersstatus() {
		return OrderUpdationordersstatus;
	}

	/**
	 * @param orderUpdationordersstatus
	 *            the orderUpdationordersstatus to set
	 */
	public void setOrderUpdationordersstatus(String orderUpdationordersstatus) {
		OrderUpdationordersstatus = orderUpdationordersstatus;
	}

	/**
	 * @return the referralUpdationupdatestatus
	 */
	public String getReferralUpdationupdatestatus() {
		return ReferralUpdationupdatestatus;
	}

	/**
	 * @param referralUpdationupdatestatus
	 *            the referralUpdationupdatestatus to set
	 */
	public void setReferralUpdationupdatestatus(
			String referralUpdationupdatestatus) {
		ReferralUpdationupdatestatus = referralUpdationupdatestatus;
	}

	/**
	 * @return the referralUpdationdateTime
	 */
	public String getReferralUpdationdateTime() {
		return ReferralUpdationdateTime;
	}

	/**
	 * @param referralUpdationdateTime
	 *            the referralUpdationdateTime to set
	 */
	public void setReferralUpdationdateTime(String referralUpdationdateTime) {
		ReferralUpdationdateTime = referralUpdationdateTime;
	}

	/**
	 * @return the anyReferralUpdationrefId
	 */
	public String getAnyReferralUpdationrefId() {
		// This accessor is named with "Any", but it reads and writes ReferralUpdationrefId. The
		// same applies to every referral accessor from here down to refDate.
		return ReferralUpdationrefId;
	}

	/**
	 * @param anyReferralUpdationrefId
	 *            the anyReferralUpdationrefId to set
	 */
	public void setAnyReferralUpdationrefId(String anyReferralUpdationrefId) {
		// Writes ReferralUpdationrefId. The parameter name differs from the field name.
		ReferralUpdationrefId = anyReferralUpdationrefId;
	}

	/**
	 * @return the anyReferralUpdationrefFrnd
	 */
	public String getAnyReferralUpdationrefFrnd() {
		return ReferralUpdationrefFrnd;
	}

	/**
	 * @param anyReferralUpdationrefFrnd
	 *            the anyReferralUpdationrefFrnd to set
	 */
	public void setAnyReferralUpdationrefFrnd(String anyReferralUpdationrefFrnd) {
		ReferralUpdationrefFrnd = anyReferralUpdationrefFrnd;
	}

	/**
	 * @return the anyReferralUpdationrefFrndEid
	 */
	public String getAnyReferralUpdationrefFrndEid() {
		// Returns the refFrndEid value, which is kept separately from refFrnd.
		return ReferralUpdationrefFrndEid;
	}

	/**
	 * @param anyReferralUpdationrefFrndEid
	 *            the anyReferralUpdationrefFrndEid to set
	 */
	public void setAnyReferralUpdationrefFrndEid(
			String anyReferralUpdationrefFrndEid) {
		ReferralUpdationrefFrndEid = anyReferralUpdationrefFrndEid;
	}

	/**
	 * @return the anyReferralUpdationuserId
	 */
	public String getAnyReferralUpdationuserId() {
		return ReferralUpdationuserId;
	}

	/**
	 * @param anyReferralUpdationuserId
	 *            the anyReferralUpdationuserId to set
	 */
	public void setAnyReferralUpdationuserId(String anyReferralUpdationuserId) {
		ReferralUpdationuserId = anyReferralUpdationuserId;
	}

	/**
	 * @return the anyReferralUpdationoutId
	 */
	public String getAnyReferralUpdationoutId() {
		return ReferralUpdationoutId;
	}

	/**
	 * @param anyReferralUpdationoutId
	 *            the anyReferralUpdationoutId to set
	 */
	public void setAnyReferralUpdationoutId(String anyReferralUpdationoutId) {
		ReferralUpdationoutId = anyReferralUpdationoutId;
	}

	/**
	 * @return the anyReferralUpdationPoints
	 */
	public String getAnyReferralUpdationPoints() {
		return ReferralUpdationPoints;
	}

	/**
	 * @param anyReferralUpdationPoints
	 *            the anyReferralUpdationPoints to set
	 */
	public void setAnyReferralUpdationPoints(String anyReferralUpdationPoints) {
		ReferralUpdationPoints = anyReferralUpdationPoints;
	}

	/**
	 * @return the anyReferralUpdationrefDate
	 */
	public String getAnyReferralUpdationrefDate() {
		return ReferralUpdationrefDate;
	}

	/**
	 * @param anyReferralUpdationrefDate
	 *            the anyReferralUpdationrefDate to set
	 */
	public void setAnyReferralUpdationrefDate(String anyReferralUpdationrefDate) {
		// Writes ReferralUpdationrefDate. This is distinct from ReferralUpdationdateTime, which
		// belongs to the update header.
		ReferralUpdationrefDate = anyReferralUpdationrefDate;
	}

	/**
	 * @return the redeemUpdationupdatestatus
	 */
	public String getRedeemUpdationupdatestatus() {
		return RedeemUpdationupdatestatus;
	}

	/**
	 * @param redeemUpdationupdatestatus
	 *            the redeemUpdationupdatestatus to set
	 */
	public void setRedeemUpdationupdatestatus(String redeemUpdationupdatestatus) {
		RedeemUpdationupdatestatus = redeemUpdationupdatestatus;
	}

	/**
	 * @return the redeemUpdationdateTime
	 */
	public String getRedeemUpdationdateTime() {
		return RedeemUpdationdateTime;
	}

	/**
	 * @param redeemUpdationdateTime
	 *            the redeemUpdationdateTime to set
	 */
	public void setRedeemUpdationdateTime(String redeemUpdationdateTime) {
		RedeemUpdationdateTime = redeemUpdationdateTime;
	}

	/**
	 * @return the redeemUpdationreId
	 */
	public String getRedeemUpdationreId() {
		return RedeemUpdationreId;
	}

	/**
	 * @param redeemUpdationreId
	 *            the redeemUpdationreId to set
	 */
	public void setRedeemUpdationreId(String redeemUpdationreId) {
		RedeemUpdationreId = redeemUpdationreId;
	}

	/**
	 * @return the redeemUpdationrePoints
	 */
	public String getRedeemUpdationrePoints() {
		return RedeemUpdationrePoints;
	}

	/**
	 * @param redeemUpdationrePoints
	 *            the redeemUpdationrePoints to set
	 */
	public void setRedeemUpdationrePoints(String redeemUpdationrePoints) {
		RedeemUpdationrePoints = redeemUpdationrePoints;
	}

	/**
	 * @return the redeemUpdationInvoiceNo
	 */
	public String getRedeemUpdationInvoiceNo() {
		// Redeem keeps its own invoice number, separate from OrderUpdationInvoiceNo.
		return RedeemUpdationInvoiceNo;
	}

	/**
	 * @param redeemUpdationInvoiceNo
	 *            the redeemUpdationInvoiceNo to set
	 */
	public void setRedeemUpdationInvoiceNo(String redeemUpdationInvoiceNo) {
		RedeemUpdationInvoiceNo = redeemUpdationInvoiceNo;
	}

	/**
	 * @return the redeemUpdationreCdate
	 */
	public String getRedeemUpdationreCdate() {
		return RedeemUpdationreCdate;
	}

	/**
	 * @param redeemUpdationreCdate
	 *            the redeemUpdationreCdate to set
	 */
	public void setRedeemUpdationreCdate(String redeemUpdationreCdate) {
		RedeemUpdationreCdate = redeemUpdationreCdate;
	}

	/**
	 * @return the redeemUpdationredeemstatus
	 */
	public String getRedeemUpdationredeemstatus() {
		// This is the record's own status. RedeemUpdationupdatestatus holds the status of the
		// section header.
		return RedeemUpdationredeemstatus;
	}

	/**
	 * @param redeemUpdationredeemstatus
	 *            the redeemUpdationredeemstatus to set
	 */
	public void setRedeemUpdationredeemstatus(String redeemUpdationredeemstatus) {
		RedeemUpdationredeemstatus = redeemUpdationredeemstatus;
	}

	/**
	 * @return the transferOutUpdationupdatestatus
	 */
	public String getTransferOutUpdationupdatestatus() {
		return TransferOutUpdationupdatestatus;
	}

	/**
	 * @param transferOutUpdationupdatestatus
	 *            the transferOutUpdationupdatestatus to set
	 */
	public void setTransferOutUpdationupdatestatus(
			String transferOutUpdationupdatestatus) {
		TransferOutUpdationupdatestatus = transferOutUpdationupdatestatus;
	}

	/**
	 * @return the transferOutUpdationdateTime
	 */
	public String getTransferOutUpdationdateTime() {
		return TransferOutUpdationdateTime;
	}

	/**
	 * @param transferOutUpdationdateTime
	 *            the transferOutUpdationdateTime to set
	 */
	public void setTransferOutUpdationdateTime(
			String transferOutUpdationdateTime) {
		TransferOutUpdationdateTime = transferOutUpdationdateTime;
	}

	/**
	 * @return the transferOutUpdationtransId
	 */
	public String getTransferOutUpdationtransId() {
		return TransferOutUpdationtransId;
	}

	/**
	 * @param transferOutUpdationtransId
	 *            the transferOutUpdationtransId to set
	 */
	public void setTransferOutUpdationtransId(String transferOutUpdationtransId) {
		TransferOutUpdationtransId = transferOutUpdationtransId;
	}

	/**
	 * @return the transferOutUpdationtransTo
	 */
	public String getTransferOutUpdationtransTo() {
		// Only the out section keeps a destination (transTo).
		return TransferOutUpdationtransTo;
	}

	/**
	 * @param transferOutUpdationtransTo
	 *            the transferOutUpdationtransTo to set
	 */
	public void setTransferOutUpdationtransTo(String transferOutUpdationtransTo) {
		TransferOutUpdationtransTo = transferOutUpdationtransTo;
	}

	/**
	 * @return the transferOutUpdationtransPoints
	 */
	public String getTransferOutUpdationtransPoints() {
		return TransferOutUpdationtransPoints;
	}

	/**
	 * @param transferOutUpdationtransPoints
	 *            the transferOutUpdationtransPoints to set
	 */
	public void setTransferOutUpdationtransPoints(
			String transferOutUpdationtransPoints) {
		TransferOutUpdationtransPoints = transferOutUpdationtransPoints;
	}

	/**
	 * @return the transferOutUpdationtransDate
	 */
	public String getTransferOutUpdationtransDate() {
		return TransferOutUpdationtransDate;
	}

	/**
	 * @param transferOutUpdationtransDate
	 *            the transferOutUpdationtransDate to set
	 */
	public void setTransferOutUpdationtransDate(
			String transferOutUpdationtransDate) {
		TransferOutUpdationtransDate = transferOutUpdationtransDate;
	}

	/**
	 * @return the transferInUpdationupdatestatus
	 */
	public String getTransferInUpdationupdatestatus() {
		return TransferInUpdationupdatestatus;
	}

	/**
	 * @param transferInUpdationupdatestatus
	 *            the transferInUpdationupdatestatus to set
	 */
	public void setTransferInUpdationupdatestatus(
			String transferInUpdationupdatestatus) {
		TransferInUpdationupdatestatus = transferInUpdationupdatestatus;
	}

	/**
	 * @return the transferInUpdationdateTime
	 */
	public String getTransferInUpdationdateTime() {
		return TransferInUpdationdateTime;
	}

	/**
	 * @param transferInUpdationdateTime
	 *            the transferInUpdationdateTime to set
	 */
	public void setTransferInUpdationdateTime(
			String transferInUpdationdateTime) {
		TransferInUpdationdateTime = transferInUpdationdateTime;
	}

	/**
	 * @return the transferInUpdationtransId
	 */
	public String getTransferInUpdationtransId() {
		return TransferInUpdationtransId;
	}

	/**
	 * @param transferInUpdationtransId
	 *            the transferInUpdationtransId to set
	 */
	public void setTransferInUpdationtransId(String transferInUpdationtransId) {
		TransferInUpdationtransId = transferInUpdationtransId;
	}

	/**
	 * @return the transferInUpdationtransFrm
	 */
	public String getTransferInUpdationtransFrm() {
		// Only the in section keeps a source (transFrm).
		return TransferInUpdationtransFrm;
	}

	/**
	 * @param transferInUpdationtransFrm
	 *            the transferInUpdationtransFrm to set
	 */
	public void setTransferInUpdationtransFrm(String transferInUpdationtransFrm) {
		TransferInUpdationtransFrm = transferInUpdationtransFrm;
	}

	/**
	 * @return the transferInUpdationtransPoints
	 */
	public String getTransferInUpdationtransPoints() {
		return TransferInUpdationtransPoints;
	}

	/**
	 * @param transferInUpdationtransPoints
	 *            the transferInUpdationtransPoints to set
	 */
	public void setTransferInUpdationtransPoints(
			String transferInUpdationtransPoints) {
		TransferInUpdationtransPoints = transferInUpdationtransPoints;
	}

	/**
	 * @return the transferInUpdationtransDate
	 */
	public String getTransferInUpdationtransDate() {
		return TransferInUpdationtransDate;
	}

	/**
	 * @param transferInUpdationtransDate
	 *            the transferInUpdationtransDate to set
	 */
	public void setTransferInUpdationtransDate(
			String transferInUpdationtransDate) {
		TransferInUpdationtransDate = transferInUpdationtransDate;
	}

}
