/*
 * Plain holder for one gallery item's values, all kept as strings.
 */
package com.talnevia.MetroEnergySavers;

/**
 * Holds the attributes of one Gallery element, as GalleryHandler reads them.
 */
public class GalleryGetterSetter {
	String imageId;
	String image;
	String name;
	String title;
	String description;
	String gallerystatus;
	/**
	 * Stored as received; nothing in this class parses or compares it as a number.
	 */
	String order;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGallerystatus() {
		return gallerystatus;
	}

	public void setGallerystatus(String gallerystatus) {
		this.gallerystatus = gallerystatus;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
