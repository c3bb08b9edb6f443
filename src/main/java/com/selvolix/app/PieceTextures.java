/*
 * Looks up the twelve chess piece images, one per piece type and color, from a texture atlas once
 * at construction and exposes them as final fields. Each lookup uses a fixed region name of the
 * form piece_color, so the atlas must contain those names, or the matching field is left null.
 */
package com.selvolix.app;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class PieceTextures {

    public final TextureRegion kingBlack;
    public final TextureRegion queenBlack;
    public final TextureRegion bishopBlack;
    public final TextureRegion rookBlack;
    public final TextureRegion knightBlack;
    public final TextureRegion pawnBlack;
    public final TextureRegion kingWhite;
    public final TextureRegion queenWhite;
    public final TextureRegion bishopWhite;
    public final TextureRegion rookWhite;
    public final TextureRegion knightWhite;
    public final TextureRegion pawnWhite;

    /**
     * The regions point into the atlas's textures, so the atlas must stay undisposed while these
     * fields are drawn.
     */
    public PieceTextures(TextureAtlas atlas) {
        kingBlack = atlas.findRegion("king_black");
        queenBlack = atlas.findRegion("queen_black");
        bishopBlack = atlas.findRegion("bishop_black");
        rookBlack = atlas.findRegion("rook_black");
        knightBlack = atlas.findRegion("knight_black");
        pawnBlack = atlas.findRegion("pawn_black");
        kingWhite = atlas.findRegion("king_white");
        queenWhite = atlas.findRegion("queen_white");
        bishopWhite = atlas.findRegion("bishop_white");
        rookWhite = atlas.findRegion("rook_white");
        knightWhite = atlas.findRegion("knight_white");
        pawnWhite = atlas.findRegion("pawn_white");
    }
}
