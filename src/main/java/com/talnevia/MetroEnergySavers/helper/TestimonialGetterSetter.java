/*
 * Mutable bean of six string fields, each with a getter and setter, filled field by field and then
 * read back as a single record.
 */
package com.talnevia.MetroEnergySavers.helper;

/**
 * Holds one testimonial element, as TestimonialHandler reads it.
 */
public class TestimonialGetterSetter {
	String testimonialId;
	String name;
	String description;
	/**
	 * The date stays the raw text it was given; nothing here parses it.
	 */
	String date;
	/**
	 * Both status flags are strings, so callers compare their text instead of testing a boolean,
	 * and any flag never set stays null.
	 */
	String testiDeleteStatus;
	String testimonialActiveStatus;

	public String getTestimonialId() {
		return testimonialId;
	}

	public void setTestimonialId(String testimonialId) {
		this.testimonialId = testimonialId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTestiDeleteStatus() {
		return testiDeleteStatus;
	}

	public void setTestiDeleteStatus(String testiDeleteStatus) {
		this.testiDeleteStatus = testiDeleteStatus;
	}

	public String getTestimonialActiveStatus() {
		return testimonialActiveStatus;
	}

	public void setTestimonialActiveStatus(String testimonialActiveStatus) {
		this.testimonialActiveStatus = testimonialActiveStatus;
	}
}
