/*
 * Tests check that GameState reads the server's JSON, a user object plus a game of per-side lists
 * of FENs, move texts, square pairs, user ids and reserves, and that the JSON it writes reads back
 * into an equal game. They also check that a finished game records its result and that pieces move
 * into and out of reserves. read completes the fixed USER prefix, so each test supplies only the
 * game object.
 */
package com.selvolix.model;

import com.badlogic.gdx.utils.JsonReader;
import com.selvolix.Board;
import com.selvolix.model.Piece.PieceType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GameStateTest {

    /**
     * Left open with a trailing comma: read and the round-trip test append a "game" member and the
     * closing brace.
     */
    static final String USER = "{\"user\":{\"id\":7,\"wins\":1,\"losses\":2,\"moves_count\":3,\"games_count\":4,\"rating\":5},";

    static GameState read(String game) {
        return new GameState(new JsonReader().parse(USER + "\"game\":" + game + "}"));
    }

    /**
     * Three moves, e4, d5 and exd5. Each reserve list has one entry per move of that side, and
     * white's last entry "P" is the pawn taken on d5.
     */
    static final String GAME = "{\"id\":12,\"turn\":false,\"moves\":{"
            + "\"white_fen\":[\"rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b QKqk e3 0 1\","
            + "\"rnbqkbnr/ppp1pppp/8/3P4/8/8/PPPP1PPP/RNBQKBNR b QKqk - 0 2\"],"
            + "\"black_fen\":[\"rnbqkbnr/ppp1pppp/8/3p4/4P3/8/PPPP1PPP/RNBQKBNR w QKqk d6 0 1\"],"
            + "\"white_moves\":[\"e4\",\"exd5\"],\"black_moves\":[\"d5\"],"
            + "\"white_squares\":[[\"e2\",\"e4\"],[\"e4\",\"d5\"]],\"black_squares\":[[\"d7\",\"d5\"]],"
            + "\"white_user_ids\":[7,7],\"black_user_ids\":[8],"
            + "\"white_reserve\":[\"\",\"P\"],\"black_reserve\":[\"\"]}}";

    @Test
    public void readsAGameFromServerJson() {
        GameState state = read(GAME);
        assertEquals(12, state.gameId);
        assertEquals(7, state.userStats.userId);
        assertTrue(state.blackToMove);
        // White and black lists are interleaved into one list, so index 1 is black's d5, whose
        // user id 8 comes from black_user_ids.
        assertEquals(3, state.moves.size());
        Move black = state.moves.get(1);
        assertTrue(black.black);
        assertEquals(8, black.userId);
        assertEquals("d5", black.toString());
        assertTrue(state.getLastMove().capture);
        // board is indexed [file][rank - 1]: d5 is [3][4] and now holds the capturing white pawn,
        // while e4, at [4][3], is empty.
        assertEquals(PieceType.PAWN, state.board[3][4].type);
        assertFalse(state.board[3][4].black);
        assertNull(state.board[4][3]);
        // Black lost the d5 pawn, so 16 - 1 = 15 pieces remain.
        assertEquals(15, state.blackPieces.size());
        assertEquals(1, state.getReserve(false).countOf(PieceType.PAWN));
        assertEquals(0, state.getReserve(true).countOf(PieceType.PAWN));
        assertEquals(new Piece(PieceType.PAWN, true, new Square("d5")), state.findUndoablePiece());
    }

    @Test
    public void writesJsonThatReadsBackIntoAnEqualGame() {
        // Board reads the same JSON and then plays black's Nc6, giving four moves.
        Board board = new Board(USER + "\"game\":" + GAME + "}").play("b8", "c6");
        GameState saved = read(board.state.toJson());
        assertEquals(4, saved.moves.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(board.state.moves.get(i).toString(), saved.moves.get(i).toString());
            assertEquals(board.state.moves.get(i).black, saved.moves.get(i).black);
        }
        assertFalse(saved.blackToMove);
        // Black's knight move captured nothing, so white's reserve is still the one pawn.
        assertEquals("P", saved.getReserve(false).toFenString(false));
        assertEquals(PieceType.KNIGHT, saved.board[2][5].type);
        // A second write matches the first character for character, so toJson is stable across a
        // round trip.
        assertEquals(board.state.toJson(), saved.toJson());
    }

    @Test
    public void aFinishedGameSaysWhoWon() {
        // Fool's mate (f3, e5, g4, Qh4#): only the mated game writes a result, and an unfinished
        // game writes no result key at all.
        GameState mated = new Board().play("f2", "f3", "e7", "e5", "g2", "g4", "d8", "h4").state;
        String json = mated.toJson();
        assertTrue(json.contains("\"result\":true"));
        assertFalse(json.contains("\"result\":false"));
        assertFalse(new Board().play("e2", "e4").state.toJson().contains("result"));
    }

    @Test
    public void addsACapturedPieceToTheCaptorsReserve() {
        GameState state = read(GAME);
        // Adding the captured black pawn takes white's pawn count from 1 to 2.
        state.addToReserve(state.findUndoablePiece(), true);
        assertEquals(2, state.getReserve(false).countOf(PieceType.PAWN));
        assertEquals("PP", read(state.toJson()).getReserve(false).toFenString(false));
        // Removing a queen that white does not hold leaves the count at 0.
        state.removeFromReserve(PieceType.QUEEN, false);
        assertEquals(0, state.getReserve(false).countOf(PieceType.QUEEN));
    }
}
