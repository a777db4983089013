/*
 * Shared defaults: a starting grid size of 5, a language code and a settings key.
 */
package com.pelnevik.games.wordscratch.prefs;

public class Constants {
	public static final int DEFAULT_GRID_SIZE = 5;
	public static final String DEFAULT_LANGUAGE = "ar";
	public static final String MADE_SETTINGS = "madeSettings";
}
