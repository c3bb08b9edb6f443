/*
 * Holds one game's position and history. The constructor reads user stats and per-colour move
 * arrays from a JSON payload and interleaves them into the moves list in white, black, white
 * order. It then fills the piece lists, board, kings and clocks from the last move's FEN, or from
 * the standard start position when there are no moves. toJson splits the moves back into the same
 * per-colour arrays. addMove appends a move and stamps it with a FEN built from board as it is at
 * the call, and addToReserve can rewrite the last move's reserve strings, so the moves list and
 * the two Reserve objects carry shared state.
 */
package com.selvolix.model;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;
import com.selvolix.model.Piece.PieceType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class GameState {
	
	/**
	 * Built from the "user" object of the payload; the id is read as an int and widened to long.
	 */
	public final MoveCounter userStats;
	public final long gameId;
    public final LinkedList<Piece> whitePieces = new LinkedList<Piece>();
    public final LinkedList<Piece> blackPieces = new LinkedList<Piece>();
    public final LinkedList<Move> moves = new LinkedList<Move>();
    public Piece whiteKing;
    public Piece blackKing;
    /**
     * Filled only by loadFen; a null entry is an empty square, and addMove reads the array from
     * row 7 down to row 0 to build each FEN.
     */
    public Piece[][] board = new Piece[][] { 
    		new Piece[8], new Piece[8], new Piece[8], new Piece[8], 
    		new Piece[8], new Piece[8], new Piece[8], new Piece[8] };	// indexed by column, then row
	/**
	 * toJson writes this back negated as "turn", and addMove writes "w" as the FEN active colour
	 * when it is true.
	 */
	public boolean blackToMove = false;
	public boolean blackInCheck = false;
	public boolean whiteCheckmated = false;
	public boolean blackCheckmated = false;
	public boolean whiteFlagged = false;
	public boolean blackFlagged = false;
	/**
	 * Both are loaded from fields five and six of a FEN and copied unchanged into each FEN that
	 * addMove builds.
	 */
	public int halfmoveClock = 0;
	public int fullmoveNumber = 0;
	/**
	 * When set, toJson records a resignation by the side whose turn it is; isGameOver does not
	 * look at it.
	 */
	public boolean resigned = false;
	public boolean whiteInCheck = false;
	/**
	 * Set once in the constructor: empty for a new game, otherwise parsed from the last move's
	 * reserve strings.
	 */
	private final Reserve whiteReserve;
	private final Reserve blackReserve;

    /**
     * Expects "user" and "game" objects; the arrays under game.moves need an entry for each index
     * the loop reaches, or an ArrayIndexOutOfBoundsException ends construction.
     */
    public GameState(JsonValue gameInfo) {
    	JsonValue userData = gameInfo.get("user");
    	long userId = userData.getInt("id");
    	int wins = userData.getInt("wins");
		int losses = userData.getInt("losses");
		int movesCount = userData.getInt("moves_count");
		int gamesCount = userData.getInt("games_count");
		int rating = userData.getInt("rating");
		userStats = new MoveCounter(userId, wins, losses, movesCount, gamesCount, rating);
		JsonValue jsonGame = gameInfo.get("game");
    	gameId = jsonGame.getLong("id");
		// The JSON "turn" flag is the negation of blackToMove.
		blackToMove = !jsonGame.getBoolean("turn");
    	JsonValue jsonMoves = jsonGame.get("moves");

    	String[] whiteFens = jsonMoves.get("white_fen").asStringArray();
    	String[] blackFens = jsonMoves.get("black_fen").asStringArray();
    	String[] whiteMoves = jsonMoves.get("white_moves").asStringArray();
    	String[] blackMoves = jsonMoves.get("black_moves").asStringArray();
    	String[] whiteReserves = jsonMoves.get("white_reserve").asStringArray();
    	String[] blackReserves = jsonMoves.get("black_reserve").asStringArray();
    	JsonValue jsonWS = jsonMoves.get("white_squares");
    	JsonValue jsonBS = jsonMoves.get("black_squares");
    	long[] whiteUserIds = jsonMoves.get("white_user_ids").asLongArray();
    	long[] blackUserIds = jsonMoves.get("black_user_ids").asLongArray();
    	
    	// The four cursors start on the white arrays and are swapped together after each move, so
    	// the arrays being read always match the colour computed as black below.
    	JsonValue jsonSquareList = jsonWS;
    	int index = 0;
    	int count = 0;
    	String[] moveNotations = whiteMoves;
    	String[] fens = whiteFens;
    	long[] userIds = whiteUserIds;
    	JsonValue jsonSquares;
    	// Moves alternate between the white and the black lists
    	while ((jsonSquares = jsonSquareList.get(index)) != null) {
    		String[] squares = jsonSquares.asStringArray();
    		String move = moveNotations[index];
    		
        	boolean black = count % 2 != 0;
    		long moveUserId = userIds[index];
    		// Each squares entry is a [from, to] pair of algebraic squares such as ["e2", "e4"].
    		Square from = new Square(squares[0]);
    		Square to = new Square(squares[1]);
    		String fen = fens[index];
    		// Read at index, so white_reserve needs an entry for every move of either colour up to
    		// that index.
    		String whiteReserve = whiteReserves[index];
    		// A white move takes black's reserve from black's previous move, index - 1, and
    		// white's first move has none; e.g. count 2 (white, index 1) takes black_reserve[0].
    		String blackReserve;
    		if (black) {
    			blackReserve = blackReserves[index];
    		} else if (index > 0) {
    			blackReserve = blackReserves[index - 1];
    		} else {
    			blackReserve = "";
    		}
			moves.add(new Move(moveUserId, from, to, move, black, fen, whiteReserve, blackReserve));

    		jsonSquareList = jsonSquareList == jsonWS ? jsonBS : jsonWS;
    		moveNotations = moveNotations == whiteMoves ? blackMoves : whiteMoves;
    		fens = fens == whiteFens ? blackFens : whiteFens;
    		userIds = userIds == whiteUserIds ? blackUserIds : whiteUserIds;
    		count++;
    		// index is the move's number within its colour: counts 0 and 1 map to 0, counts 2 and
    		// 3 map to 1.
    		index = count / 2;
    	}
    	
		// The start FEN ends in "0 0", so a new game begins with halfmoveClock and fullmoveNumber
		// at zero, and its reserves start with every count at zero.
		if (moves.isEmpty()) {
    		loadFen("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 0");
    		whiteReserve = new Reserve();
    		blackReserve = new Reserve();
    	} else {
    		Move lastMove = moves.getLast();
    		loadFen(lastMove.fen);
    		whiteReserve = new Reserve(lastMove.whiteReserve);
    		blackReserve = new Reserve(lastMove.blackReserve);
    	}
    }

	/**
	 * Adds to the piece lists rather than replacing them and sets a king only when one is found;
	 * the FEN needs at least six space-separated fields, or reading the clocks throws.
	 */
	private void loadFen(String fen) {
    	parsePieces(splitRanks(fen), whitePieces, blackPieces);
    	for (Piece piece : whitePieces) {
    		if (piece.type == PieceType.KING) {
    			whiteKing = piece; 
    		}
    		board[piece.square.column][piece.square.row] = piece; 
    	}
    	for (Piece piece : blackPieces) {
    		if (piece.type == PieceType.KING) {
    			blackKing = piece; 
    		}
    		board[piece.square.column][piece.square.row] = piece; 
    	}
    	String[] parts = fen.split(" ");
    	halfmoveClock = Integer.valueOf(parts[4]);
    	fullmoveNumber = Integer.valueOf(parts[5]);
	}

	/**
	 * Returns the placement field of a FEN split into ranks, the top rank (row 7) first.
	 */
	private static String[] splitRanks(String fen) {
		return fen.split(" ")[0].split("/");
	}

	/**
	 * Both lists may be the same object, as findUndoablePiece passes them. i is the board row, so
	 * the first rank string, rank 8, is read with i = 7. Digits skip that many empty columns and
	 * letters place a piece at column n, lowercase meaning black; e.g. "3p4" at i = 6 puts a black
	 * pawn at column 3, row 6.
	 */
	private static void parsePieces(String[] ranks, List<Piece> white, List<Piece> black) {
		for (int i = ranks.length - 1; i >= 0; i--) {
    		String rank = ranks[ranks.length - 1 - i];
    		int n = 0;
    		for (int j = 0; j < rank.length(); j++) {
    			char fenPiece = rank.charAt(j);
				if (Character.isDigit(fenPiece)) {
    				n += Character.getNumericValue(fenPiece); 
    			} else {
    				Piece piece = new Piece(PieceType.fromChar(fenPiece), Character.isLowerCase(fenPiece), new Square(n, i)); 
    				if (piece.black) {
    					black.add(piece);
    				} else {
    					white.add(piece);
    				}
    				n++;
    			}
    		}
    	}
	}
	
	/**
	 * Writes the state in the shape the constructor reads: moves are split by their black flag
	 * into per-colour arrays of FEN, notation, [from, to] squares and user id, with optional
	 * result and resignation fields beside them.
	 */
	public String toJson() {
		int size = moves.size();
		ArrayList<String> whiteFens = new ArrayList<String>(size);
		ArrayList<String> blackFens = new ArrayList<String>(size);
		ArrayList<String> whiteMoves = new ArrayList<String>(size);
		ArrayList<String> blackMoves = new ArrayList<String>(size);
		ArrayList<String[]> whiteSquares = new ArrayList<String[]>(size);
		ArrayList<String[]> blackSquares = new ArrayList<String[]>(size);
		ArrayList<Long> whiteUserIds = new ArrayList<Long>(size);
		ArrayList<Long> blackUserIds = new ArrayList<Long>(size);
		ArrayList<String> whiteReserves = new ArrayList<String>(size);
		ArrayList<String> blackReserves = new ArrayList<String>(size);
		// Reserve strings are gathered for every move here, then thinned to one colour's turns
		// when written below.
		for (Move move : moves) {
			whiteReserves.add(move.whiteReserve);
			blackReserves.add(move.blackReserve);
			if (move.black) {
				blackFens.add(move.fen);
				blackMoves.add(move.toString());
				blackSquares.add(new String[] { move.from.toString(), move.to.toString() });
				blackUserIds.add(move.userId);
			} else {
				whiteFens.add(move.fen);
				whiteMoves.add(move.toString());
				whiteSquares.add(new String[] { move.from.toString(), move.to.toString() });
				whiteUserIds.add(move.userId);
			}
		}
		
		GameJsonWriter gameJson = new GameJsonWriter();
		gameJson.writeObjectStart();
		gameJson.writeValue("id", gameId);
		gameJson.writeValue("turn", !blackToMove);
		// "result" is true when black has won, by checkmate or by a flag; a mate sets both, so the
		// flag line writes the same value again.
		if (whiteCheckmated || blackCheckmated) {
			gameJson.writeValue("result", blackCheckmated);
		}
		if (whiteFlagged || blackFlagged) {
			gameJson.writeValue("result", blackFlagged);
		}
		// Names the nested "moves" object through the underlying JsonWriter, whose name call
		// throws IOException; it is rethrown as libGDX's unchecked SerializationException.
		try {
			gameJson.getWriter().name("moves");
		} catch (IOException e) {
			throw new SerializationException(e);
		}
		gameJson.writeObjectStart();
		gameJson.writeArrayStart("white_fen");
		for (String fen : whiteFens) {
			gameJson.writeValue(fen);
		}
		gameJson.writeArrayEnd();
		gameJson.writeArrayStart("black_fen");
		for (String fen : blackFens) {
			gameJson.writeValue(fen);
		}
		gameJson.writeArrayEnd();
		gameJson.writeArrayStart("white_moves");
		for (String move : whiteMoves) {
			gameJson.writeValue(move);
		}
		gameJson.writeArrayEnd();
		gameJson.writeArrayStart("black_moves");
		for (String move : blackMoves) {
			gameJson.writeValue(move);
		}
		gameJson.writeArrayEnd();
		gameJson.writeArrayStart("white_squares");
		for (String[] squares : whiteSquares) {
			gameJson.writeValue(squares);
		}
		gameJson.writeArrayEnd();
		gameJson.writeArrayStart("black_squares");
		for (String[] squares : blackSquares) {
			gameJson.writeValue(squares);
		}
		gameJson.writeArrayEnd();
		gameJson.writeArrayStart("white_user_ids");
		for (Long userId : whiteUserIds) {
			gameJson.writeValue(userId);
		}
		gameJson.writeArrayEnd();
		gameJson.writeArrayStart("black_user_ids");
		for (Long userId : blackUserIds) {
			gameJson.writeValue(userId);
		}
		gameJson.writeArrayEnd();
		// Keeps the white reserve of positions 0, 2, 4 and so on, which are white's moves when the
		// list alternates from white, matching the constructor's whiteReserves[index] lookup; e.g.
		// moves w, b, w write entries 0 and 2.
		gameJson.writeArrayStart("white_reserve");
		for (int i = 0; i < whiteReserves.size(); i += 2) {
			gameJson.writeValue(whiteReserves.get(i));
		}
		gameJson.writeArrayEnd();
		// Keeps the black reserve of odd positions, black's moves; with moves w, b, w only entry 1
		// is written.
		gameJson.writeArrayStart("black_reserve");
		for (int i = 1; i < blackReserves.size(); i += 2) {
			gameJson.writeValue(blackReserves.get(i));
		}
		gameJson.writeArrayEnd();
		gameJson.writeObjectEnd();
		// The resigning side is taken to be the one whose turn it is.
		if (resigned) {
			if (blackToMove) {
				gameJson.writeValue("black_resign", true);
			} else {
				gameJson.writeValue("white_resign", true);
			}
		}
		gameJson.writeObjectEnd();
		
		return gameJson.toString();
	}

	/**
	 * Works only when more than two moves exist and the last one captured. It parses the FEN of
	 * the move before last, both colours into one list, and returns the first piece of the side
	 * that did not move that is in neither current piece list, comparing by Piece.equals (type,
	 * colour and square). Returns null in every other case.
	 */
	public Piece findUndoablePiece() {
		if (moves.size() > 2) {
			Move move = moves.getLast();
			if (move.capture) {
				ArrayList<Piece> diff = new ArrayList<Piece>();
				// Iterate to the move before the last one
				Iterator<Move> it = moves.descendingIterator();
				it.next();
				parsePieces(GameState.splitRanks(it.next().fen), diff, diff);
				for (Piece piece : diff) {
					if (piece.black != move.black) {	// The piece is not that of the moved side, as it's being captured
						if (!whitePieces.contains(piece) && !blackPieces.contains(piece)) { // Use the current pieces to difference out the others
							return piece;
						}
					}
				}
			}
		}
		return null;
	}
	
	public Reserve getReserve(boolean black) {
		return black ? blackReserve : whiteReserve;
	}
	
	/**
	 * Credits a piece to the opposite side's reserve, e.g. a captured black knight adds one to
	 * white's knight count; a king has no entry and changes nothing. With last set, the receiving
	 * side's string on the final move is rewritten, uppercase for white and lowercase for black,
	 * and moves must not be empty.
	 */
	public void addToReserve(Piece piece, boolean last) {
		Reserve reserve = piece.black ? whiteReserve : blackReserve;
		for (ReserveEntry entry : reserve.pieces) {
			if (entry.type == piece.type) {
				entry.increment();
				break;
			}
		}
		if (last) {
			Move lastMove = moves.getLast();
			if (piece.black) {
				lastMove.whiteReserve = whiteReserve.toFenString(false);
			} else {
				lastMove.blackReserve = blackReserve.toFenString(true);
			}
		}
	}

	/**
	 * Takes one piece of the given type from that colour's reserve, never going below zero; a type
	 * with no entry, such as KING, is ignored.
	 */
	public void removeFromReserve(PieceType type, boolean black) {
		Reserve reserve = black ? blackReserve : whiteReserve;
		for (ReserveEntry entry : reserve.pieces) {
			if (entry.type != type) {
				continue;
			}
			entry.count--;
			if (entry.count < 0) {
				entry.count = 0;  // Sanity 
			}
			break;
		}
	}
	
	public Move getLastMove() {
		return moves.isEmpty() ? null : moves.getLast(); 
	}

	/**
	 * Appends the move, then builds its FEN from board and the whole history, so the FEN shows
	 * board as it is at the call; halfmoveClock and fullmoveNumber are written as they stand and
	 * are not advanced here.
	 */
	public void addMove(Move move) {
		moves.add(move);
		
		StringBuilder a = new StringBuilder();
		// Ranks run from row 7 down to row 0 and columns from 0 to 7. Runs of empty squares become
		// a count that is flushed before the next piece and at the end of the rank; e.g. a rank
		// holding only a white pawn on column 4 gives "4P3".
		for (int r = 7; r >= 0; r--) {
			String s = "";
			int emptySquares = 0;
			for (int x = 0; x < 8; x++) {
				Piece piece = board[x][r];
				if (piece == null) {
					emptySquares++;
				} else {
					if (emptySquares > 0) {
						s += emptySquares;
						emptySquares = 0;
					}
					s += PieceType.toChar(piece.type, piece.black);
				}
			}
			if (emptySquares > 0) {
				s += emptySquares;
			}
			a.append(s);
			
			if (r > 0) {
				a.append("/");
			}
		}
		// Writes "w" when blackToMove is true, so the flag is taken to name the side that has just
		// moved.
		a.append(" ").append(blackToMove ? "w" : "b");
		
		// Castling: check that neither King nor Rook[s] have not moved previously
		boolean blackKingMoved = false; 
		boolean whiteKingMoved = false;
		boolean whiteQueenRookMoved = false;
		boolean whiteKingRookMoved = false;
		boolean blackQueenRookMoved = false;
		boolean blackKingRookMoved = false;
		// Scans every move, the new one included. Any king move drops both rights of its colour,
		// and a rook leaving column 0 or 7 drops the queen-side or king-side right, without
		// checking the rook's row. Rights are written queen-side first, as "QKqk".
		for (int i = moves.size() - 1; i >= 0; i--) {
			Move lastMove = moves.get(i);
			if (lastMove.pieceType == PieceType.KING) {
				if (lastMove.black) blackKingMoved = true;
				else whiteKingMoved = true;
			} else if (lastMove.pieceType == PieceType.ROOK) {
				if (lastMove.black) {
					if (lastMove.from.column == 0) blackQueenRookMoved = true;
					else if (lastMove.from.column == 7) blackKingRookMoved = true;
				} else {
					if (lastMove.from.column == 0) whiteQueenRookMoved = true;
					else if (lastMove.from.column == 7) whiteKingRookMoved = true;
				}
			}
		}
		String castling = "";
		if (!whiteKingMoved) {
			if (!whiteQueenRookMoved) castling += "Q";  
			if (!whiteKingRookMoved) castling += "K";
		}
		if (!blackKingMoved) {
			if (!blackQueenRookMoved) castling += "q";
			if (!blackKingRookMoved) castling += "k";
		}
		a.append(" ").append(castling.isEmpty() ? "-" : castling);

		// En-passant part: (-|square)
		String enpassant = "";
		if (!moves.isEmpty()) {
			Move lastMove = moves.getLast();
			if (lastMove.pieceType == PieceType.PAWN && Math.abs(lastMove.to.row - lastMove.from.row) == 2) {
				enpassant += lastMove.to.getColumn() + (lastMove.to.row + (lastMove.black ? 2 : 0));
			}
		}
		a.append(" ").append(enpassant.isEmpty() ? "-" : enpassant);
		
		a.append(" ").append(halfmoveClock);
		
		a.append(" ").append(fullmoveNumber);
		move.fen = a.toString();
	}

	/**
	 * True on checkmate or a flag for either side; resignation is not included.
	 */
	public boolean isGameOver() {
		return blackCheckmated || whiteCheckmated || blackFlagged || whiteFlagged;
	}

}
