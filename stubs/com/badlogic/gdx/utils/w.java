package com.badlogic.gdx.utils;

/** Stand-in for the engine's scaling modes. */
public enum w { fit, stretch }
