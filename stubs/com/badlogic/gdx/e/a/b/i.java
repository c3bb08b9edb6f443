package com.badlogic.gdx.e.a.b;

/** Stand-in for the engine's transform drawable. */
public interface i extends d {
    void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float originX, float originY,
           float width, float height, float scaleX, float scaleY, float rotation);
}
