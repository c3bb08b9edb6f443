package com.badlogic.gdx.e.a.a;

import com.badlogic.gdx.e.a.b.d;

/** Stand-in for the engine's text button: keeps its text. */
public class i extends com.badlogic.gdx.e.a.c {
    private final String text;

    public i(String text, a style) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static class a {
        public a(d up, d down, com.badlogic.gdx.graphics.g2d.b font) {
        }
    }
}
