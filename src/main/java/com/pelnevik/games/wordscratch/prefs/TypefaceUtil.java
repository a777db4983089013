package com.pelnevik.games.wordscratch.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {
	/**
	 * Replaces the named static Typeface field (e.g. "SERIF") with the font from the asset, so
	 * every view asking for that family gets it.
	 */
	public static void overrideFont(Context context, String defaultFontNameToOverride,
			String customFontFileNameInAssets) {
		try {
			Typeface custom = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
			// Must name a static field of Typeface, such as "SERIF".
			Field field = Typeface.class.getDeclaredField(defaultFontNameToOverride);
			field.setAccessible(true);
			// The target is null because the field is static.
			field.set(null, custom);
		} catch (Exception e) {
			Log.e("TypefaceUtil", "Can not set custom font " + customFontFileNameInAssets
					+ " instead of " + defaultFontNameToOverride, e);
		}
	}
}
