package com.selvolix.animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.selvolix.model.Square;

/** A piece drawn away from its square: PieceRenderer asks where, for the piece on getPoint(). */
public interface Animation {

    /**
     * One square in world units. The eight squares of the board make 632.89.
     */
    float SQUARE_SIZE = 79.111115f;

    /** The square that the animated piece stands on. */
    Square getPoint();

    /** The animated piece's colour, true for black. */
    boolean isActive();

    /** The sprite's corner in world units. */
    Vector2 getPosition(Sprite sprite);

    /** The corner that centres the sprite on a point given in squares. */
    static Vector2 place(float x, float y, Sprite sprite) {
        // For example, x 4.5, the centre of the e file, gives 356 minus the origin's x.
        return new Vector2(x * SQUARE_SIZE - sprite.getOriginX(), y * SQUARE_SIZE - sprite.getOriginY());
    }
}
