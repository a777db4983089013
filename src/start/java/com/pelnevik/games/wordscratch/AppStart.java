package com.pelnevik.games.wordscratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Starts the app as Android does (the manifest's application class, then its launcher activity)
 * and saves a screenshot of the screen: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Activity launcher = AppHost.launch(RuntimeEnvironment.getApplication());
		// A second of looper time lets posted work and first frames run before the screenshot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The class's NATIVE graphics mode draws real pixels, so the PNG shows the screen.
		System.out.println("Screenshot: " + AppHost.screenshot(launcher, "start-screen"));
	}
}
