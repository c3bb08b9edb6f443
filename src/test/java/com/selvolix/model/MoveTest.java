/*
 * Tests check that Move, built from squares and standard algebraic text, gives that text back
 * unchanged, and that it parses the text into piece type and flags. The text covers
 * disambiguation, captures, check and mate marks, drops written piece@square, promotions and
 * castling written with zeros. The long constructor instead builds the text from a type and flags.
 */
package com.selvolix.model;

import com.selvolix.model.Piece.PieceType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MoveTest {

    static Move move(String from, String to, String text, boolean black) {
        return new Move(7, new Square(from), new Square(to), text, black, "", "", "");
    }

    @Test
    public void readsAndWritesMoveText() {
        // Each row is from, to and text; a drop uses its target square as both from and to.
        String[][] moves = {
                { "e2", "e4", "e4" }, { "b8", "d7", "Nbd7" }, { "a1", "a3", "R1a3" }, { "e4", "d5", "exd5" },
                { "f3", "d5", "Qxd5+" }, { "d8", "h4", "Qh4#" }, { "e4", "e4", "N@e4" }, { "e4", "e4", "P@e4" },
                { "e7", "e8", "e8=Q+" }, { "e7", "d8", "exd8=N#" }, { "e1", "g1", "0-0" }, { "e8", "c8", "0-0-0" } };
        for (String[] m : moves) {
            assertEquals(m[2], move(m[0], m[1], m[2], false).toString());
        }
    }

    @Test
    public void readsTheMovesParts() {
        Move knight = move("b8", "d7", "Nbd7", true);
        assertEquals(PieceType.KNIGHT, knight.pieceType);
        assertEquals("b", knight.disambiguation);
        assertFalse(knight.capture || knight.check || knight.drop);

        Move promotion = move("e7", "d8", "exd8=N#", false);
        assertEquals(PieceType.KNIGHT, promotion.pieceType);
        assertTrue(promotion.promotion && promotion.capture && promotion.checkmate);
        // "#" sets checkmate alone and leaves check unset.
        assertFalse(promotion.check);

        Move drop = move("e4", "e4", "P@e4", false);
        assertEquals(PieceType.PAWN, drop.pieceType);
        assertTrue(drop.drop);

        // Castling text parses as a king move.
        Move castling = move("e1", "c1", "0-0-0", false);
        assertEquals(PieceType.KING, castling.pieceType);
        // No text is passed here, so "Qh5+" is built from the queen type, the squares and the one
        // flag set.
        assertEquals("Qh5+", new Move(7, new Square("d1"), new Square("h5"), PieceType.QUEEN, false, false, true,
                false, false, false, "", "", null).toString());
    }
}
