package com.badlogic.gdx.graphics.g2d;

/** Stand-in for the engine's bitmap font: its cache c; draws nothing. */
public class b {
    public final c c = new c(this);

    public void b() {
    }
}
