/*
 * A zero-based board coordinate converted to and from algebraic text such as "e4", with column
 * letters taken from ChessGame.COLUMNS.
 */
package com.selvolix.model;

import com.selvolix.ChessGame;

public final class Square {
	/** 0 - a, 1 - b, 2 - c etc */
	public int column;
	/** 0 - 1, 1 - 2, 2 - 3 etc. */
	public int row;

	public Square() {
	}
	
	public Square(int column, int row) {
		this.column = column;
		this.row = row;
	}
	
	public Square(Square other) {
		column = other.column;
		row = other.row;
	}

	/**
	 * Reads only the first two characters: "e4" gives row 3, an unknown column gives -1, and a
	 * non-digit row throws NumberFormatException.
	 */
	public Square(String notation) {
		column = parseColumn(notation.substring(0, 1));
		row = Integer.parseInt(notation.substring(1, 2)) - 1; 
	}

	private static int parseColumn(String notation) {
		for (int i = 0; i < ChessGame.COLUMNS.length; i++) {
			if (ChessGame.COLUMNS[i].equals(notation)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The column letter followed by the one-based row.
	 */
	@Override
	public String toString() {
		return getColumn() + getRow();
	}

	public String getColumn() {
		return ChessGame.COLUMNS[column];
	}

	public String getRow() {
		return String.valueOf(row + 1);
	}
	
	@Override
	public boolean equals(Object object) {
		return object != null && (object  instanceof Square) && ((Square) object).column == column && ((Square) object).row == row;
	}
}
