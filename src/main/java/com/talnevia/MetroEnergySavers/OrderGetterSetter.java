/*
 * Holds one order's order, invoice number, amount, points, date and status as plain strings, with
 * no parsing or checking of any value.
 */
package com.talnevia.MetroEnergySavers;

public class OrderGetterSetter {

	/**
	 * Fields are package-private, so code in this package can read or write them without the
	 * accessors.
	 */
	String Order, InvoiceNo, Amount, Points, Date, status;

	public String getOrder() {
		return Order;
	}
	public void setOrder(String Order) {
		this.Order = Order;
	}
	public String getInvoiceNo() {
		return InvoiceNo;
	}
	public void setInvoiceNo(String InvoiceNo) {
		this.InvoiceNo = InvoiceNo;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String Amount) {
		this.Amount = Amount;
	}
	public String getPoints() {
		return Points;
	}
	public void setPoints(String Points) {
		this.Points = Points;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String Date) {
		this.Date = Date;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
