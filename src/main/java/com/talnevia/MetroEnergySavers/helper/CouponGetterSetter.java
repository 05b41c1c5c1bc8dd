/*
 * Mutable holder for one coupon's fields, all kept as Strings exactly as CouponHandler reads them
 * from XML.
 */
package com.talnevia.MetroEnergySavers.helper;

public class CouponGetterSetter {
    /**
     * cpId and validno each have two accessor pairs, getCouponId/getCpId and
     * getValidNo/getValidno. Both pairs read and write the same field, so either spelling sees the
     * other's writes.
     */
    String cpId;
    String validno;
    /**
     * Name and Description arrive from CouponHandler with each single quote doubled, so Joe's is
     * stored as Joe''s, the form an SQL string literal needs.
     */
    String Name;
    String Description;
    /**
     * CouponHandler never sets UpdateStatus; it puts UpdateStatus text into its static
     * couponupdateStatus instead.
     */
    String UpdateStatus;
	String activeNew;
    String deleteStatus;
    String activeStatus;
    /**
     * redeemed and punched hold the raw text of the matching XML elements, and no conversion to
     * numbers or booleans happens here.
     */
    String redeemed;
    String punched;
    public String getUpdateStatus() {
		return UpdateStatus;
	}

	public void setUpdateStatus(String updateStatus) {
		UpdateStatus = updateStatus;
	}
    public String getCouponId() {
        return cpId;
    }
    public void setCouponId(String couponId) {
        this.cpId = couponId;
    }

    public String getName() {
        return Name;
    }
    public void setName(String couponName) {
        this.Name = couponName;
    }
    public String getDescription() {
        return Description;
    }
    public void setDescription(String couponDescription) {
        this.Description = couponDescription;
    }
    public String getValidNo() {
        return validno;
    }
    public void setValidNo(String validNo) {
        this.validno = validNo;
    }
    public String getActiveNew() {
        return activeNew;
    }
    public void setActiveNew(String activeNew) {
        this.activeNew = activeNew;
    }
    

    public String getDeleteStatus() {
        return deleteStatus;
    }
    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getActiveStatus() {
        return activeStatus;
    }
    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getValidno() {
		return validno;
	}

	public void setValidno(String validno) {
		this.validno = validno;
	}

	public String getRedeemed() {
		return redeemed;
	}

	public void setRedeemed(String redeemed) {
		this.redeemed = redeemed;
	}

	public String getPunched() {
		return punched;
	}

	public void setPunched(String punched) {
		this.punched = punched;
	}
}
