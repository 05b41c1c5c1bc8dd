package com.talnevia.MetroEnergySavers;

/** Receives a server reply on the main thread. */
public interface OnRequestListener {
	void success(String response);
}
