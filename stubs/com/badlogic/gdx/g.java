package com.badlogic.gdx;

/** Stand-in for the engine's graphics: the screen size in pixels. */
public class g {
    private final int width;
    private final int height;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }
}
