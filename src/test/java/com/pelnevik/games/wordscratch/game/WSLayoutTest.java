/*
 * Robolectric tests of WSLayout's drag selection and found-word drawing, on a 500 by 500 layout
 * that holds an empty 5 by 5 board, so each cell is 100 pixels square. Cell positions are row
 * times 5 plus column, so row 2, column 4 is 14.
 */
package com.pelnevik.games.wordscratch.game;

import static com.pelnevik.games.wordscratch.Host.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WSLayoutTest {
	private final WSLayout grid = new WSLayout(RuntimeEnvironment.getApplication(), null);
	private final List<List<Integer>> highlighted = new ArrayList<List<Integer>>();

	@Before
	public void setUp() {
		grid.layout(0, 0, 500, 500);
		grid.populateBoard(new char[5][5]);
		grid.setOnWordHighlightedListener(new WSLayout.OnWordHighlightedListener() {
			public void wordHighlighted(List<Integer> positionsList) {
				highlighted.add(positionsList);
			}
		});
	}

	/**
	 * Drags from row y0, column x0 to row y1, column x1 and returns the first list the listener
	 * got, or null when none was reported.
	 */
	private List<Integer> dragged(int y0, int x0, int y1, int x1) {
		highlighted.clear();
		drag(grid, 5, 5, y0, x0, y1, x1);
		return highlighted.isEmpty() ? null : highlighted.get(0);
	}

	@Test
	public void aDragHandsOnTheCellsOfItsLineInDragOrder() {
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), dragged(0, 0, 0, 4));
		assertEquals(Arrays.asList(14, 13, 12, 11, 10), dragged(2, 4, 2, 0));
		assertEquals(Arrays.asList(1, 6, 11, 16), dragged(0, 1, 3, 1));
		// Diagonal from (4,0) up to (1,3): 20, 16, 12, 8, each step subtracting 4.
		assertEquals(Arrays.asList(20, 16, 12, 8), dragged(4, 0, 1, 3));
		// off a line the selection keeps its last straight stretch: here the first cell
		assertEquals(Arrays.asList(0), dragged(0, 0, 1, 3));
		// A disabled grid reports no selection.
		grid.setEnabled(false);
		assertEquals(null, dragged(0, 0, 0, 4));
	}

	/**
	 * Samples 5 pixels inside the top-left corner of the cell at row y, column x.
	 */
	private int cell(Bitmap bitmap, int y, int x) {
		return bitmap.getPixel(x * 100 + 5, y * 100 + 5);
	}

	/**
	 * NATIVE graphics mode, so that drawing onto the Bitmap produces real pixels to read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFoundWordStaysMarkedUntilTheBoardIsCleared() {
		// "abc" from (4,4) to the north-west covers (4,4), (3,3) and (2,2); (1,1) lies past its
		// end and must stay white.
		grid.goal(new Word("abc", 4, 4, Direction.NORTH_WEST, null));
		Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
		grid.draw(new Canvas(bitmap));
		assertTrue(cell(bitmap, 3, 3) != Color.WHITE && cell(bitmap, 2, 2) == cell(bitmap, 4, 4));
		assertEquals(Color.WHITE, cell(bitmap, 1, 1));
		grid.clear();
		grid.draw(new Canvas(bitmap));
		assertEquals(Color.WHITE, cell(bitmap, 3, 3));
	}
}
