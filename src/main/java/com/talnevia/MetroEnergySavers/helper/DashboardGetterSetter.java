/*
 * Mutable holder for one dashboard tab: its URL, image name, cName, label, activeStatus and order,
 * all kept as Strings.
 */
package com.talnevia.MetroEnergySavers.helper;

public class DashboardGetterSetter {
    String tabUrl;
    String tabImgName;
    public String getTabImgName() {
		return tabImgName;
	}

	public void setTabImgName(String tabImgName) {
		this.tabImgName = tabImgName;
	}

	public String getTabUrl() {
		return tabUrl;
	}

	public void setTabUrl(String tabUrl) {
		this.tabUrl = tabUrl;
	}

	/**
	 * The fields are package-private, so code in the helper package can bypass the accessors.
	 */
	String cName;
    String label;
    String activeStatus;
    /**
     * order is a String, so sorting by it compares text: "10" comes before "9" unless it is
     * parsed.
     */
    String order;

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getlabel() {
        return label;
    }

    public void setlabel(String label) {
        this.label = label;
    }
    public String getactiveStatus() {
        return activeStatus;
    }

    public void setactiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }
    public String getorder() {
        return order;
    }

    public void setorder(String order) {
        this.order = order;
    }
}
