/*
 * Plain data holder for one prize result. Every field is a String with one getter and one setter,
 * nothing is validated, and each field stays null until it is set. DailyPrizeAdapter reads the
 * prize text, the image URL and the expiry code from it.
 */
package com.talnevia.MetroEnergySavers.scratchimage.model;

public class Prize {

    private String status;
    private String prize;
    private String image;
    private String imageurl;
    private String claimoption;
    private String scratchtime;

    public String getScratch_attemp_id() {
        return scratch_attemp_id;
    }

    public void setScratch_attemp_id(String scratch_attemp_id) {
        this.scratch_attemp_id = scratch_attemp_id;
    }

    private String scratch_attemp_id;

    public String getPrizeexpires() {
        return prizeexpires;
    }

    public void setPrizeexpires(String prizeexpires) {
        this.prizeexpires = prizeexpires;
    }

    /**
     * Status code read by DailyPrizeAdapter: "0", "1" and "2" select no label, Expired and
     * Redeemed. It must be set before the prize's row is drawn.
     */
    private String prizeexpires;

    public String getScratchtime() {
        return scratchtime;
    }

    public void setScratchtime(String scratchtime) {
        this.scratchtime = scratchtime;
    }


    public String getClaimoption() {
        return claimoption;
    }

    public void setClaimoption(String claimoption) {
        this.claimoption = claimoption;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    private String scratchpercentage;

    public String getScratchpercentage() {
        return scratchpercentage;
    }

    public void setScratchpercentage(String scratchpercentage) {
        this.scratchpercentage = scratchpercentage;
    }



    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
