package com.badlogic.gdx.utils;

/** Stand-in for the engine's unchecked JSON failure. */
public class SerializationException extends RuntimeException {
    public SerializationException(Throwable cause) {
        super(cause);
    }
}
