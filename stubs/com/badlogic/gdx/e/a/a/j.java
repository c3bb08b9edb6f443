package com.badlogic.gdx.e.a.a;

/** Stand-in for the engine's layout value; a is a fixed one. */
public abstract class j {
    public static class a extends j {
        public a(float value) {
        }
    }
}
