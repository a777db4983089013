package com.pelnevik.games.wordscratch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelnevik.games.wordscratch.game.Direction;
import com.pelnevik.games.wordscratch.game.WSLayout;
import com.pelnevik.games.wordscratch.game.Word;

import java.lang.reflect.Field;
import java.time.Duration;

/** Test helpers: the main looper's clock, private state of the screens, and drags on the board. */
public class Host {

	public static void idle(long millis) {
		// The main looper is paused; this moves its clock on and runs what falls due, such as
		// timer ticks and delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// Only fields declared by the owner's own class, not inherited ones.
		return (T) f.get(owner);
	}

	/** Runs the main looper until the condition holds (the trivia board loads on a thread). */
	public static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// At most 200 rounds of 10 ms, about 2 s; returns quietly if the condition never holds.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(10);
			idle(10);
		}
	}

	/** Drags a finger over the cells from (y0, x0) to (y1, x1) of a rows x cols board. */
	public static void drag(WSLayout grid, int rows, int cols, int y0, int x0, int y1, int x1) {
		// Same geometry as WSLayout's cellSize and centring; the two must change together.
		float size = Math.min(grid.getWidth() / (float) cols, grid.getHeight() / (float) rows);
		float left = (grid.getWidth() - size * cols) / 2, top = (grid.getHeight() - size * rows) / 2;
		long t = SystemClock.uptimeMillis();
		// Cell centres, half a cell in from the edges.
		float[] from = {left + (x0 + .5f) * size, top + (y0 + .5f) * size};
		float[] to = {left + (x1 + .5f) * size, top + (y1 + .5f) * size};
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		// One move to the end cell is enough, since WSLayout selects the straight line from the
		// start.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to[0], to[1], 0));
	}

	/** The word's letters stand on the board from its first cell along its direction. */
	public static void assertPlaced(char[][] board, Word w) {
		Direction d = w.getDirection();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < w.getText().length(); i++) {
			sb.append(board[w.getY() + i * (d.isUp() ? -1 : d.isDown() ? 1 : 0)][w.getX() + i * (d.isLeft() ? -1 : d.isRight() ? 1 : 0)]);
		}
		org.junit.Assert.assertEquals(w.getText(), sb.toString());
	}

	/** Drags over a placed word, from its first letter or, reversed, from its last. */
	public static void drag(WSLayout grid, int size, Word w, boolean reversed) {
		Direction d = w.getDirection();
		int n = w.getText().length() - 1;
		int y1 = w.getY() + n * (d.isUp() ? -1 : d.isDown() ? 1 : 0);
		int x1 = w.getX() + n * (d.isLeft() ? -1 : d.isRight() ? 1 : 0);
		// The board is size x size.
		if (reversed) drag(grid, size, size, y1, x1, w.getY(), w.getX());
		else drag(grid, size, size, w.getY(), w.getX(), y1, x1);
	}
}
