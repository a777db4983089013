package com.pelnevik.games.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A screen's background: the bitmap stretched over the whole view.
 */
public class BackgroundBitmapDrawable extends BitmapDrawable {
	/**
	 * Draws exactly as a BitmapDrawable built from the same resources and bitmap.
	 */
	public BackgroundBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
