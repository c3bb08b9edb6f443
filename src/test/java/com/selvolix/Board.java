package com.selvolix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backend.Launcher;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.JsonReader;
import com.selvolix.model.GameState;
import com.selvolix.model.Move;
import com.selvolix.model.MoveCounter;
import com.selvolix.model.Piece;
import com.selvolix.rules.ChessInputHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A GameState read from server JSON in a ChessInputHandler with a camera, a BoardLayout and a
 * listener that records its calls and turns the board to the side to move, as the game does.
 * Touches go in as screen pixels of an 800 by 800 screen.
 */
public class Board implements ChessInputHandler.BoardListener {
    /**
     * Equal to Animation.SQUARE_SIZE.
     */
    public static final float SQUARE = 79.111115f;
    public final ChessInputHandler handler;
    public final GameState state;
    public final List<String> calls = new ArrayList<>();

    public Board(String json) {
        // The natives and an 800 by 800 screen must exist before ChessGame and the camera are
        // built.
        GdxNativesLoader.load();
        Gdx.graphics = Launcher.screen(800, 800);
        ChessGame game = new ChessGame();
        // User 7, the same id as the JSON's user and moves.
        game.moveCounter = new MoveCounter(7, 0, 0, 0, 0, 0);
        handler = new ChessInputHandler(ChessGame.layout());
        handler.game = game;
        handler.camera = ChessGame.camera(800, 800);
        handler.listener = this;
        state = new GameState(new JsonReader().parse(json));
        handler.setBoard(state);
        // Turned to the side to move, as ChessGame.followTurn does.
        handler.flipped = state.blackToMove;
        handler.inputEnabled = true;
    }

    /** The start position, white to move. */
    public Board() {
        this(json(null, false, "", ""));
    }

    /** A game whose last move left this position, with these reserves. */
    public static Board of(String fen, boolean blackToMove, String whiteReserve, String blackReserve) {
        return new Board(json(fen, blackToMove, whiteReserve, blackReserve));
    }

    public static String json(String fen, boolean blackToMove, String whiteReserve, String blackReserve) {
        // With no FEN, the move lists are empty, which is the start position. Otherwise each side
        // has made one move, h3 and h6, leaving the given FEN and reserves.
        String moves = fen == null ? "\"white_fen\":[],\"black_fen\":[],\"white_moves\":[],\"black_moves\":[],"
                + "\"white_squares\":[],\"black_squares\":[],\"white_user_ids\":[],\"black_user_ids\":[],"
                + "\"white_reserve\":[],\"black_reserve\":[]"
                : "\"white_fen\":[\"" + fen + "\"],\"black_fen\":[\"" + fen + "\"],\"white_moves\":[\"h3\"],"
                + "\"black_moves\":[\"h6\"],\"white_squares\":[[\"h2\",\"h3\"]],\"black_squares\":[[\"h7\",\"h6\"]],"
                + "\"white_user_ids\":[7],\"black_user_ids\":[7],\"white_reserve\":[\"" + whiteReserve
                + "\"],\"black_reserve\":[\"" + blackReserve + "\"]";
        return "{\"user\":{\"id\":7,\"wins\":0,\"losses\":0,\"moves_count\":0,\"games_count\":0,\"rating\":0},"
                + "\"game\":{\"id\":1,\"turn\":" + !blackToMove + ",\"moves\":{" + moves + "}}}";
    }

    /** Presses on the first square and releases on the second, e.g. play("e2", "e4"). */
    public Board play(String... squares) {
        // Squares come in pairs, from-square then to-square.
        for (int i = 0; i < squares.length; i += 2) {
            int[] from = pixel(squares[i], handler.flipped);
            int[] to = pixel(squares[i + 1], handler.flipped);
            handler.touchDown(from[0], from[1], 0, 0);
            handler.touchUp(to[0], to[1], 0, 0);
        }
        return this;
    }

    /** Picks the reserve piece in the bottom strip's cell and releases it on the square. */
    public Board drop(int cell, String square) {
        int[] from = reserve(cell);
        int[] to = pixel(square, handler.flipped);
        handler.touchDown(from[0], from[1], 0, 0);
        handler.touchUp(to[0], to[1], 0, 0);
        return this;
    }

    /** The screen pixel of a cell's centre in the reserve strip below the board. */
    public static int[] reserve(int cell) {
        // For cell 4: 40 + 4.5 × 79.11 = 396. The strip spans world y -95.11 to -16, whose centre
        // -55.56 is pixel 735.
        return new int[] { 40 + (int) ((cell + 0.5f) * SQUARE), 680 + 55 };
    }

    /** The screen pixel of a square's centre, the board turned when flipped. */
    public static int[] pixel(String square, boolean flipped) {
        com.selvolix.model.Square s = new com.selvolix.model.Square(square);
        float x = (s.column + 0.5f) * SQUARE;
        float y = (s.row + 0.5f) * SQUARE;
        if (flipped) {
            // Mirrored across the board's 632.89 units, to match the turned camera. e7's x of 356
            // becomes 276.9.
            x = 8 * SQUARE - x;
            y = 8 * SQUARE - y;
        }
        // World x 0 is pixel 40 and world y 0 is pixel 680, with screen y running down.
        return new int[] { Math.round(x) + 40, 680 - Math.round(y) };
    }

    public Piece at(String square) {
        com.selvolix.model.Square s = new com.selvolix.model.Square(square);
        return state.board[s.column][s.row];
    }

    public Move last() {
        return state.getLastMove();
    }

    @Override
    public void onDragTo(Vector2 target, boolean inBounds) {
    }

    @Override
    public void onMoveMade(Move move, boolean byUser) {
        calls.add("move " + move);
        // Turns the board to the new side to move, as the game does.
        handler.flipped = state.blackToMove;
    }

    @Override
    public void onPromotion(Piece piece) {
        calls.add("promotion");
    }

    @Override
    public void onPieceHighlight(Piece piece, boolean on) {
    }

    @Override
    public void onDeselect() {
    }

    @Override
    public void onCastle() {
        calls.add("castle");
    }

    @Override
    public void onEnPassant() {
        calls.add("en passant");
    }

    @Override
    public void onCheck() {
        calls.add("check");
    }
}
