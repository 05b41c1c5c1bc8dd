/*
 * Holds one social entry's attributes, which SocialMediaHandler copies in from a Social element
 * and callers read back through the accessors. Every field except position is package-private, so
 * code in this package can skip the accessors. setImage and getImage also print the image value to
 * standard output on each call.
 */
package com.talnevia.MetroEnergySavers;

public class SocialMediaGetterSetter {
	String titleSocial;
	String urlSocial;
	String image;
	 String status;
	String socialId;
	 private String position; 
	
	 public String getUpdatestatus() {
			return updatestatus;
		}

		public void setUpdatestatus(String updatestatus) {
			this.updatestatus = updatestatus;
		}

	/**
	 * The handler shown never calls setUpdatestatus or setDateTime; it keeps the update status and
	 * date in its own static fields instead.
	 */
	String updatestatus;

	String dateTime;


		public String getDateTime() {
			return dateTime;
		}

		public void setDateTime(String dateTime) {
			this.dateTime = dateTime;
		}
	
	

public String gettitleSocial(){
  return titleSocial;
  }

  public void settitleSocial(String titleSocial){
  this.titleSocial = titleSocial;
  }


	public String geturlSocial(){
  return urlSocial;
  }

  public void seturlSocial(String urlSocial){
  this.urlSocial = urlSocial;
  }

	public String getstatus(){
  return status;
  }

  public void setstatus(String status){
  this.status = status;
  }
  
	public String getsocialId(){
  return socialId;
  }

  public void setsocialId(String socialId){
  this.socialId = socialId;
  }
  
  
  
  public String getPosition() {
	return position;
}

public void setPosition(String position) {
	this.position = position;
}


 public void setImage(String image){
  this.image = image;
  System.out.println("ImageNameInSocialMediaGetterSetter: "+image);
  }

  public String getImage(){
	  System.out.println("ImageNameInSocialMediaGetterSetter: "+image);
  return image;
  }




     }
