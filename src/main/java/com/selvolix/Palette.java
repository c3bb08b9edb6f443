package com.selvolix;

import com.badlogic.gdx.graphics.b;

/** The colours that the renderers and dialogs read. */
public final class Palette {

    public static final b lightSquare = new b(0.93333334f, 0.93333334f, 0.8235294f, 1f);
    public static final b darkSquare = new b(0.4627451f, 0.5882353f, 0.3372549f, 1f);
    public static final b highlight = new b(0.96862745f, 0.96862745f, 0.4117647f, 0.8f);
    public static final b secondaryHighlight = new b(0.7372549f, 0.8f, 0.2627451f, 0.8f);
    public static final b whiteCapture = new b(0.9490196f, 0.9490196f, 0.9490196f, 1f);
    public static final b blackCapture = new b(0.2f, 0.2f, 0.2f, 1f);
    public static final b dialogShadow = new b(0f, 0f, 0f, 0.5f);
    public static final b titleText = new b(0.2f, 0.2f, 0.2f, 1f);
    public static final b squareColor = lightSquare;
    public static final b alternateSquareColor = darkSquare;
}
