/*
 * Reads and writes the app's default shared preferences; reads return the given default when the
 * key is absent.
 */
package com.pelnevik.games.wordscratch.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's settings, in the default shared preferences that SettingsActivity edits.
 */
public class Settings {
	public static String getStringValue(Context ctx, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defaultValue);
	}

	public static void saveStringValue(Context ctx, String key, String value) {
		// commit writes synchronously, so a read right after sees the new value.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}

	public static boolean getBooleanValue(Context ctx, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, defaultValue);
	}
}
