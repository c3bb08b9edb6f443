package com.badlogic.gdx.e.a;

/** Stand-in for the engine's stage: the root actor d holds what is added. Draws nothing. */
public class h extends com.badlogic.gdx.i {
    public final c d = new c();

    public h(com.badlogic.gdx.utils.c.a viewport) {
    }

    public void a(c actor) {
        d.t.add(actor);
    }

    public void d() {
        d.t.clear();
        d.s.clear();
    }

    public void c() {
    }

    public void b() {
    }
}
