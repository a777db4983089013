package com.pelnevik.games.wordscratch.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnevik.games.wordscratch.R;
import com.pelnevik.games.wordscratch.prefs.Constants;
import com.pelnevik.games.wordscratch.prefs.DatabaseTrivia;
import com.pelnevik.games.wordscratch.prefs.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The classic board ("timer" false) and the timed one ("timer" true). Each finished board adds
 * its points to "score" and raises "level" by one; in timed mode the game ends when the clock
 * reaches zero.
 */
public class GameActivity extends Activity implements WSLayout.OnWordHighlightedListener {

	private GridView grd_word_list;
	private WSLayout grid;
	private WordAdapterTrivia wordListAdapter;
	private View word_list_label_group;
	private View congratView;
	private View timeUpView;
	private TextView txtScore;
	private TextView txtLevels;
	private TextView txtTimer;
	private Context ctx;
	private boolean timer = false;
	private boolean trivia = false;
	private int rows;
	private int cols;
	private int level;
	private int score;
	private int wordsnow = 0;
	private char[][] board;
	private boolean[][] lock;
	private final List<Word> answers = new ArrayList<Word>();
	private final List<String> questions = new ArrayList<String>();
	private final Set<Word> foundWords = new HashSet<Word>();
	private final Random rand = new Random();
	private CountDownTimer ctimer;
	/**
	 * Seconds allowed so far, raised by each bonus; the clock shows duration - ticks.
	 */
	private long duration = 20;
	private long bonus = 0;
	private long ticks = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ctx = this;
		setContentView(R.layout.trivia_screen);
		timer = getIntent().getBooleanExtra("timer", false);
		trivia = getIntent().getBooleanExtra("trivia", false);
		// The preference is stored as text; the board is always square.
		rows = cols = Integer.parseInt(Settings.getStringValue(this,
				getString(R.string.pref_key_grid_size), String.valueOf(Constants.DEFAULT_GRID_SIZE)));
		// Never below 1, whatever the setting holds.
		level = Math.max(1, Config.GetFromSettings(this, "level"));
		score = Config.GetFromSettings(this, "score");

		word_list_label_group = findViewById(R.id.word_list_label_group);
		grd_word_list = (GridView) findViewById(R.id.grd_word_list);
		congratView = findViewById(R.id.checkmark);
		timeUpView = findViewById(R.id.timesup);
		txtTimer = (TextView) findViewById(R.id.txtTimer);
		txtTimer.setVisibility(timer ? View.VISIBLE : View.INVISIBLE);
		txtLevels = (TextView) findViewById(R.id.txtLevel);
		txtLevels.setText(String.valueOf(level));
		txtScore = (TextView) findViewById(R.id.txtScore);
		txtScore.setText(String.valueOf(score));
		findViewById(R.id.adView).setVisibility(View.GONE);
		grid = (WSLayout) findViewById(R.id.game_board);
		grid.setOnWordHighlightedListener(this);

