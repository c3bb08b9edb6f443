/*
 * An immutable record of a player's id, wins, losses, move and game counts and rating; ChessGame
 * keeps the one that a user request returns.
 */
package com.selvolix.model;

/** The player's figures, as the server gives them. */
public final class MoveCounter {

	public final long userId;
	public final int wins;
	public final int losses;
	public final int movesCount;
	public final int gamesCount;
	public final int rating;

	public MoveCounter(long userId, int wins, int losses, int movesCount, int gamesCount, int rating) {
		this.userId = userId;
		this.wins = wins;
		this.losses = losses;
		this.movesCount = movesCount;
		this.gamesCount = gamesCount;
		this.rating = rating;
	}
}
