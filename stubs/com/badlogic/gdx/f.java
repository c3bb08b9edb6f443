package com.badlogic.gdx;

/** Stand-in for the engine's static access points, which the host (the launcher) sets. */
public final class f {
    public static c a;
    public static g b;
    public static com.badlogic.gdx.b.a c;
    public static j d;
    public static h e;
    public static m f;
}
