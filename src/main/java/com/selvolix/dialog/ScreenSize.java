package com.selvolix.dialog;

/** The screen's size in pixels, which the game sets when it starts. */
public final class ScreenSize {

    /**
     * Zero until create runs. resize keeps both current.
     */
    public static int width;

    public static int height;
}
