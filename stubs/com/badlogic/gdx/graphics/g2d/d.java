package com.badlogic.gdx.graphics.g2d;

/** Stand-in for the engine's glyph layout: lays out nothing. */
public class d {
    public void a(b font, CharSequence text, int start, int end, com.badlogic.gdx.graphics.b color,
                  float width, int align, boolean wrap, String truncate) {
    }
}
