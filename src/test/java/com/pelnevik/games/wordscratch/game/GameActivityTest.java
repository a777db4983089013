/*
 * Runs the game screens under Robolectric and checks them through their views and private fields:
 * a classic board opened from the launcher's start button, a trivia board's question list, the
 * timed board's clock and the feedback mail. Drags go through the Host helpers, and scores and
 * levels are read back from the saved settings.
 */
package com.pelnevik.games.wordscratch.game;

import static com.pelnevik.games.wordscratch.Host.assertPlaced;
import static com.pelnevik.games.wordscratch.Host.drag;
import static com.pelnevik.games.wordscratch.Host.field;
import static com.pelnevik.games.wordscratch.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelnevik.games.wordscratch.AppHost;
import com.pelnevik.games.wordscratch.R;
import com.pelnevik.games.wordscratch.intro.IntroActivity;
import com.pelnevik.games.wordscratch.prefs.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Without the registered sounds, Robolectric's MediaPlayer.create returns null for the
		// game's sound effects.
		AppHost.registerSounds(app);
	}

	private GameActivity open(Activity menu, int button) {
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// setup takes the activity to resumed, which starts the countdown in timed mode; the 100
		// ms idle lets the first queued tick run.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		idle(100);
		return game;
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startOpensABoardOfItsListedWordsAndAFinishedBoardRaisesTheLevel() throws Exception {
		GameActivity game = open(AppHost.launch(app), R.id.cmdStart);
		List<Word> placed = field(game, "answers");
		// A copy, since the activity's own list is cleared and refilled when the next board
		// starts.
		List<Word> answers = new ArrayList<Word>(placed);
		ListAdapter list = ((android.widget.GridView) game.findViewById(R.id.grd_word_list)).getAdapter();
		assertEquals(answers.size(), list.getCount());
		char[][] board = field(game, "board");
		// Five rows is what the test expects from the grid-size setting left at its default.
		assertEquals(5, board.length);
		for (int i = 0; i < answers.size(); i++) {
			assertEquals(answers.get(i).getText(), list.getItem(i));
			assertPlaced(board, answers.get(i));
		}
		WSLayout grid = game.findViewById(R.id.game_board);
		for (int i = 0; i < answers.size(); i++) {
			// Odd entries are dragged from their last letter so that reversed drags are checked
			// too; in classic mode each word adds one point.
			drag(grid, 5, answers.get(i), i % 2 == 1);
			assertEquals(String.valueOf(i + 1), text(game, R.id.txtScore));
		}
		// Finishing the board saves level 2 and one point per word.
		assertEquals(2, Config.GetFromSettings(app, "level"));
		assertEquals(answers.size(), Config.GetFromSettings(app, "score"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.checkmark).getVisibility());
		// After the 2000 ms delay a new board builds a fresh adapter and hides the checkmark.
		idle(2100);
		assertNotSame(list, ((android.widget.GridView) game.findViewById(R.id.grd_word_list)).getAdapter());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.checkmark).getVisibility());
	}

	@Test
	public void aTriviaBoardListsTheQuestionsOfItsWords() throws Exception {
		Settings.saveStringValue(app, app.getString(R.string.pref_key_language), "en");
		Intent intent = new Intent(app, GameActivity.class).putExtra("trivia", true);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		List<Word> answers = field(game, "answers");
		List<String> questions = field(game, "questions");
		ListAdapter list = ((android.widget.GridView) game.findViewById(R.id.grd_word_list)).getAdapter();
		assertEquals(questions.get(0), list.getItem(0));
		// With trivia set, each entry is its word's question, not the word itself.
		assertTrue(!answers.get(0).getText().equals(list.getItem(0)));
	}

	@Test
	public void theTimedBoardGainsFiveSecondsAWordAndEndsAtZero() throws Exception {
		Config.SaveToSettings(app, "level", 10);
		ActivityController<IntroActivity> menu = Robolectric.buildActivity(IntroActivity.class).setup();
		GameActivity game = open(menu.get(), R.id.cmdTimer);
		// The first tick, queued at resume, gives 20 - 1 = 19.
		assertEquals("00:19", text(game, R.id.txtTimer));
		idle(1000);
		assertEquals("00:18", text(game, R.id.txtTimer));
		List<Word> answers = field(game, "answers");
		drag(game.findViewById(R.id.game_board), 5, answers.get(0), false);
		assertEquals("5", text(game, R.id.txtScore));
		idle(1000);
		// The found word adds 5 to bonus, and the next tick folds it into duration (25) while
		// ticks reaches 3, so 25 - 3 = 22.
		assertEquals("00:22", text(game, R.id.txtTimer));

		// 22 more ticks bring ticks to 25, and the 23rd calls onFinish, which saves the 5 points
		// and shows the time-up view.
		idle(23000);
		assertEquals(View.VISIBLE, game.findViewById(R.id.timesup).getVisibility());
		assertEquals(5, Config.GetFromSettings(app, "score"));
		idle(2100);
		assertTrue(game.isFinishing());
		menu.pause().resume();
		assertEquals("5", text(menu.get(), R.id.txtScore));
	}

	@Test
	public void feedbackMailIsAddressedToTheFeedbackAddressOrToastsWithoutAMailApp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Config.SendEmail(activity, "trace");
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("trace", mail.getStringExtra(Intent.EXTRA_TEXT));
		// From here only installed activities resolve, so the mail intent finds no handler and a
		// toast is expected.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Config.SendEmail(activity, "trace");
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}
}
