package com.badlogic.gdx.utils;

/** Stand-in for the engine's pools: every call makes a new instance. */
public final class u {
    public static <T> T b(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
