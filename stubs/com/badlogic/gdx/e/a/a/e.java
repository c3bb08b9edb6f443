package com.badlogic.gdx.e.a.a;

import com.badlogic.gdx.e.a.b.d;
import com.badlogic.gdx.utils.w;

/** Stand-in for the engine's image: draws nothing. */
public class e extends com.badlogic.gdx.e.a.c {
    public e() {
    }

    public e(d drawable) {
    }

    public void a(w scaling) {
    }

    public void a(d drawable) {
    }

    @Override
    public String toString() {
        return "(image)";
    }
}
