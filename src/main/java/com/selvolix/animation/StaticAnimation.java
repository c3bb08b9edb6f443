package com.selvolix.animation;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.math.h;
import com.selvolix.model.Piece;
import com.selvolix.model.Square;

/** A piece held under the finger, at a point given in squares. */
public final class StaticAnimation implements Animation {

    public final Piece piece;
    private final h point;

    public StaticAnimation(Piece piece, h point) {
        this.piece = piece;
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
    public h getPosition(g sprite) {
        return Animation.place(point.d, point.e, sprite);
    }
}
