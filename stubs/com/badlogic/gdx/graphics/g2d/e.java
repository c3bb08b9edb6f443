package com.badlogic.gdx.graphics.g2d;

/** Stand-in for the engine's nine-patch: draws nothing. */
public class e {
    public e(j region, int left, int right, int top, int bottom) {
    }

    public void a(a batch, float x, float y, float width, float height) {
    }
}
