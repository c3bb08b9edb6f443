package com.badlogic.gdx.graphics.g2d.freetype;

/** Stand-in for the engine's font generator: reads no font file and makes a plain font. */
public class a {
    public a(com.badlogic.gdx.d file) {
    }

    public com.badlogic.gdx.graphics.g2d.b a(b parameter) {
        return new com.badlogic.gdx.graphics.g2d.b();
    }

    public void b() {
    }

    /** The font's parameters: size a_4, filters p and q, characters k, colour b_3. */
    public static class b {
        public int a_4;
        public com.badlogic.gdx.graphics.m.a p;
        public com.badlogic.gdx.graphics.m.a q;
        public String k;
        public com.badlogic.gdx.graphics.b b_3;
    }
}
