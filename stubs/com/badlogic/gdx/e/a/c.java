package com.badlogic.gdx.e.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the engine's scene actor: keeps its children t and its click listeners s. */
public class c {
    public final List<c> t = new ArrayList<>();
    public final List<com.badlogic.gdx.e.a.b.c> s = new ArrayList<>();

    public boolean a(com.badlogic.gdx.e.a.b.c listener) {
        return s.add(listener);
    }
}
