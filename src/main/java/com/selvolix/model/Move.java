/*
 * Records one half-move: the mover, colour, from and to squares, flags for capture, check,
 * checkmate, promotion and drop, and the FEN and reserve strings stored with it. One constructor
 * takes the fields directly and leaves fen null; the other parses algebraic text and takes the
 * FEN. toString rebuilds notation from the fields rather than keeping the parsed text. fen and the
 * reserve strings are package-private and mutable so GameState can fill or rewrite them.
 */
package com.selvolix.model;

import com.selvolix.model.Piece.PieceType;

/** Contains the essential information on the move from one square to another. */
public final class Move {
	
	public final long userId;
	public final Square from;
	public final Square to;
	public final boolean black;
	public final boolean capture;
    public final boolean check;
	public final boolean checkmate;
	public final boolean promotion;
	/** Drop from reserve. */
	public final boolean drop;
	/**
	 * Not final, because for a promotion the notation constructor replaces PAWN with the promoted
	 * type, and toString maps it back to a pawn.
	 */
	public Piece.PieceType pieceType;
	public final String disambiguation;
	/** Whether built from the separate fields rather than from algebraic notation. */
	public final boolean restored;
	/** Contains the fen of whole board at the moment. */
	String fen;
	/** Not final, because they are used to update the same instance. */
	String whiteReserve;
	String blackReserve;
	
	/**
	 * Leaves fen null until it is set, as GameState.addMove does.
	 */
	public Move(long userId, Square from, Square to, Piece.PieceType pieceType, boolean black, boolean capture, boolean check, 
			boolean checkmate, boolean promotion, boolean drop, String whiteReserve, String blackReserve, String disambiguation) {
		this.userId = userId;
		this.from = from;
		this.to = to;
		this.pieceType = pieceType;
		this.black = black;
		this.capture = capture;
		this.check = check;
		this.checkmate = checkmate;
		this.promotion = promotion;
		this.drop = drop;
		this.whiteReserve = whiteReserve; 
		this.blackReserve = blackReserve;
		this.disambiguation = disambiguation;
		this.restored = true;
	}

	/** Constructs from algebraic notation. */
	public Move(long userId, Square from, Square to, String algebraicNotation, boolean black, String fen, String whiteReserve, String blackReserve) {
		PieceType pieceType;
		if (algebraicNotation.startsWith("0")) {
			pieceType = PieceType.KING;  // castling
		} else if (Character.isLowerCase(algebraicNotation.charAt(0)) || algebraicNotation.charAt(0) == "@".charAt(0)) {	// drop adds the "@"
			pieceType = PieceType.PAWN; 
		} else {
			pieceType = PieceType.fromChar(algebraicNotation.charAt(0)); 
		}

		boolean capture = algebraicNotation.contains("x");
		boolean drop = algebraicNotation.contains("@");
		
		boolean check = algebraicNotation.endsWith("+");
		boolean checkmate = algebraicNotation.endsWith("#");

		// See if there is a disambiguation part
		String disambiguation = algebraicNotation
				.replace("" + Character.toUpperCase(PieceType.toChar(pieceType, false)), "")
				.replace("x", "")
				.replace("@", "")
				.replace("+", "")
				.replace("#", "")
				.replace(to.toString(), "");
		
		this.userId = userId;
		this.from = from;
		this.to = to;
		this.pieceType = pieceType;
		this.black = black;
		this.capture = capture;
		this.drop = drop;
		this.check = check;
		this.checkmate = checkmate;
		// A promotion needs a pawn and "="; the letter after "=" then becomes pieceType, e.g.
		// "e8=Q" gives QUEEN.
		this.promotion = pieceType == PieceType.PAWN && algebraicNotation.contains("=");
		if (promotion) {
			this.pieceType = PieceType.fromChar(algebraicNotation.charAt(algebraicNotation.indexOf("=") + 1));
		}
		this.fen = fen;
		this.disambiguation = disambiguation;
		this.restored = false;
		this.whiteReserve = whiteReserve; 
		this.blackReserve = blackReserve;
	}


	/**
	 * A king moving more than one column is castling: "0-0" to the right, "0-0-0" to the left.
	 * Pawns, promoting ones included, are named only by the column they leave when capturing;
	 * other pieces by uppercase letter and disambiguation. A dropped pawn gets "P@", and "#"
	 * replaces "+". E.g. a knight going from b8 to d7 with a capture and disambiguation "b" gives
	 * "Nbxd7".
	 */
	@Override
	public String toString() {
		StringBuilder a = new StringBuilder();
		PieceType pieceType = promotion ? Piece.PieceType.PAWN : this.pieceType;
		if (pieceType == Piece.PieceType.KING) {
			int delta = to.column - from.column;
			if (Math.abs(delta) > 1) {
				 return delta > 0 ? "0-0" : "0-0-0";
			}
		}
		
		if (pieceType == Piece.PieceType.PAWN) {
			if (capture) {		// A capturing pawn is named by the column it leaves
				a.append(from.getColumn());
			}
		} else {
			a.append(Character.toUpperCase(Piece.PieceType.toChar(pieceType, black)));
		}
		
		if (pieceType != Piece.PieceType.PAWN) {
			if (disambiguation != null) {
				a.append(disambiguation);
			}
		}

		if (capture) {
			a.append("x");
		} else if (drop) {
			if (pieceType == Piece.PieceType.PAWN) { 
				a.append(Character.toUpperCase(Piece.PieceType.toChar(pieceType, black)));
			}
			a.append("@");
		}
		
		a.append(to.toString());

		if (promotion) {
			a.append("=");
			a.append(Character.toUpperCase(Piece.PieceType.toChar(this.pieceType, black)));
		}
		
		if (checkmate) {
			a.append("#");
		} else if (check) {
			a.append("+");
		}
		
		return a.toString();
	}

}
