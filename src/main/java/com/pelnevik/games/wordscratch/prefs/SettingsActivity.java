package com.pelnevik.games.wordscratch.prefs;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pelnevik.games.wordscratch.R;

/**
 * Edits the values the game reads through Settings: language, board size, words per board and
 * keeping the screen on.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each preference in R.xml.preferences is saved under its key in the default shared
		// preferences.
		addPreferencesFromResource(R.xml.preferences);
	}
}
