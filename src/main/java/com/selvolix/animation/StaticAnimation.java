/*
 * Places a held piece at a point measured in squares, reporting the piece's own square and colour,
 * while Animation.place turns that point into the sprite's corner in world units.
 */
package com.selvolix.animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.selvolix.model.Piece;
import com.selvolix.model.Square;

/** A piece held under the finger, at a point given in squares. */
public final class StaticAnimation implements Animation {

    public final Piece piece;
    private final Vector2 point;

    public StaticAnimation(Piece piece, Vector2 point) {
        this.piece = piece;
        // The vector is kept as given, not copied.
        this.point = point;
    }

    @Override
    public Square getPoint() {
        return piece.square;
    }

    @Override
    public boolean isActive() {
        return piece.black;
    }

    @Override
    public Vector2 getPosition(Sprite sprite) {
        return Animation.place(point.x, point.y, sprite);
    }
}
