/*
 * Pairs a piece with a list of squares, keeping both references as given.
 */
package com.selvolix.model;

import java.util.List;

public final class PieceSquares {
	public final Piece piece;
	public final List<Square> squares;

	public PieceSquares(Piece piece, List<Square> squares) {
		this.piece = piece;
		this.squares = squares;
	}
}
