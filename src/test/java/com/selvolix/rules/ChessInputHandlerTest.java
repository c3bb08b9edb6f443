/*
 * Tests drive the input handler through Board, which presses and releases on the screen pixel of a
 * square or reserve cell. They then check the position, the last move's text, the callbacks Board
 * records in calls, and the game-over flags. The cases are ordinary moves, refused taps, castling,
 * en passant, check and mate marks, pins, drops and where pawns may drop, promotion, and three
 * endings: no reply, a hundred halfmoves and a lone minor piece.
 */
package com.selvolix.rules;

import com.selvolix.Board;
import com.selvolix.model.GameState;
import com.selvolix.model.Piece.PieceType;
import com.selvolix.model.Square;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChessInputHandlerTest {

    @Test
    public void movesAPieceByTouch() {
        Board board = new Board().play("e2", "e4");
        assertEquals(PieceType.PAWN, board.at("e4").type);
        assertNull(board.at("e2"));
        assertEquals("e4", board.last().toString());
        // A plain move gives the single "move" callback and nothing else.
        assertEquals(Arrays.asList("move e4"), board.calls);
        assertTrue(board.state.blackToMove);
        // After e4 the saved FEN has black to move and e3 as the en passant square.
        assertTrue(board.state.toJson().contains("\"rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b QKqk e3 0 1\""));
    }

    @Test
    public void aTapOnAnEmptyOrForeignSquareSelectsNothing() {
        Board board = new Board();
        // pixel takes flipped, so a square's coordinates follow the board's orientation.
        int[] empty = Board.pixel("e4", board.handler.flipped);
        board.handler.touchDown(empty[0], empty[1], 0, 0);
        assertTrue(board.handler.targets.isEmpty());
        int[] black = Board.pixel("e7", board.handler.flipped);
        board.handler.touchDown(black[0], black[1], 0, 0);
        assertTrue(board.handler.targets.isEmpty());
        // It is white's turn, so dragging black's pawn is refused and the move list stays empty.
        board.play("e7", "e5");
        assertNull(board.at("e5"));
        assertTrue(board.state.moves.isEmpty());
    }

    @Test
    public void castlesBothWays() {
        Board board = Board.of("r3k2r/pppppppp/8/8/8/8/PPPPPPPP/R3K2R w KQkq - 0 1", false, "", "");
        board.play("e1", "g1");
        assertEquals(PieceType.ROOK, board.at("f1").type);
        assertNull(board.at("h1"));
        assertEquals("0-0", board.last().toString());
        board.play("e8", "c8");
        assertEquals(PieceType.KING, board.at("c8").type);
        assertEquals(PieceType.ROOK, board.at("d8").type);
        assertEquals("0-0-0", board.last().toString());
        // Each castling gives a "castle" callback before its "move" callback.
        assertEquals(Arrays.asList("castle", "move 0-0", "castle", "move 0-0-0"), board.calls);
    }

    @Test
    public void refusesCastlingThroughAnAttackedSquare() {
        // The black rook on f8 attacks f1, which the king crosses on its way to g1; the queenside
        // path d1 and c1 is unattacked.
        Board board = Board.of("4kr2/8/8/8/8/8/8/R3K2R w KQ - 0 1", false, "", "");
        int[] king = Board.pixel("e1", board.handler.flipped);
        board.handler.touchDown(king[0], king[1], 0, 0);
        assertFalse(board.handler.targets.contains(new Square("g1")));
        assertTrue(board.handler.targets.contains(new Square("c1")));
        board.play("e1", "g1");
        assertEquals(PieceType.KING, board.at("e1").type);
    }

    @Test
    public void capturesEnPassant() {
        // a6 spends black's move so the white pawn reaches e5 before d7-d5; exd6 then removes the
        // pawn on d5, leaving 15 black pieces.
        Board board = new Board().play("e2", "e4", "a7", "a6", "e4", "e5", "d7", "d5", "e5", "d6");
        assertEquals(PieceType.PAWN, board.at("d6").type);
        assertNull(board.at("d5"));
        assertEquals(15, board.state.blackPieces.size());
        assertEquals("exd6", board.last().toString());
        assertTrue(board.calls.contains("en passant"));
    }

    @Test
    public void marksCapturesChecksAndCheckmate() {
        Board capture = new Board().play("e2", "e4", "d7", "d5", "e4", "d5");
        assertEquals("exd5", capture.last().toString());
        assertTrue(capture.last().capture);

        Board check = new Board().play("e2", "e4", "f7", "f5", "d1", "h5");
        assertEquals("Qh5+", check.last().toString());
        assertTrue(check.calls.contains("check"));
        assertFalse(check.state.isGameOver());

        Board mate = new Board().play("f2", "f3", "e7", "e5", "g2", "g4", "d8", "h4");
        assertEquals("Qh4#", mate.last().toString());
        assertTrue(mate.state.blackCheckmated);
        assertTrue(mate.state.isGameOver());

        // A knight dropped on h7, the last square tried, would block this check.
        Board blockable = Board.of("7k/8/8/8/8/8/8/K5R1 w - - 0 1", false, "", "n").play("g1", "h1");
        assertEquals("Rh1+", blockable.last().toString());
        assertTrue(blockable.calls.contains("check"));
    }

    @Test
    public void aPinnedPieceCannotLeaveTheLine() {
        // The black rook on e7 pins the knight on e2 to the king on e1, so Nc3 is refused and the
        // knight stays put.
        Board board = Board.of("4k3/4r3/8/8/8/8/4N3/4K3 w - - 0 1", false, "", "");
        board.play("e2", "c3");
        assertEquals(PieceType.KNIGHT, board.at("e2").type);
        assertNull(board.at("c3"));
        assertEquals(2, board.state.moves.size());
    }

    @Test
    public void dropsFromTheReserveOntoAnEmptySquare() {
        // The tests use cell 3 for a knight and cell 4 for a pawn, whatever else the reserve
        // holds.
        Board board = Board.of("4k3/8/8/8/8/8/8/4K3 w - - 0 1", false, "NP", "q");
        board.drop(3, "e4");
        assertEquals(PieceType.KNIGHT, board.at("e4").type);
        assertFalse(board.at("e4").black);
        assertEquals("N@e4", board.last().toString());
        assertEquals(0, board.state.getReserve(false).countOf(PieceType.KNIGHT));
        // The move carries both reserves, so the saved game reads back with them.
        GameState saved = new GameState(new com.badlogic.gdx.utils.JsonReader().parse(
                "{\"user\":{\"id\":7,\"wins\":0,\"losses\":0,\"moves_count\":0,\"games_count\":0,\"rating\":0},"
                        + "\"game\":" + board.state.toJson() + "}"));
        // Dropping the knight leaves "P" for white, and black's "q" is unchanged.
        assertEquals("P", saved.getReserve(false).toFenString(false));
        assertEquals("q", saved.getReserve(true).toFenString(true));
    }

    @Test
    public void refusesAPawnDropOnTheFirstOrLastRank() {
        Board board = Board.of("4k3/8/8/8/8/8/8/4K3 w - - 0 1", false, "P", "");
        // d8 is the last rank and d1 the first: both drops are refused and the pawn stays in the
        // reserve.
        board.drop(4, "d8");
        assertNull(board.at("d8"));
        board.drop(4, "d1");
        assertNull(board.at("d1"));
        assertEquals(1, board.state.getReserve(false).countOf(PieceType.PAWN));
        board.drop(4, "d7");
        assertEquals(PieceType.PAWN, board.at("d7").type);
        // The pawn on d7 attacks e8, where the black king stands, so the drop is marked with
        // check.
        assertEquals("P@d7+", board.last().toString());
    }

    @Test
    public void aPawnOnTheLastRankStopsInputForThePromotion() {
        Board board = Board.of("k7/4P3/8/8/8/8/8/4K3 w - - 0 1", false, "", "");
        // Only the "promotion" callback fires: input stops for the choice of piece and white is
        // still to move.
        board.play("e7", "e8");
        assertEquals(Arrays.asList("promotion"), board.calls);
        assertFalse(board.handler.inputEnabled);
        assertTrue(board.last().promotion);
        assertFalse(board.state.blackToMove);
    }

    @Test
    public void endsTheGameWhenTheOtherSideHasNoMoves() {
        // After Qb6 the king on a8 has no move, and the test expects white to be flagged. With a
        // knight in black's reserve, a drop is a reply and the game goes on.
        Board board = Board.of("k7/8/8/8/8/8/8/1Q2K3 w - - 0 1", false, "", "");
        board.play("b1", "b6");
        assertTrue(board.state.whiteFlagged);
        assertTrue(board.state.isGameOver());
        assertFalse(board.state.blackToMove);

        Board reserve = Board.of("k7/8/8/8/8/8/8/1Q2K3 w - - 0 1", false, "", "n").play("b1", "b6");
        assertFalse(reserve.state.isGameOver());
        assertTrue(reserve.state.blackToMove);
    }

    @Test
    public void aHundredHalfmovesFlagTheSideWithMoreMaterial() {
        // The clock at 99 reaches 100 with Nc3; black, with a rook against a knight, has more
        // material and is flagged.
        Board board = Board.of("4k2r/8/8/8/8/8/8/1N2K3 w - - 99 60", false, "", "");
        board.play("b1", "c3");
        assertTrue(board.state.blackFlagged);
        assertTrue(board.state.isGameOver());
    }

    @Test
    public void aLoneMinorPieceEndsTheGame() {
        // After Bxd5 white has only the bishop against a bare king, and the test expects white,
        // the side with that lone minor piece, to be flagged.
        Board board = Board.of("4k3/8/8/3n4/8/8/B7/4K3 w - - 0 1", false, "", "");
        board.play("a2", "d5");
        assertTrue(board.state.whiteFlagged);
        assertTrue(board.state.isGameOver());
    }
}
