package com.badlogic.gdx.graphics;

/** Stand-in for the engine's texture: the size of its pixmap. */
public class m {
    public enum a { Linear }

    public final int width;
    public final int height;

    public m(k pixmap) {
        width = pixmap.width;
        height = pixmap.height;
    }
}