		startNewGame();
		word_list_label_group.setVisibility(View.VISIBLE);
		grid.setVisibility(View.VISIBLE);
		if (timer) {
			// As in TriviaActivity, the clock is kept by ticks and duration; the timer only ticks.
			ctimer = new CountDownTimer(86400000L, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Seconds won since the last tick are added once; zeroing bonus keeps them
					// from being added again.
					duration += bonus;
					bonus = 0;
					if (ticks < duration) {
						Config.PlaySound(GameActivity.this, R.raw.tick);
						ticks++;
						// With duration 20 the first tick shows 00:19; below ten a zero is padded
						// in, so 7 left shows 00:07.
						txtTimer.setText((duration - ticks < 10 ? "00:0" : "00:") + (duration - ticks));
					} else {
						// The clock runs out here, long before the day-long timer would end.
						onFinish();
					}
				}

				@Override
				public void onFinish() {
					timeIsUp();
				}
			};
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Settings.getBooleanValue(this, getString(R.string.pref_disable_screen_lock), false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// ticks and duration outlive the stop, so the clock resumes where it stopped.
		if (ctimer != null) ctimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ctimer != null) {
			// A running timer would tick twice as often after a second start.
			ctimer.cancel();
			ctimer.start();
		}
	}

	/** A new board of words from the database, placed as TriviaActivity places its answers. */
	private void startNewGame() {
		int count = Integer.parseInt(Settings.getStringValue(this,
				getString(R.string.pref_key_num_words_to_select), "5000"));
		DatabaseTrivia wsd = new DatabaseTrivia(this);
		wsd.open();
		// All rows are fetched, so that words too long for the board leave room for others.
		String[][] wordList = wsd.getRandomWordsTrivia(ctx, Integer.MAX_VALUE);
		wsd.close();

		board = new char[rows][cols];
		lock = new boolean[rows][cols];
		answers.clear();
		questions.clear();
		foundWords.clear();
		grid.clear();
		StringBuilder letters = new StringBuilder();
		for (String[] qa : wordList) {
			// In trivia mode the list shows the question qa[0], otherwise the word itself; a word
			// that fits nowhere is skipped and adds no letters.
			if (answers.size() < count && addWord(qa[1], trivia ? qa[0] : qa[1])) letters.append(qa[1]);
		}
		// Cells no word takes get letters of the hidden words.
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				// Filler letters follow the hidden words' letter frequencies; at least one word
				// must be placed, since nextInt needs a positive bound.
				if (!lock[y][x]) board[y][x] = letters.charAt(rand.nextInt(letters.length()));
			}
		}
		grid.populateBoard(board);
		// The adapter reads answers and questions in place; addWord grows both together, so index
		// i of one belongs to index i of the other.
		wordListAdapter = new WordAdapterTrivia(this, questions, answers);
		grd_word_list.setAdapter(wordListAdapter);
		grid.setEnabled(true);
	}

	/**
	 * Places the word where it shares the most letters with the words already placed, trying the
	 * cells and the directions in random order; false when it fits nowhere.
	 */
	private boolean addWord(String word, String label) {
		List<Integer> cells = new ArrayList<Integer>();
		// Every cell with every direction: 25 x 8 = 200 candidates on a 5 x 5 board.
		for (int i = 0; i < rows * cols; i++) cells.add(i);
		Collections.shuffle(cells, rand);
		List<Direction> directions = new ArrayList<Direction>();
		Collections.addAll(directions, Direction.values());
		Collections.shuffle(directions, rand);
		Word best = null;
		int bestScore = -1;
		for (int cell : cells) {
			for (Direction d : directions) {
				Word w = new Word(word, cell / cols, cell % cols, d, this);
				int shared = sharedLetters(w, false);
				// Strictly greater, so among equal scores the first in shuffled order wins; a
				// misfit's -1 never beats the starting -1.
				if (shared > bestScore) {
					best = w;
					bestScore = shared;
				}
			}
		}
		// Null only when every candidate ran off the board or crossed a different letter.
		if (best == null) return false;
		// The board is unchanged since scoring, so this write cannot stop halfway.
		sharedLetters(best, true);
		answers.add(best);
		questions.add(label);
		return true;
	}

	/**
	 * Letters the word shares with locked cells, or -1 when it runs off the board or crosses a
	 * different letter; with write set, puts the word on the board and locks its cells.
	 */
	private int sharedLetters(Word w, boolean write) {
		Direction d = w.getDirection();
		int dy = d.isUp() ? -1 : d.isDown() ? 1 : 0;
		int dx = d.isLeft() ? -1 : d.isRight() ? 1 : 0;
		int shared = 0;
		for (int i = 0; i < w.getText().length(); i++) {
			int y = w.getY() + i * dy, x = w.getX() + i * dx;
			char c = w.getText().charAt(i);
			// Bounds come before lock is indexed. A -1 after some writes would leave letters
			// placed, so write only a placement that scored 0 or more.
			if (y < 0 || x < 0 || y >= rows || x >= cols || (lock[y][x] && board[y][x] != c)) return -1;
			if (lock[y][x]) shared++;
			if (write) {
				board[y][x] = c;
				lock[y][x] = true;
			}
		}
		return shared;
	}

	@Override
	public void wordHighlighted(List<Integer> positionsList) {
		// WSLayout only reports non-empty drags.
		int firstPos = positionsList.get(0);
		int lastPos = positionsList.get(positionsList.size() - 1);
		StringBuilder sb = new StringBuilder();
		for (int pos : positionsList) sb.append(board[pos / cols][pos % cols]);
		String forward = sb.toString();
		String reverse = sb.reverse().toString();
		// A word can be dragged from either end.
		for (Word w : answers) {
			int wordStartPos = w.getY() * cols + w.getX();
			// A match must begin on the word's first cell. "CAT" on 0, 1, 2 dragged backwards
			// gives 2, 1, 0: forward "TAC", reverse "CAT", lastPos 0.
			if ((wordStartPos == firstPos && w.getText().equals(forward))
					|| (wordStartPos == lastPos && w.getText().equals(reverse))) {
				wordFound(w);
				break;
			}
		}
	}

	private void wordFound(Word goal) {
		grid.goal(goal);
		wordListAdapter.setWordFound(goal);
		// The grid and list are told again on a repeat find, but the points count once; Word
		// compares by identity.
		if (!foundWords.add(goal)) return;
		Config.PlaySound(this, R.raw.word_found);
		if (timer) {
			// Five points and five more seconds a word against the clock.
			wordsnow += 5;
			bonus += 5;
		} else {
			wordsnow += 1;
		}
		// The shown score adds this board's points to the saved score, which is written only when
		// the board or the time ends.
		txtScore.setText(String.valueOf(score + wordsnow));
		if (foundWords.size() == answers.size()) {
			score += wordsnow;
			wordsnow = 0;
			level++;
			Config.SaveToSettings(ctx, "score", score);
			Config.SaveToSettings(ctx, "level", level);
			txtLevels.setText(String.valueOf(level));
			grid.setEnabled(false);
			congratView.setVisibility(View.VISIBLE);
			Config.PlaySound(this, R.raw.board_finished);
			// The grid stays disabled until the new board, 2 seconds later; in timed mode the
			// clock keeps running meanwhile.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					congratView.setVisibility(View.INVISIBLE);
					startNewGame();
				}
			}, 2000);
		}
	}

	/** Time is up: the points of the unfinished board are kept and the screen closes. */
	private void timeIsUp() {
		// Needed because onTick calls onFinish directly and the day-long timer would keep ticking.
		ctimer.cancel();
		txtTimer.setText("00:00");
		score += wordsnow;
		wordsnow = 0;
		// Only the score is saved; an unfinished board does not raise the level.
		Config.SaveToSettings(ctx, "score", score);
		grid.setEnabled(false);
		timeUpView.setVisibility(View.VISIBLE);
		Config.PlaySound(this, R.raw.board_finished);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 2000);
	}
}
