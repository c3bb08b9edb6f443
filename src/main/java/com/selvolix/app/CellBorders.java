package com.selvolix.app;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.selvolix.model.Square;

public final class CellBorders {

    public static void drawCell(ShapeRenderer shapes, final Square square) {
        // A square's corner is its column and row times the square size; column 2, row 1 gives
        // (158.22, 79.11).
        final float squareSize = 79.111115F;
        final float min = square.column * squareSize;
        final float min2 = square.row * squareSize;
        drawBorder(shapes, new Vector2(min, min2));
    }

    /**
     * Uses the given point as one corner and spans squareSize along both axes from it.
     */
    public static void drawBorder(ShapeRenderer shapes, Vector2 max) {
        final float squareSize = 79.111115F;
        final float min = max.x;
        final float min2 = max.y;
        final float n = min + squareSize;
        final float n2 = min2 + squareSize;
        // Each edge runs a little past its corner so the corners close
        final float n3 = 2.0f;
        shapes.line(min, min2, min, n2 + n3);
        shapes.line(min, n2, n + n3, n2);
        shapes.line(n, n2, n, min2 - n3);
        shapes.line(n, min2, min - n3, min2);
    }
}
