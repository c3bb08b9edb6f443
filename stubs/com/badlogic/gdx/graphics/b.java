package com.badlogic.gdx.graphics;

/** Stand-in for the engine's colour. */
public class b {
    public static final b c = new b(1, 1, 1, 1);
    public final float r;
    public final float g;
    public final float b;
    public final float a;

    public b(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
