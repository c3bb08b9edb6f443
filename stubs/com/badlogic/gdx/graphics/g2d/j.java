package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.m;

/** Stand-in for the engine's texture region: texture l, corner n, o and size q by r. */
public class j {
    public m l;
    int n;
    int o;
    public int q;
    public int r;

    public j(m texture) {
        l = texture;
        q = texture.width;
        r = texture.height;
    }

    public j(j other) {
        l = other.l;
        n = other.n;
        o = other.o;
        q = other.q;
        r = other.r;
    }

    public int a() {
        return n;
    }

    public int b() {
        return o;
    }
}
