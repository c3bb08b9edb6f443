package com.badlogic.gdx.b;

/** Stand-in for the engine's audio: makes sounds from files. */
public class a {
    public b a(com.badlogic.gdx.d file) {
        return new b(file.path);
    }
}
