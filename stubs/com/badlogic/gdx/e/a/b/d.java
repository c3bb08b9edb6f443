package com.badlogic.gdx.e.a.b;

/** Stand-in for the engine's drawable. */
public interface d {
    void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height);
}
