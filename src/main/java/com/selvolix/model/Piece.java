/*
 * Holds a piece whose type, colour and square references are fixed. PieceType converts to and from
 * FEN letters, the case carrying the colour, and gives display names. equals compares type, colour
 * and square, which GameState relies on in its list lookups.
 */
package com.selvolix.model;

public final class Piece {
	
	public final Square square;
	public final PieceType type;
	public final boolean black;
	
	public enum PieceType {
		KING, QUEEN, BISHOP, KNIGHT, ROOK, PAWN;

		/**
		 * Case-insensitive; any letter other than k, q, b, n, r or p throws
		 * IllegalArgumentException.
		 */
		public static PieceType fromChar(char piece) {
			char c = Character.toLowerCase(piece);
			if (c == 'k') {
				return KING;
			} else if (c == 'q') {
				return QUEEN;
			} else if (c == 'b') {
				return BISHOP;
			} else if (c == 'n') {
				return KNIGHT;
			} else if (c == 'r') {
				return ROOK;
			} else if (c == 'p') {
				return PAWN;
			} else {
				throw new IllegalArgumentException("Unsuppoted piece type: " + piece);
			}
		}

		/**
		 * Lowercase for black and uppercase for white, as in FEN.
		 */
		public static char toChar(PieceType pieceType, boolean black) {
			char fenPiece;
			switch (pieceType) {
			case KING: fenPiece = 'k'; break;
			case QUEEN: fenPiece = 'q'; break;
			case BISHOP: fenPiece = 'b'; break;
			case KNIGHT: fenPiece = 'n'; break;
			case ROOK: fenPiece = 'r'; break;
			case PAWN: fenPiece = 'p'; break;
			default:
				throw new IllegalArgumentException("Unsupported piece type");
			}
			return black ? fenPiece : Character.toUpperCase(fenPiece);
		}
		
		@Override
		public String toString() {
			switch (this) {
			case KING: return "King";
			case QUEEN: return "Queen";
			case BISHOP: return "Bishop";
			case KNIGHT: return "Knight";
			case ROOK: return "Rook";
			case PAWN: return "Pawn";
			default:
				throw new IllegalArgumentException("Unsupported piece type");
			}
		}
	}

	/**
	 * Places the piece on a default Square, whose column and row are both 0.
	 */
	public Piece(PieceType pieceType, boolean black) {
		this(pieceType, black, new Square());
	}
	
	public Piece(PieceType pieceType, boolean black, Square square) {
		this.square = square;
		this.type = pieceType;
		this.black = black;
	}
	
	@Override
	public boolean equals(Object object) {
		boolean equal = false;
		if (object instanceof Piece) {
			Piece other = (Piece) object;
			equal = other.type == type && other.black == black && other.square.equals(square);
		}
		return equal;
	}
	
	/**
	 * Material value in points, with the bishop at 3.5 and the king at 0.
	 */
	public float getValue() {
		float value = 0f;
		switch (type) {
		case KING: value = 0f; break;
		case QUEEN: value = 9f; break;
		case BISHOP: value = 3.5f; break;
		case KNIGHT: value = 3f; break;
		case ROOK: value = 5f; break;
		case PAWN: value = 1f; break;
		default:
			throw new IllegalArgumentException("Unsupported piece type");
		}
		return value;
	}
}
