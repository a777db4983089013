/*
 * Robolectric tests of the start menu, IntroActivity: the defaults stored on first launch, the
 * language fallback, which buttons unlock at stored levels 5, 10 and 20, the toasts of locked
 * twins (ids ending in D) and of the panels, the screens the open buttons start, sharing, and Play
 * Games sign-in. launch() optionally stores a level, then starts the menu through AppHost. The
 * other helpers click a view and read back the latest toast or started Intent.
 */
package com.pelnevik.games.wordscratch.intro;

import static com.pelnevik.games.wordscratch.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevik.games.ui.BackgroundBitmapDrawable;
import com.pelnevik.games.wordscratch.AppHost;
import com.pelnevik.games.wordscratch.R;
import com.pelnevik.games.wordscratch.game.Config;
import com.pelnevik.games.wordscratch.game.GameActivity;
import com.pelnevik.games.wordscratch.game.LevelsActivity;
import com.pelnevik.games.wordscratch.info.InfoActivity;
import com.pelnevik.games.wordscratch.prefs.Settings;
import com.pelnevik.games.wordscratch.prefs.SettingsActivity;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * A level of 0 or less stores nothing, so the menu sees whatever "level" already holds, or
	 * nothing.
	 */
	private Activity launch(int level) throws Exception {
		if (level > 0) Config.SaveToSettings(app, "level", level);
		Activity menu = AppHost.launch(app);
		idle(100);
		return menu;
	}

	private String language() {
		return Settings.getStringValue(app, app.getString(R.string.pref_key_language), null);
	}

	/**
	 * Returns the latest toast, which may come from an earlier click if this one showed none.
	 */
	private String click(Activity menu, int id) {
		menu.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private Intent opened(Activity menu, int id) {
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	private boolean shown(Activity menu, int id) {
		return menu.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void startSwapsTheFontSavesLanguageAndLevelAndShowsTheMenu() throws Exception {
		// Sets the static Typeface.SERIF to MONOSPACE by reflection and reruns the application's
		// onCreate; the assert below expects onCreate to replace SERIF again.
		Field serif = Typeface.class.getDeclaredField("SERIF");
		serif.setAccessible(true);
		serif.set(null, Typeface.MONOSPACE);
		RuntimeEnvironment.getApplication().onCreate();
		assertNotSame(Typeface.MONOSPACE, Typeface.SERIF);

		Activity menu = launch(0);
		assertTrue(menu instanceof IntroActivity);
		// Under the default English locale, a first launch with nothing stored saves "en" and
		// level 1.
		assertEquals("en", language());
		assertEquals(1, Config.GetFromSettings(app, "level"));
		assertEquals("0", ((TextView) menu.findViewById(R.id.txtScore)).getText().toString());
		assertEquals("1", ((TextView) menu.findViewById(R.id.txtLevel)).getText().toString());
		assertTrue(((TextView) menu.findViewById(R.id.txtVersion)).getText().toString().endsWith("1.0.0"));
		assertTrue(menu.findViewById(R.id.layoutIntro).getBackground() instanceof BackgroundBitmapDrawable);
	}

	/**
	 * The "fr" qualifier sets a French locale, for which the menu stores "ar"; a language saved
	 * afterwards is kept on the next launch.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "fr")
	public void anUnsupportedDeviceLanguageFallsBackToArabicAndAChosenOneStays() throws Exception {
		launch(0);
		assertEquals("ar", language());
		Settings.saveStringValue(app, app.getString(R.string.pref_key_language), "en");
		launch(0);
		assertEquals("en", language());
	}

	@Test
	public void settingsTimerAndPowerUnlockAtFiveTenAndTwentyAndAgainOnResume() throws Exception {
		// Each row is a stored level, then settings, timer and power, where 1 means the button is
		// shown and its locked twin hidden, and 0 the reverse; e.g. level 10 opens settings and
		// timer while power stays locked.
		int[][] cases = {{1, 0, 0, 0}, {5, 1, 0, 0}, {10, 1, 1, 0}, {20, 1, 1, 1}};
		for (int[] c : cases) {
			Activity menu = launch(c[0]);
			int[][] pairs = {{R.id.cmdSettings, R.id.cmdSettingsD, c[1]}, {R.id.cmdTimer, R.id.cmdTimerD, c[2]},
					{R.id.cmdPower, R.id.cmdPowerD, c[3]}};
			for (int[] p : pairs) {
				assertEquals("level " + c[0], p[2] == 1, shown(menu, p[0]));
				assertEquals("level " + c[0], p[2] == 0, shown(menu, p[1]));
			}
		}
		// Built at level 1, then level 20 and score 7 are stored; a pause and resume alone must
		// unlock all three buttons and show the score.
		Config.SaveToSettings(app, "level", 1);
		ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
		Config.SaveToSettings(app, "level", 20);
		Config.SaveToSettings(app, "score", 7);
		controller.pause().resume();
		IntroActivity menu = controller.get();
		assertTrue(shown(menu, R.id.cmdSettings) && shown(menu, R.id.cmdTimer) && shown(menu, R.id.cmdPower));
		assertEquals("7", ((TextView) menu.findViewById(R.id.txtScore)).getText().toString());
	}

	@Test
	public void lockedTwinsToastAndOpenButtonsOpenTheirScreens() throws Exception {
		// At level 1 each locked twin, the leaderboard's included, toasts its own string.
		Activity locked = launch(1);
		assertEquals(app.getString(R.string.settingslocked), click(locked, R.id.cmdSettingsD));
		assertEquals(app.getString(R.string.timerlocked), click(locked, R.id.cmdTimerD));
		assertEquals(app.getString(R.string.diamondlocked), click(locked, R.id.cmdPowerD));
		assertEquals(app.getString(R.string.leaderlocked), click(locked, R.id.cmdLeaderBoardD));

		Activity open = launch(20);
		Intent start = opened(open, R.id.cmdStart);
		assertEquals(GameActivity.class.getName(), start.getComponent().getClassName());
		// The default given is the opposite of the expected value, so the extra must be present
		// and false.
		assertEquals(false, start.getBooleanExtra("timer", true));
		assertEquals(false, start.getBooleanExtra("trivia", true));
		Intent timer = opened(open, R.id.cmdTimer);
		assertEquals(GameActivity.class.getName(), timer.getComponent().getClassName());
		assertTrue(timer.getBooleanExtra("timer", false));
		assertEquals(LevelsActivity.class.getName(), opened(open, R.id.cmdPower).getComponent().getClassName());
		assertEquals(SettingsActivity.class.getName(), opened(open, R.id.cmdSettings).getComponent().getClassName());
		Intent info = opened(open, R.id.cmdInfo);
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		Activity infoScreen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
		ViewGroup content = infoScreen.findViewById(android.R.id.content);
		// InfoActivity shows info_text in the first child of its content view.
		assertEquals(app.getString(R.string.info_text), ((TextView) content.getChildAt(0)).getText().toString());
	}

	/**
	 * Score and level are stored after launch, so the panels read them at click time; e.g. score
	 * 42 toasts "42 " followed by whycoins.
	 */
	@Test
	public void scoreAndLevelPanelsToastTheStoredValues() throws Exception {
		Activity menu = launch(0);
		Config.SaveToSettings(app, "score", 42);
		Config.SaveToSettings(app, "level", 7);
		assertEquals("42 " + app.getString(R.string.whycoins), click(menu, R.id.loScore));
		assertEquals(app.getString(R.string.youarenow) + " 7", click(menu, R.id.loLevel));
	}

	@Test
	public void shareOpensAChooserWithTheShareText() throws Exception {
		Intent chooser = opened(launch(0), R.id.cmdShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The ACTION_SEND intent travels inside the chooser under EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.sharetext)));
		assertEquals(app.getString(R.string.sharesubject), share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/**
	 * The GoogleApiClient used here connects on the next main-looper turn; after launch, the
	 * leaderboard button is expected shown and its locked twin hidden.
	 */
	@Test
	public void signInShowsTheLeaderboardButtonThatOpensTheLeaderboard() throws Exception {
		Activity menu = launch(0);
		assertTrue(shown(menu, R.id.cmdLeaderboard));
		assertEquals(false, shown(menu, R.id.cmdLeaderBoardD));
		menu.findViewById(R.id.cmdLeaderboard).performClick();
		IntentForResult leaderboard = shadowOf(menu).getNextStartedActivityForResult();
		// Started for result with request code 501 and the leaderboard id as an extra.
		assertEquals(501, leaderboard.requestCode);
		assertEquals("YOUR_LEADERBOARD_ID", leaderboard.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void aFailedSignInIsShownOnceThroughBaseGameUtils() throws Exception {
		IntroActivity menu = (IntroActivity) launch(0);
		// Error code 4 fails sign-in, and the first failure shows the "Error sign-in" dialog.
		menu.onConnectionFailed(new ConnectionResult(4));
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error sign-in", shadowOf(first).getMessage().toString());
		menu.onConnectionFailed(new ConnectionResult(4));
		// A second failure must not show a new dialog.
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		// RESULT_CANCELED for request 9001 shows error_misc.
		menu.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		assertEquals(app.getString(R.string.error_misc),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
