package com.badlogic.gdx;

/** Stand-in for the engine's input: holds the processor that the host hands touches to. */
public class j {
    public i a;

    public void a(i processor) {
        a = processor;
    }
}
