package com.badlogic.gdx;

/** Stand-in for the engine's input adapter: touch down, dragged and up, each ignored. */
public class i {
    public boolean a(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean a(int x, int y, int pointer) {
        return false;
    }

    public boolean b(int x, int y, int pointer, int button) {
        return false;
    }
}
