package com.pelnevik.games.wordscratch.game;

/**
 * The eight ways a word can run on the board; up is towards row 0, left towards column 0.
 */
public enum Direction {
	/**
	 * Each diagonal counts as both of its parts, so the row and column steps of any direction
	 * follow from isUp/isDown and isLeft/isRight.
	 */
	NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST;

	public boolean isUp() {
		return this == NORTH || this == NORTH_EAST || this == NORTH_WEST;
	}

	public boolean isDown() {
		return this == SOUTH || this == SOUTH_EAST || this == SOUTH_WEST;
	}

	public boolean isLeft() {
		return this == WEST || this == NORTH_WEST || this == SOUTH_WEST;
	}

	public boolean isRight() {
		return this == EAST || this == NORTH_EAST || this == SOUTH_EAST;
	}
}
