package com.badlogic.gdx.utils;

import java.util.ResourceBundle;

/** Stand-in for the engine's strings bundle: the named properties file, by the default locale. */
public class h {
    private final ResourceBundle bundle;

    private h(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static h a(com.badlogic.gdx.d file) {
        return new h(ResourceBundle.getBundle(file.path.replace('/', '.')));
    }

    public String a(String key) {
        return bundle.getString(key);
    }
}
