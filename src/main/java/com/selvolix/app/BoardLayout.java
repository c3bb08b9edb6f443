/*
 * Holds mutable layout values for a board, with only the base size fixed at construction, and
 * picks a board size from the default locale.
 */
package com.selvolix.app;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.selvolix.ChessGame;

import java.util.Locale;

public final class BoardLayout {

    public final float baseSize;

    public float cellWidth;

    public float cellHeight;

    public float offsetX;

    public float offsetY;

    public float alpha;

    public int cols;

    public int rows;

    public float scale;

    public Rectangle origin;

    public Rectangle target;

    public Camera texture;

    public ChessGame.Listener listener;

    public BoardLayout(float baseSize) {
        this.baseSize = baseSize;
    }

    public static int getBoardSize() {
        // An English default locale yields 320; every other language, an empty one included,
        // yields 350.
        return "en".equals(Locale.getDefault().getLanguage()) ? 320 : 350;
    }
}
