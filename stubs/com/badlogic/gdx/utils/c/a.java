package com.badlogic.gdx.utils.c;

/** Stand-in for the engine's screen viewport, which a stage is given. */
public class a {
}
