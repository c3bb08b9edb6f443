package com.badlogic.gdx.e.a.a;

/** Stand-in for the engine's label: keeps its text. */
public class f extends com.badlogic.gdx.e.a.c {
    private final CharSequence text;

    public f(CharSequence text, a style) {
        this.text = text;
    }

    public void e() {
    }

    public void a(int alignment) {
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }

    public static class a {
        public a(com.badlogic.gdx.graphics.g2d.b font, com.badlogic.gdx.graphics.b color) {
        }
    }
}
