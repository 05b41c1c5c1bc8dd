/*
 * Plain data holder for one scratch card's cover image, title text, terms, claim text and share
 * settings. Every field is a String with a matching getter and setter, and nothing is validated or
 * converted. Each field stays null until it is set, so callers must handle null for any value that
 * was never filled in.
 */
package com.talnevia.MetroEnergySavers.scratchimage.model;

public class Card {
    private String coverimage;
    private String coverimageurl;
    private String cardtitle;
    private String subtitle;
    private String termsncondition;
    private String completeprofile;
    private String claimtext;
    private String share;
    private String sharetext;


    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    public String getCoverimageurl() {
        return coverimageurl;
    }

    public void setCoverimageurl(String coverimageurl) {
        this.coverimageurl = coverimageurl;
    }

    public String getCardtitle() {
        return cardtitle;
    }

    public void setCardtitle(String cardtitle) {
        this.cardtitle = cardtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTermsncondition() {
        return termsncondition;
    }

    public void setTermsncondition(String termsncondition) {
        this.termsncondition = termsncondition;
    }

    public String getCompleteprofile() {
        return completeprofile;
    }

    public void setCompleteprofile(String completeprofile) {
        this.completeprofile = completeprofile;
    }

    public String getClaimtext() {
        return claimtext;
    }

    public void setClaimtext(String claimtext) {
        this.claimtext = claimtext;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getSharetext() {
        return sharetext;
    }

    public void setSharetext(String sharetext) {
        this.sharetext = sharetext;
    }
}
