/*
 * A list entry that marks a titled section header; isSection always answers true.
 */
package com.talnevia.MetroEnergySavers;

public class SectionItem implements Item {

	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSection() {
		return true;
	}
}
