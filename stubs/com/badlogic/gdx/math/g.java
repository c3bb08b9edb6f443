package com.badlogic.gdx.math;

/** Stand-in for the engine's rectangle: corner c, d and size e, f. */
public class g {
    public float c;
    public float d;
    public float e;
    public float f;

    public g(float x, float y, float width, float height) {
        c = x;
        d = y;
        e = width;
        f = height;
    }

    public boolean a(float x, float y) {
        return c <= x && x <= c + e && d <= y && y <= d + f;
    }
}
