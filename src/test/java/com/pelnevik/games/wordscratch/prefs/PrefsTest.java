/*
 * Robolectric tests that values set on SettingsActivity's preferences are what Settings reads
 * back, and that DatabaseTrivia's random lists follow the stored language, which open() saves
 * before building and opening each DatabaseTrivia.
 */
package com.pelnevik.games.wordscratch.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.pelnevik.games.wordscratch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void valuesChangedInSettingsActivityAreWhatSettingsReads() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListPreference language = (ListPreference) screen.findPreference(app.getString(R.string.pref_key_language));
		// The language list offers exactly the codes in language_codes, in that order.
		assertArrayEquals(app.getResources().getStringArray(R.array.language_codes), language.getEntryValues());
		language.setValue("ar");
		((ListPreference) screen.findPreference(app.getString(R.string.pref_key_grid_size))).setValue("7");
		((ListPreference) screen.findPreference(app.getString(R.string.pref_key_num_words_to_select))).setValue("3");
		((CheckBoxPreference) screen.findPreference(app.getString(R.string.pref_disable_screen_lock))).setChecked(true);

		// Settings reads back each value set through a preference, using null or false as the
		// default when one is missing.
		assertEquals("ar", Settings.getStringValue(app, app.getString(R.string.pref_key_language), null));
		assertEquals("7", Settings.getStringValue(app, app.getString(R.string.pref_key_grid_size), null));
		assertEquals("3", Settings.getStringValue(app, app.getString(R.string.pref_key_num_words_to_select), null));
		assertTrue(Settings.getBooleanValue(app, app.getString(R.string.pref_disable_screen_lock), false));
	}

	private DatabaseTrivia open(String language) {
		Settings.saveStringValue(app, app.getString(R.string.pref_key_language), language);
		DatabaseTrivia db = new DatabaseTrivia(app);
		db.open();
		return db;
	}

	@Test
	public void wordListsComeFromTheLanguagesTable() {
		DatabaseTrivia db = open("en");
		// Asking for one row gives exactly one.
		assertEquals(1, db.getRandomWordsTrivia(app, 1).length);
		String[][] english = db.getRandomWordsTrivia(app, 5);
		assertEquals(5, english.length);
		// Each English row is a capitalised phrase in column 0 and a 3 to 7 letter uppercase word
		// in column 1.
		for (String[] row : english) {
			assertTrue(row[0], row[0].matches("[A-Z][A-Za-z' ]+"));
			assertTrue(row[1], row[1].matches("[A-Z]{3,7}"));
		}
		// In English, getRandomWords returns strings of digits.
		String[] ids = open("en").getRandomWords(3);
		assertEquals(3, ids.length);
		assertTrue(ids[0].matches("\\d+"));

		// Asking for 1000 Arabic rows must give 30, not 1000.
		String[][] arabic = open("ar").getRandomWordsTrivia(app, 1000);
		assertEquals(30, arabic.length);
		for (String[] row : arabic) {
			assertTrue(row[1], row[1].matches("\\p{InArabic}{3,7}"));
		}
		// In Arabic, getRandomWords yields Arabic letters and spaces instead of the digits seen in
		// English.
		assertTrue(open("ar").getRandomWords(2)[1].matches("[\\p{InArabic} ]+"));
	}
}
