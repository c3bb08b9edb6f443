package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

/** Stand-in for the engine's sprite batch: draws nothing. */
public class h implements a {
    public void a() {
    }

    public void c() {
    }

    public void a(Matrix4 projection) {
    }

    public void a(j region, float x, float y, float width, float height) {
    }

    @Override
    public void a(j region, float x, float y, float originX, float originY, float width, float height,
                  float scaleX, float scaleY, float rotation) {
    }

    @Override
    public void a(com.badlogic.gdx.graphics.m texture, float x, float y, float width, float height,
                  int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
    }
}
