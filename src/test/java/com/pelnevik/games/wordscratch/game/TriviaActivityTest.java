/*
 * Robolectric tests of the trivia game: unlocking levels from the menu's power button through
 * LevelsActivity, scoring drags over answers, saving score and level progress through Config, when
 * an interstitial is shown, board size per level, and the timed mode. Boards come from board().
 * The tests read TriviaActivity's private fields board, answers and wordListAdapter by name
 * through the Host helpers, so renaming those fields breaks these tests. Every test starts with
 * the sounds registered and the language preference set to "ar".
 */
package com.pelnevik.games.wordscratch.game;

import static com.pelnevik.games.wordscratch.Host.assertPlaced;
import static com.pelnevik.games.wordscratch.Host.drag;
import static com.pelnevik.games.wordscratch.Host.field;
import static com.pelnevik.games.wordscratch.Host.idle;
import static com.pelnevik.games.wordscratch.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.pelnevik.games.wordscratch.AppHost;
import com.pelnevik.games.wordscratch.R;
import com.pelnevik.games.wordscratch.prefs.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TriviaActivityTest {
	/**
	 * Application context used by every helper; the Config and Settings values written through it
	 * are the ones the activities under test are expected to read.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppHost.registerSounds(app);
		Settings.saveStringValue(app, app.getString(R.string.pref_key_language), "ar");
	}

	/** The finish animation's library keeps its running animations in static state; let them end. */
	@After
	public void tearDown() {
		idle(5000);
	}

	/**
	 * Builds a TriviaActivity through create, start and resume with the "timer" extra. It then
	 * waits on wordListAdapter, because that field can still be null right after setup; the tests
	 * below treat a non-null adapter as a ready board.
	 */
	private TriviaActivity board(boolean timer) throws Exception {
		Intent intent = new Intent(app, TriviaActivity.class).putExtra("timer", timer);
		final TriviaActivity game = Robolectric.buildActivity(TriviaActivity.class, intent).setup().get();
		until(() -> field(game, "wordListAdapter") != null);
		idle(600);
		return game;
	}

	private String text(TriviaActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/**
	 * Drags over every answer, which the tests below expect to finish the board; looping over a
	 * copy keeps the loop independent of any change the activity makes to its answers list
	 * meanwhile.
	 */
	private void solve(TriviaActivity game) throws Exception {
		WSLayout grid = game.findViewById(R.id.game_board);
		// The row count of the char board is passed to drag as the grid size.
		int size = ((char[][]) field(game, "board")).length;
		for (Word w : new ArrayList<Word>(TriviaActivityTest.<List<Word>>answers(game))) {
			drag(grid, size, w, false);
		}
	}

	/**
	 * Unchecked generic read of the private answers field; where the target type does not fix T,
	 * callers supply it as TriviaActivityTest.<List<Word>>answers(game).
	 */
	private static <T> T answers(TriviaActivity game) throws Exception {
		return field(game, "answers");
	}

	/**
	 * "level" 20 unlocks the menu's power button, while "tl" decides which level buttons
	 * LevelsActivity opens; each button here has a locked twin, such as cmdTwo and cmdTwoD.
	 */
	@Test
	public void powerOpensTheLevelsUpToTheStoredOneAndLevelOneStartsTheGame() throws Exception {
		Config.SaveToSettings(app, "level", 20);
		Activity menu = AppHost.launch(app);
		menu.findViewById(R.id.cmdPower).performClick();
		Intent power = shadowOf(menu).getNextStartedActivity();
		LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, power).setup().get();
		// With no "tl" stored only level one is open, so cmdTwo is hidden and its locked twin
		// cmdTwoD is shown.
		assertEquals(View.VISIBLE, levels.findViewById(R.id.cmdOne).getVisibility());
		assertEquals(View.GONE, levels.findViewById(R.id.cmdTwo).getVisibility());
		assertEquals(View.VISIBLE, levels.findViewById(R.id.cmdTwoD).getVisibility());
		levels.findViewById(R.id.cmdTwoD).performClick();
		assertEquals(app.getString(R.string.levellocked), ShadowToast.getTextOfLatestToast());
		levels.findViewById(R.id.cmdOne).performClick();
		Intent game = shadowOf(levels).getNextStartedActivity();
		assertEquals(TriviaActivity.class.getName(), game.getComponent().getClassName());
		// Starting a level finishes LevelsActivity.
		assertTrue(levels.isFinishing());

		// With "tl" at 2, level two opens and level three still shows its locked twin.
		Config.SaveToSettings(app, "tl", 2);
		ActivityController<LevelsActivity> controller = Robolectric.buildActivity(LevelsActivity.class).setup();
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.cmdTwo).getVisibility());
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.cmdThreeD).getVisibility());
		Config.SaveToSettings(app, "tl", 15);
		// After "tl" moves to 15, a pause and resume alone opens level fifteen, so the buttons are
		// refreshed on resume and not only on create.
		controller.pause().resume();
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.cmdFifteen).getVisibility());
		assertEquals(View.GONE, controller.get().findViewById(R.id.cmdFifteenD).getVisibility());
	}

	@Test
	public void aDragOverAnAnswerMarksItInTheListAndScoresOnce() throws Exception {
		TriviaActivity game = board(false);
		List<Word> answers = answers(game);
		GridView list = game.findViewById(R.id.grd_word_list);
		assertTrue(answers.size() > 0);
		// Each answer's letters must already sit on the board in its place.
		for (Word w : answers) assertPlaced(field(game, "board"), w);
		assertEquals(answers.size(), list.getAdapter().getCount());
		WSLayout grid = game.findViewById(R.id.game_board);
		int size = ((char[][]) field(game, "board")).length;

		// A first drag scores 1 and strikes through list entry 0; the repeat drag below must not
		// score again.
		drag(grid, size, answers.get(0), true);
		assertEquals("1", text(game, R.id.txtScore));
		TextView entry = (TextView) list.getAdapter().getView(0, null, list);
		assertTrue((entry.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		drag(grid, size, answers.get(0), false);
		assertEquals("1", text(game, R.id.txtScore));
	}

	@Test
	public void finishedBoardsSaveTheScoreAndNineOfThemRaiseTheLevel() throws Exception {
		// "tsl" starts at 8, so this first board brings it to 9 and the second board below raises
		// the level.
		Config.SaveToSettings(app, "tsl", 8);
		TriviaActivity game = board(false);
		Object firstAdapter = field(game, "wordListAdapter");
		int words = TriviaActivityTest.<List<Word>>answers(game).size();
		// Cleared so that the solve's "Games" log lines are found at index 0 and 1.
		ShadowLog.clear();
		solve(game);
		assertEquals(9, Config.GetFromSettings(app, "tsl"));
		assertEquals(words, Config.GetFromSettings(app, "score"));
		assertTrue(ShadowLog.getLogsForTag("Games").get(0).msg.endsWith("leaderboard_score " + words));
		// Example: a board of 8 words logs "increment achievement_10 1", while 11 words would log
		// achievement_50.
		assertEquals("increment achievement_" + (words <= 10 ? 10 : 50) + " 1",
				ShadowLog.getLogsForTag("Games").get(1).msg);
		// The checkmark must be visible after idling 1000; after idling 4000 more, a new board
		// must have replaced the adapter.
		idle(1000);
		assertEquals(View.VISIBLE, game.findViewById(R.id.checkmark).getVisibility());
		idle(4000);
		assertNotSame(firstAdapter, field(game, "wordListAdapter"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(" 1 "));

		// From a "tsl" of 9, finishing this board sets "tl" to 2 and restarts "tsl" at 1, and
		// level two then opens in LevelsActivity.
		solve(game);
		assertEquals(2, Config.GetFromSettings(app, "tl"));
		assertEquals(1, Config.GetFromSettings(app, "tsl"));
		LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
		assertEquals(View.VISIBLE, levels.findViewById(R.id.cmdTwo).getVisibility());
	}

	/**
	 * The first board ends while the InterstitialAd reports not loaded. An InterstitialAd subclass
	 * that reports loaded and counts show() is then put into the private mInterstitialAd field by
	 * reflection, and finishing the next board must show it exactly once.
	 */
	@Test
	public void anAdShowsAfterTheBoardThatEndedBeforeItLoaded() throws Exception {
		TriviaActivity game = board(false);
		solve(game);
		idle(5000);
		final int[] shown = {0};
		java.lang.reflect.Field ad = TriviaActivity.class.getDeclaredField("mInterstitialAd");
		ad.setAccessible(true);
		ad.set(game, new InterstitialAd(game) {
			@Override public boolean isLoaded() { return true; }
			@Override public void show() { shown[0]++; }
		});
		solve(game);
		idle(5000);
		assertEquals(1, shown[0]);
	}

	/**
	 * Example: "tl" 3 gives a 7-row board and stores "7" as the grid size preference.
	 */
	@Test
	public void theBoardGrowsWithTheLevel() throws Exception {
		for (int level = 1; level <= 3; level++) {
			Config.SaveToSettings(app, "tl", level);
			TriviaActivity game = board(false);
			assertEquals(4 + level, ((char[][]) field(game, "board")).length);
			assertEquals(String.valueOf(4 + level),
					Settings.getStringValue(app, app.getString(R.string.pref_key_grid_size), null));
		}
	}

	@Test
	public void theTimerCountsDownAndTheScreenStaysOnWhenSet() throws Exception {
		// Written to the default SharedPreferences before the board is built; the keep-screen-on
		// flag checked below is expected to follow from it.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.pref_disable_screen_lock), true).commit();
		TriviaActivity game = board(true);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(View.VISIBLE, game.findViewById(R.id.txtTimer).getVisibility());
		// The timer reads "00:SS" and substring(3) keeps the seconds, so "00:30" gives 30, and
		// after idling 1000 "00:29" is expected.
		int left = Integer.parseInt(text(game, R.id.txtTimer).substring(3));
		List<ShadowMediaPlayer> ticks = new ArrayList<ShadowMediaPlayer>();
		// Registered after the board is built, so only media players created from here on are
		// collected.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> ticks.add(shadow));
		idle(1000);
		assertEquals(String.format("00:%02d", left - 1), text(game, R.id.txtTimer));
		// By 3600 ms after registering, exactly three players must have been created, each in the
		// END state, that is, released.
		idle(2600);
		assertEquals(3, ticks.size());
		for (ShadowMediaPlayer tick : ticks) assertEquals(ShadowMediaPlayer.State.END, tick.getState());
	}
}
