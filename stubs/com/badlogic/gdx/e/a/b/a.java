package com.badlogic.gdx.e.a.b;

/** Stand-in for the engine's base drawable: minimum size e by f; draws nothing. */
public class a implements d {
    public float e;
    public float f;

    public float e() {
        return e;
    }

    public float f() {
        return f;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height) {
    }
}
