package com.selvolix.app;

import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.graphics.g2d.j;

public final class PieceTextures {

    public final j kingBlack;
    public final j queenBlack;
    public final j bishopBlack;
    public final j rookBlack;
    public final j knightBlack;
    public final j pawnBlack;
    public final j kingWhite;
    public final j queenWhite;
    public final j bishopWhite;
    public final j rookWhite;
    public final j knightWhite;
    public final j pawnWhite;

    /**
     * Looks up all twelve pieces once, by name. Each name is the piece type plus _black or _white,
     * so the atlas must hold entries with exactly these names.
     */
    public PieceTextures(i atlas) {
        kingBlack = atlas.a("king_black");
        queenBlack = atlas.a("queen_black");
        bishopBlack = atlas.a("bishop_black");
        rookBlack = atlas.a("rook_black");
        knightBlack = atlas.a("knight_black");
        pawnBlack = atlas.a("pawn_black");
        kingWhite = atlas.a("king_white");
        queenWhite = atlas.a("queen_white");
        bishopWhite = atlas.a("bishop_white");
        rookWhite = atlas.a("rook_white");
        knightWhite = atlas.a("knight_white");
        pawnWhite = atlas.a("pawn_white");
    }
}
