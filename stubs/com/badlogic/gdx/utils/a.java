package com.badlogic.gdx.utils;

import java.util.ArrayList;

/** Stand-in for the engine's array: a(item) adds. */
public class a<T> extends ArrayList<T> {
    public void a(T item) {
        add(item);
    }
}
