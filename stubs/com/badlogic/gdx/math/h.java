package com.badlogic.gdx.math;

/** Stand-in for the engine's 2D vector: d x, e y. */
public class h {
    public float d;
    public float e;

    public h() {
    }

    public h(float x, float y) {
        d = x;
        e = y;
    }

    public h(h other) {
        this(other.d, other.e);
    }

    public h b(float x, float y) {
        d += x;
        e += y;
        return this;
    }
}
