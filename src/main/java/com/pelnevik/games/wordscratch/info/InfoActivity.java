/*
 * Shows the how-to-play text as the screen's only view, in 18 sp type with 32 pixels of padding.
 */
package com.pelnevik.games.wordscratch.info;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnevik.games.wordscratch.R;

/**
 * How to play.
 */
public class InfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.info_text);
		text.setTextSize(18);
		text.setPadding(32, 32, 32, 32);
		setContentView(text);
	}
}
