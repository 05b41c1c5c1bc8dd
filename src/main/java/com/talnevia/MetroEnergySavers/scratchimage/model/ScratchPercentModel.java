package com.talnevia.MetroEnergySavers.scratchimage.model;

/** The scratchpercentage reply; its callers read nothing from it. */
public class ScratchPercentModel {
}
