/*
 * Counts the pieces one side holds for drops: one entry each for queen, rook, bishop, knight and
 * pawn, in that fixed order, with no king entry.
 */
package com.selvolix.model;

import com.selvolix.model.Piece.PieceType;

import java.util.LinkedList;

public final class Reserve {
	
	public final LinkedList<ReserveEntry> pieces = new LinkedList<ReserveEntry>();
	
	public Reserve() {
		pieces.add(new ReserveEntry(PieceType.QUEEN));
		pieces.add(new ReserveEntry(PieceType.ROOK));
		pieces.add(new ReserveEntry(PieceType.BISHOP));
		pieces.add(new ReserveEntry(PieceType.KNIGHT));
		pieces.add(new ReserveEntry(PieceType.PAWN));
	}
	
	/**
	 * Each letter adds one to its type, ignoring case; "QQp" gives two queens and one pawn, ""
	 * gives none, and a 'k' throws from findEntry.
	 */
	public Reserve(String fen) {
		this();
		for (int i = 0; i < fen.length(); i++) {
			ReserveEntry entry = findEntry(PieceType.fromChar(fen.charAt(i)));
			entry.increment();
		}
	}
	
	/**
	 * Writes each type count times in entry order, lowercase when small; the counts above give
	 * "qqp" for true.
	 */
	public String toFenString(boolean small) {
		StringBuilder a = new StringBuilder();
		for (ReserveEntry piece : pieces) {
			for (int i = 0; i < piece.count; i++) {
				a.append(PieceType.toChar(piece.type, small));
			}
		}
		return a.toString();
	}

	public int countOf(PieceType pieceType) {
		return findEntry(pieceType).count;
	}

	/** Allows only supported types. */
	private ReserveEntry findEntry(PieceType pieceType) {
		for (ReserveEntry piece : pieces) {
			if (piece.type == pieceType) {
				return piece;
			}
		}
		throw new IllegalArgumentException("Not supported type: " + pieceType);
	}
}
