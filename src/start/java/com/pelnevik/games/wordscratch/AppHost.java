package com.pelnevik.games.wordscratch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The host's part of running the app under Robolectric, for the start and the tests: making the
 * raw sounds known to Robolectric's media player, starting the launcher activity as Android does
 * and taking a screenshot.
 */
public class AppHost {

	/** Robolectric's MediaPlayer.create returns null for media it has not been told of. */
	public static void registerSounds(Context ctx) {
		// Each public field of R.raw holds one sound's resource id.
		for (Field f : R.raw.class.getFields()) {
			try {
				DataSource source = DataSource.toDataSource(
						"android.resource://" + ctx.getPackageName() + "/" + f.getInt(null));
				// Each sound lasts 500 ms and is prepared without delay.
				ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(500, 0));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The manifest's launcher activity, created, started and resumed. */
	public static Activity launch(Context ctx) throws ClassNotFoundException {
		registerSounds(ctx);
		// Null when the manifest has no launcher activity, which then fails on the next line.
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() creates, starts and resumes the activity and makes it visible.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Draws what the activity's window shows into a PNG file and returns the file. */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The window must be laid out first; createBitmap refuses a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory.
		File file = new File("target", name + ".png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
