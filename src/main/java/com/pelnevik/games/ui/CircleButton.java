/*
 * Draws a button as a filled circle in its background tint, or dark grey when it has none, with
 * the button's own text drawn on top; each change of drawable state triggers a redraw so the
 * circle darkens while held.
 */
package com.pelnevik.games.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A round button showing its word. The circle takes the colour of android:backgroundTint and
 * darkens while pressed.
 */
public class CircleButton extends Button {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackground(null);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ColorStateList tint = getBackgroundTintList();
		int color = tint != null ? tint.getDefaultColor() : Color.DKGRAY;
		if (isPressed()) {
			// Each channel is halved and alpha becomes opaque, so (200, 100, 50) turns into (100,
			// 50, 25).
			color = Color.rgb(Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
		}
		paint.setColor(color);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
		super.onDraw(canvas);
	}
}
