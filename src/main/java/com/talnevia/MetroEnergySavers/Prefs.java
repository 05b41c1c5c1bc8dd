/*
 * Static helpers over one private SharedPreferences file named by PREF_NAME. They store and read
 * strings and booleans, clear every entry, and keep a list of strings as a Gson JSON array under a
 * single key. Each write calls commit(), which writes synchronously; the boolean it returns is
 * discarded. getEmailInfo reads through getString, so a list round-trips only under the key
 * saveEmailInfo used.
 */
package com.talnevia.MetroEnergySavers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Prefs {
	private static final String PREF_NAME = "MASS_PREF";
	private static final Prefs instance = new Prefs();

	public static Prefs getInstance() {
		return instance;
	}

	/**
	 * Going through the application context reaches the same file whichever Context is passed;
	 * clear() removes every key in it.
	 */
	public static void resetPreference(Context context) {
		final SharedPreferences preferences = context
				.getApplicationContext()
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.clear();
		edit.commit();
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		final Editor edit = preferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		final Editor edit = preferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultVal) {
		final SharedPreferences preferences = context
				.getApplicationContext()
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultVal);
	}

	public static String getString(Context context, String key,
			String defaultVal) {
		final SharedPreferences preferences = context
				.getApplicationContext()
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return preferences.getString(key, defaultVal);
	}

	/**
	 * Writes into whatever SharedPreferences is passed, which need not be the PREF_NAME file.
	 */
	public static void savePreference(final SharedPreferences preferences,
			final String key, final boolean value) {
		final Editor edit = preferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static void saveEmailInfo(Context context, String key,
			ArrayList<String> data) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		final Editor edit = preferences.edit();
		Gson gson = new Gson();
		// The data is copied into a new list before serializing; for example, ["a","b"] is stored
		// as the string ["a","b"].
		List<String> alItems = new ArrayList<String>();
		alItems.addAll(data);
		String json = gson.toJson(alItems);
		edit.putString(key, json);
		edit.commit();
	}

	public static ArrayList<String> getEmailInfo(Context context, String key,
			String defaultVal) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass captures ArrayList<String>, so Gson builds a list of
		// String elements rather than a raw list.
		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		return gson.fromJson(getString(context, key, ""), type);
	}

	/**
	 * Has the same effect as resetPreference but uses the given context directly.
	 */
	public static void clearData(Context context) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.clear().commit();
	}

}
