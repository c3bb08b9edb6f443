package com.badlogic.gdx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's application: the log, printed and kept, and the preferences,
 * each store a properties file in the given folder.
 */
public class c {
    public final List<String> log = new ArrayList<>();
    private final File dir;
    private final Map<String, n> stores = new HashMap<>();

    public c(File dir) {
        this.dir = dir;
    }

    public void c(String tag, String message) {
        String line = "[" + tag + "] " + message;
        log.add(line);
        System.out.println(line);
    }

    public void a(String tag, String message, Throwable throwable) {
        c(tag, message + ": " + throwable);
    }

    public n a(String name) {
        return stores.computeIfAbsent(name, key -> new n(new File(dir, key + ".properties")));
    }
}
