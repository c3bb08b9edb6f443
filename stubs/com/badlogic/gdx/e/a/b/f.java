package com.badlogic.gdx.e.a.b;

/** Stand-in for the engine's nine-patch drawable. */
public class f extends a {
    public f(com.badlogic.gdx.graphics.g2d.e patch) {
    }
}
