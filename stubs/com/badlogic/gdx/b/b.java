package com.badlogic.gdx.b;

import com.badlogic.gdx.f;

/** Stand-in for the engine's sound: plays nothing and logs each play and stop. */
public class b {
    private final String name;

    b(String name) {
        this.name = name;
    }

    public void a() {
        f.a.c("Sound", "Play " + name);
    }

    public void b() {
        f.a.c("Sound", "Stop " + name);
    }
}
