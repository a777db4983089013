/*
 * Shows the letter board handed to populateBoard and turns touch drags into straight cell
 * selections, which go to the listener on release. Cells are square, sized by the tighter of width
 * and height and centred, and cellAt and onDraw use the same offsets. Cells passed to goal stay
 * green until clear, and the live selection is drawn amber over them. goal must follow
 * populateBoard, since cols() reads the board's first row.
 */
package com.pelnevik.games.wordscratch.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The board: rows x cols letter cells. A drag along a row, a column or a diagonal marks the
 * cells under it; on release their row-major positions (y * cols + x), in drag order, go to the
 * listener.
 */
public class WSLayout extends View {

	public interface OnWordHighlightedListener {
		void wordHighlighted(List<Integer> positionsList);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private char[][] board;
	/**
	 * Row-major positions of every cell of every word passed to goal since the last clear.
	 */
	private final Set<Integer> found = new HashSet<Integer>();
	private final List<Integer> selection = new ArrayList<Integer>();
	/**
	 * Cell where the current drag began; select measures the line from here.
	 */
	private int start = -1;
	private OnWordHighlightedListener listener;

	public WSLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnWordHighlightedListener(OnWordHighlightedListener l) {
		listener = l;
	}

	public void populateBoard(char[][] board) {
		this.board = board;
		invalidate();
	}

	/** Keeps a found word's cells marked. */
	public void goal(Word w) {
		Direction d = w.getDirection();
		int dy = d.isUp() ? -1 : d.isDown() ? 1 : 0;
		int dx = d.isLeft() ? -1 : d.isRight() ? 1 : 0;
		for (int i = 0; i < w.getText().length(); i++) {
			found.add((w.getY() + i * dy) * cols() + w.getX() + i * dx);
		}
		invalidate();
	}

	public void clear() {
		found.clear();
		selection.clear();
		invalidate();
	}

	private int cols() {
		return board[0].length;
	}

	private float cellSize() {
		return Math.min(getWidth() / (float) cols(), getHeight() / (float) board.length);
	}

	/**
	 * With a 500 x 600 view and a 5 x 5 board, size is 100 and the board starts 50 down, so a
	 * touch at (250, 120) gives x 2.5, y 0.7 and cell 2; a touch in the margins gives -1.
	 */
	private int cellAt(float px, float py) {
		float size = cellSize();
		float x = (px - (getWidth() - size * cols()) / 2) / size;
		float y = (py - (getHeight() - size * board.length) / 2) / size;
		if (x < 0 || y < 0 || x >= cols() || y >= board.length) return -1;
		return (int) y * cols() + (int) x;
	}

	/** The cells from start to end when they lie on one row, column or diagonal. */
	private void select(int end) {
		int sy = start / cols(), sx = start % cols();
		int dy = end / cols() - sy, dx = end % cols() - sx;
		// An end that is not on a row, column or diagonal is ignored, so the last straight
		// selection stays; from cell 0 on 5 columns, end 12 gives 0, 6, 12 but end 7 changes
		// nothing.
		if (dy != 0 && dx != 0 && Math.abs(dy) != Math.abs(dx)) return;
		int n = Math.max(Math.abs(dy), Math.abs(dx));
		selection.clear();
		for (int i = 0; i <= n; i++) {
			selection.add((sy + i * Integer.signum(dy)) * cols() + sx + i * Integer.signum(dx));
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || board == null) return false;
		int cell = cellAt(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false outside the board declines the gesture, so no move or up events
			// follow.
			if (cell < 0) return false;
			start = cell;
			select(cell);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (cell >= 0) select(cell);
			return true;
		case MotionEvent.ACTION_UP:
			// Copied before the clear, because the listener receives the list.
			List<Integer> positions = new ArrayList<Integer>(selection);
			selection.clear();
			invalidate();
			if (listener != null && !positions.isEmpty()) listener.wordHighlighted(positions);
			return true;
		default:
			// Other actions, such as a cancel, drop the selection without reporting it.
			selection.clear();
			invalidate();
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (board == null) return;
		float size = cellSize();
		float left = (getWidth() - size * cols()) / 2;
		float top = (getHeight() - size * board.length) / 2;
		paint.setTextSize(size * 0.6f);
		for (int y = 0; y < board.length; y++) {
			for (int x = 0; x < cols(); x++) {
				int pos = y * cols() + x;
				paint.setColor(selection.contains(pos) ? Color.rgb(255, 193, 7)
						: found.contains(pos) ? Color.rgb(129, 199, 132) : Color.WHITE);
				float l = left + x * size, t = top + y * size;
				// Inset by one pixel on each side so that neighbouring cells show a gap.
				canvas.drawRect(l + 1, t + 1, l + size - 1, t + size - 1, paint);
				paint.setColor(Color.rgb(33, 33, 33));
				canvas.drawText(String.valueOf(board[y][x]), l + size / 2, t + size * 0.7f, paint);
			}
		}
	}
}
