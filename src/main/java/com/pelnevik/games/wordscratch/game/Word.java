package com.pelnevik.games.wordscratch.game;

import android.content.Context;

/**
 * A word placed on the board: its text, the row (y) and column (x) of its first letter and the
 * direction it runs in.
 */
public class Word {
	private final String text;
	private final int y;
	private final int x;
	private final Direction direction;

	/**
	 * Word has no equals or hashCode, so sets compare by identity: two Words with the same text
	 * and cell stay distinct.
	 */
	public Word(String text, int y, int x, Direction direction, Context ctx) {
		this.text = text;
		this.y = y;
		this.x = x;
		this.direction = direction;
	}

	public String getText() { return text; }

	public int getY() { return y; }

	public int getX() { return x; }

	public Direction getDirection() { return direction; }
}
