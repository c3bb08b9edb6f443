package com.badlogic.gdx;

/** Stand-in for the engine's files: internal files come from the classpath. */
public class h {
    public d b(String path) {
        return new d(path);
    }
}
