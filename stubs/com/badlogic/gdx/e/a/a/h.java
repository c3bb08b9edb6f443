package com.badlogic.gdx.e.a.a;

/** Stand-in for the engine's table: keeps its children in order and its size; lays out nothing. */
public class h extends com.badlogic.gdx.e.a.c {
    public boolean q;
    public float n;
    private float width;
    private float height;

    public c c(com.badlogic.gdx.e.a.c actor) {
        t.add(actor);
        return new c();
    }

    public c n() {
        return new c();
    }

    public void b(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void a(com.badlogic.gdx.e.a.b.d background) {
    }

    public void c(float x, float y) {
    }

    public float j() {
        return height;
    }

    public float k() {
        return width;
    }

    public float l() {
        return height;
    }
}
