/*
 * Holds one home screen entry as nine plain string fields, with no validation or conversion. The
 * cName field has two pairs of accessors with different capitalisation, getcName/setcName and
 * getCName/setCname. Both pairs read and write the same field, so a value set through either
 * spelling is returned by both getters.
 */
package com.talnevia.MetroEnergySavers.helper;

public class HomeScreenGetterSetter {

	private String cName, title, imageUrl, imageName,deleteStatus,tabOrder,xtra,homeId,videoattributes;
	
	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getVideoattributes() {
		return videoattributes;
	}

	public void setVideoattributes(String videoattributes) {
		this.videoattributes = videoattributes;
	}

	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}

	public String getHomeId() {
		return homeId;
	}

	public void setXtra(String xtra) {
		this.xtra = xtra;
	}

	public String getXtra() {
		return xtra;
	}

	public void setTabOrder(String tabOrder) {
		this.tabOrder = tabOrder;
	}

	public String getTabOrder() {
		return tabOrder;
	}

	public void setDeleteStatus(String deleteStatus) {
		this.deleteStatus = deleteStatus;
	}

	public String getDeleteStatus() {
		return deleteStatus;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageName() {
		return imageName;
	}

	/**
	 * Writes the same cName field as setcName.
	 */
	public void setCname(String cName) {
		this.cName = cName;
	}

	public String getCName() {
		return cName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	
}
