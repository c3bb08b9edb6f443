/*
 * Paints the chessboard and its highlights with a ShapeRenderer and a shared sprite batch, reading
 * target and check squares from the input handler held in state. drawBoard fills the 64 squares,
 * drawBorder lays a nine-patch strip under the board, and drawSelection and drawPieces fill cells
 * through CellBorders. The shape methods need the ShapeRenderer they are given to be begun, and
 * drawBorder needs the batch to be begun.
 */
package com.selvolix.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.selvolix.Palette;
import com.selvolix.animation.Animation;
import com.selvolix.app.CellBorders;
import com.selvolix.model.Square;
import com.selvolix.rules.ChessInputHandler;

public final class BoardRenderer extends Renderer {

    private final NinePatch boardTexture;
    public final ShapeRenderer shapes;

    public final ChessInputHandler state;

    public BoardRenderer(SpriteBatch batch, NinePatch boardTexture, ShapeRenderer shapes, ChessInputHandler state) {
        super(batch);

        this.shapes = shapes;
        this.state = state;
        this.boardTexture = boardTexture;
    }

    public static void drawBoard(ShapeRenderer shapes) {
        boolean dark = true;

        shapes.set(ShapeRenderer.ShapeType.Filled);
        for (int row = 0; row < 8; row++) {
            for (int column = 0; column < 8; column++) {
                float x = row * Animation.SQUARE_SIZE;
                float y = column * Animation.SQUARE_SIZE;
                shapes.setColor(dark ? Palette.darkSquare : Palette.lightSquare);
                shapes.rect(x, y, Animation.SQUARE_SIZE, Animation.SQUARE_SIZE);
                // The inner loop toggles dark eight times and ends on the colour the row began
                // with, so this extra flip starts the next row on the other colour: cell (0,0) is
                // dark, (0,1) light and (1,0) light.
                dark = !dark;
            }
            dark = !dark;
        }
    }

    public void drawBorder() {
        float x = 0;
        float y = -8.0f;
        // The width is eight squares of 79.111115 units, and the strip fills the 8 units just
        // below y = 0.
        float w = 632.8889f;
        float h = 8.0f;
        boardTexture.draw(batch, x, y, w, h);
    }

    @Override
    public void dispose() {
    }

    public void drawSelection(ShapeRenderer shapes) {
        if (!state.targets.isEmpty()) {
            shapes.setColor(Palette.highlight);

            shapes.set(ShapeRenderer.ShapeType.Filled);
            for (Square target : state.targets) {
                CellBorders.drawCell(shapes, target);
            }
        }
    }

    public void drawPieces(ShapeRenderer shapes, Color color) {
        // Unlike drawSelection, this leaves the shape type as the caller set it.
        shapes.setColor(color);
        for (Square square : state.checkSquares) {
            CellBorders.drawCell(shapes, square);
        }
    }

}
