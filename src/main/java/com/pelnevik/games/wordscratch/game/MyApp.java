/*
 * Once at app start, asks TypefaceUtil.overrideFont to put the bundled font asset in the "SERIF"
 * slot.
 */
package com.pelnevik.games.wordscratch.game;

import android.app.Application;

import com.pelnevik.games.wordscratch.prefs.TypefaceUtil;

public class MyApp extends Application {
	   
    @Override
    public void onCreate() {
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/droidsansarabic.ttf");
    }
    
   
}
