package com.badlogic.gdx.graphics.g2d;

/** Stand-in for the engine's batch: region and texture draws. */
public interface a {
    void a(j region, float x, float y, float originX, float originY, float width, float height,
           float scaleX, float scaleY, float rotation);

    void a(com.badlogic.gdx.graphics.m texture, float x, float y, float width, float height,
           int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY);
}
