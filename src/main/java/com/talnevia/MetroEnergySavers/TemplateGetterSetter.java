/*
 * Carries one outlet template as strings: ids and names, logo and background image names and URLs,
 * point system, distance, icon, font, and a set of values named for screen parts. Values are
 * stored as given with no parsing or checks. The fields are package-private, so code in this
 * package can read or write them without the accessors.
 */
package com.talnevia.MetroEnergySavers;

/**
 * One outlet template from TemplateHandler (the Outlet and update elements of a Denim answer).
 */
public class TemplateGetterSetter {

	/**
	 * Template status, dateTime and ids, then the outlet name and its main logo; each is null
	 * until set.
	 */
	String status, dateTime, tempId, tempName, outletName, outletLogoUrl, outletLogoName;
	/**
	 * Home logo, point system and distance; distance is kept as text, so comparing or sorting by
	 * it needs parsing first.
	 */
	String outletHomeLogoName, outletHomeLogoUrl, pointSystem, socialStatus, distance, icon, bg;
	/**
	 * Backgrounds come in a phone and a tablet URL form, alongside the navigation, background and
	 * title values.
	 */
	String bgPhoneUrl, bgTabletUrl, nav_top_hex, nav_bot_hex, nav_title_hex, background_hex, title_hex;
	/**
	 * The remaining _hex values cover title values, point headings and gallery text, plus the
	 * font.
	 */
	String title_value_hex, point_head_hex, point_subhead_hex, point_headtitle_hex, gallery_text_hex, font;

	/**
	 * Accessor names mostly keep the field spelling in lower case after get or set, for example
	 * getnav_top_hex, while a few use camel case (getOutletHomeLogoName, getDistance, getFont), so
	 * search by field name.
	 */
	public void setstatus(String status) {
		this.status = status;
	}

	public String getdateTime() {
		return dateTime;
	}

	public void setdateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String gettempId() {
		return tempId;
	}

	public void settempId(String tempId) {
		this.tempId = tempId;
	}

	public void settempName(String tempName) {
		this.tempName = tempName;
	}

	public String getoutletName() {
		return outletName;
	}

	public void setoutletName(String outletName) {
		this.outletName = outletName;
	}

	public String getoutletLogoUrl() {
		return outletLogoUrl;
	}

	public void setoutletLogoUrl(String outletLogoUrl) {
		this.outletLogoUrl = outletLogoUrl;
	}

	public String getoutletLogoName() {
		return outletLogoName;
	}

	public void setoutletLogoName(String outletLogoName) {
		this.outletLogoName = outletLogoName;
	}

	public String getOutletHomeLogoName() {
		return outletHomeLogoName;
	}

	public void setOutletHomeLogoName(String outletHomeLogoName) {
		this.outletHomeLogoName = outletHomeLogoName;
	}

	public String getOutletHomeLogoUrl() {
		return outletHomeLogoUrl;
	}

	public void setOutletHomeLogoUrl(String outletHomeLogoUrl) {
		this.outletHomeLogoUrl = outletHomeLogoUrl;
	}

	public String getpointSystem() {
		return pointSystem;
	}

	public void setpointSystem(String pointSystem) {
		this.pointSystem = pointSystem;
	}

	public String getsocialStatus() {
		return socialStatus;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getbg() {
		return bg;
	}

	/**
	 * bg is held apart from bgPhoneUrl and bgTabletUrl; choosing between the three is left to the
	 * caller.
	 */
	public void setbg(String bg) {
		this.bg = bg;
	}

	public String getbgPhoneUrl() {
		return bgPhoneUrl;
	}

	public void setbgPhoneUrl(String bgPhoneUrl) {
		this.bgPhoneUrl = bgPhoneUrl;
	}

	public String getbgTabletUrl() {
		return bgTabletUrl;
	}

	public void setbgTabletUrl(String bgTabletUrl) {
		this.bgTabletUrl = bgTabletUrl;
	}

	public String getnav_top_hex() {
		return nav_top_hex;
	}

	public void setnav_top_hex(String nav_top_hex) {
		this.nav_top_hex = nav_top_hex;
	}

	public String getnav_bot_hex() {
		return nav_bot_hex;
	}

	public void setnav_bot_hex(String nav_bot_hex) {
		this.nav_bot_hex = nav_bot_hex;
	}

	public String getnav_title_hex() {
		return nav_title_hex;
	}

	public void setnav_title_hex(String nav_title_hex) {
		this.nav_title_hex = nav_title_hex;
	}

	public String getbackground_hex() {
		return background_hex;
	}

	public void setbackground_hex(String background_hex) {
		this.background_hex = background_hex;
	}

	public String gettitle_hex() {
		return title_hex;
	}

	public void settitle_hex(String title_hex) {
		this.title_hex = title_hex;
	}

	public String gettitle_value_hex() {
		return title_value_hex;
	}

	public void settitle_value_hex(String title_value_hex) {
		this.title_value_hex = title_value_hex;
	}

	public String getpoint_head_hex() {
		return point_head_hex;
	}

	public void setpoint_head_hex(String point_head_hex) {
		this.point_head_hex = point_head_hex;
	}

	public String getpoint_subhead_hex() {
		return point_subhead_hex;
	}

	public void setpoint_subhead_hex(String point_subhead_hex) {
		this.point_subhead_hex = point_subhead_hex;
	}

	public String getpoint_headtitle_hex() {
		return point_headtitle_hex;
	}

	public void setpoint_headtitle_hex(String point_headtitle_hex) {
		this.point_headtitle_hex = point_headtitle_hex;
	}

	public String getgallery_text_hex() {
		return gallery_text_hex;
	}

	public void setgallery_text_hex(String gallery_text_hex) {
		this.gallery_text_hex = gallery_text_hex;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}
}
