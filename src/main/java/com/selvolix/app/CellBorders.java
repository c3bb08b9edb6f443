package com.selvolix.app;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.selvolix.animation.Animation;
import com.selvolix.model.Square;

public final class CellBorders {

    public static void drawCell(ShapeRenderer shapes, final Square square) {
        // A square's corner is its column and row times the square size; column 2, row 1 gives
        // (158.22, 79.11).
        final float x = square.column * Animation.SQUARE_SIZE;
        final float y = square.row * Animation.SQUARE_SIZE;
        drawBorder(shapes, new Vector2(x, y));
    }

    /**
     * Uses the given point as one corner and spans a square's size along both axes from it.
     */
    public static void drawBorder(ShapeRenderer shapes, Vector2 corner) {
        final float left = corner.x;
        final float bottom = corner.y;
        final float right = left + Animation.SQUARE_SIZE;
        final float top = bottom + Animation.SQUARE_SIZE;
        // Each edge runs a little past its corner so the corners close
        final float overrun = 2.0f;
        shapes.line(left, bottom, left, top + overrun);
        shapes.line(left, top, right + overrun, top);
        shapes.line(right, top, right, bottom - overrun);
        shapes.line(right, bottom, left - overrun, bottom);
    }
}
