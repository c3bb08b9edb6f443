package com.badlogic.gdx.utils;

/** Stand-in for the engine's disposable: b() releases. */
public interface d {
    void b();
}
