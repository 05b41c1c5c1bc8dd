package com.talnevia.MetroEnergySavers;

/** A row of SectionListExampleActivity's list: a day header or an entry. */
public interface Item {
	boolean isSection();
}
