package com.selvolix;

import com.selvolix.model.MoveCounter;

/** The game's main class. */
public final class ChessGame {

	/** Column letters, indexed by Square.column. */
	public static final String[] COLUMNS = { "a", "b", "c", "d", "e", "f", "g", "h" };

	/** Held by BoardLayout. */
	public interface Listener {
	}

	/** The player, as the server gives them. */
	MoveCounter moveCounter;

	public MoveCounter getMoveCounter() {
		return moveCounter;
	}
}
