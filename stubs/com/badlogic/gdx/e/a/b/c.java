package com.badlogic.gdx.e.a.b;

/** Stand-in for the engine's click listener: a() on a click, a(x, y, pointer, button) on touch down. */
public class c {
    public void a() {
    }

    public boolean a(float x, float y, int pointer, int button) {
        return false;
    }
}
