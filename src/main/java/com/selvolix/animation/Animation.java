package com.selvolix.animation;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.math.h;
import com.selvolix.model.Square;

/** A piece drawn away from its square: PieceRenderer asks where, for the piece on getPoint(). */
public interface Animation {

    float SQUARE_SIZE = 79.111115f;

    /** The square that the animated piece stands on. */
    Square getPoint();

    /** The animated piece's colour, true for black. */
    boolean isActive();

    /** The sprite's corner in world units. */
    h getPosition(g sprite);

    /** The corner that centres the sprite on a point given in squares. */
    static h place(float x, float y, g sprite) {
        return new h(x * SQUARE_SIZE - sprite.f, y * SQUARE_SIZE - sprite.g);
    }
}
