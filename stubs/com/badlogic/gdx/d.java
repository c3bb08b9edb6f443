package com.badlogic.gdx;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the engine's file handle: an internal file, read from the classpath. */
public class d {
    public final String path;

    public d(String path) {
        this.path = path;
    }

    public InputStream a() throws IOException {
        InputStream in = d.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IOException("No such file: " + path);
        }
        return in;
    }
}
