package com.badlogic.gdx.graphics.g2d;

/**
 * Stand-in for the engine's sprite: position d_3, c_3, height e, origin f, g at its centre,
 * vertices a with the dirty flag h. Draws nothing.
 */
public class g {
    public final float[] a = new float[20];
    public float d_3;
    public float c_3;
    public float e;
    public float f;
    public float g;
    public boolean h = true;

    public g(j region) {
        e = region.r;
        f = region.q / 2f;
        g = region.r / 2f;
    }

    public void a(float x, float y) {
        d_3 = x;
        c_3 = y;
        h = true;
    }

    public void a(float degrees) {
    }

    public void b(float alpha) {
    }

    public void a(a batch) {
    }
}
