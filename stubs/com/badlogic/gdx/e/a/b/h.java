package com.badlogic.gdx.e.a.b;

/** Stand-in for the engine's texture region drawable: its region g_3. */
public class h extends a {
    public final com.badlogic.gdx.graphics.g2d.j g_3;

    public h(com.badlogic.gdx.graphics.g2d.j region) {
        g_3 = region;
    }
}
