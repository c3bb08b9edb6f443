/*
 * Holds the fixed Color objects read for board squares, highlights, captures and dialog text. They
 * are mutable static instances, so changing a component changes it for every reader.
 */
package com.selvolix;

import com.badlogic.gdx.graphics.Color;

/** The colours that the renderers and dialogs read. */
public final class Palette {

    public static final Color lightSquare = new Color(0.93333334f, 0.93333334f, 0.8235294f, 1f);
    public static final Color darkSquare = new Color(0.4627451f, 0.5882353f, 0.3372549f, 1f);
    public static final Color highlight = new Color(0.96862745f, 0.96862745f, 0.4117647f, 0.8f);
    public static final Color secondaryHighlight = new Color(0.7372549f, 0.8f, 0.2627451f, 0.8f);
    public static final Color whiteCapture = new Color(0.9490196f, 0.9490196f, 0.9490196f, 1f);
    public static final Color blackCapture = new Color(0.2f, 0.2f, 0.2f, 1f);
    public static final Color dialogShadow = new Color(0f, 0f, 0f, 0.5f);
    public static final Color titleText = new Color(0.2f, 0.2f, 0.2f, 1f);
    /**
     * These are the same Color objects as lightSquare and darkSquare, not copies.
     */
    public static final Color squareColor = lightSquare;
    public static final Color alternateSquareColor = darkSquare;
}
