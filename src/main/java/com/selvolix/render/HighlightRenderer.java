/*
 * Holds a ShapeRenderer and two translucent red colours for highlights; it has no batch and
 * nothing to dispose.
 */
package com.selvolix.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public final class HighlightRenderer extends Renderer {

    public static final Color lightRed = new Color(0.9490196f, 0.4509804f, 0.4117647f, 0.8f);
    public static final Color darkRed = new Color(0.8862745f, 0.36078432f, 0.34901962f, 0.8f);

    public final ShapeRenderer shapes;

    public HighlightRenderer(ShapeRenderer shapes) {
        // No sprite batch is passed up, so batch stays null here.
        super(null);

        this.shapes = shapes;
    }

    @Override
    public void dispose() {
    }

}
