package com.badlogic.gdx.graphics.g2d;

/** Stand-in for the engine's font cache: keeps its layouts and draws nothing. */
public class c {
    public final com.badlogic.gdx.utils.a<d> e = new com.badlogic.gdx.utils.a<>();
    public final b b_3;
    public com.badlogic.gdx.graphics.b h = com.badlogic.gdx.graphics.b.c;

    c(b font) {
        b_3 = font;
    }

    public void a() {
        e.clear();
    }

    public void a(d layout, float x, float y) {
    }

    public void a(a batch) {
    }
}
