package com.badlogic.gdx.graphics;

/** Stand-in for the engine's pixmap: keeps its size and draws nothing. */
public class k implements com.badlogic.gdx.utils.d {
    public enum b { RGBA8888 }

    final int width;
    final int height;

    public k(int width, int height, b format) {
        this.width = width;
        this.height = height;
    }

    public void a(com.badlogic.gdx.graphics.b color) {
    }

    public void a() {
    }

    @Override
    public void b() {
    }
}
