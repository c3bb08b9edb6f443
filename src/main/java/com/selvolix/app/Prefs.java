/*
 * Reads and writes values in the application's "prefs" preferences store, flushing after each
 * write so the value persists at once.
 */
package com.selvolix.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class Prefs {

    public static Preferences getPreferences() {
        return Gdx.app.getPreferences("prefs");
    }

    public static String getPublicToken() {
        // Returns the empty string when no token has been stored.
        return getPreferences().getString("publicToken");
    }

    public static void setPublicToken(String publicToken) {
        Preferences prefs = getPreferences();
        prefs.putString("publicToken", publicToken);
        prefs.flush();
    }

    public static void setPlayedTime(long time) {
        getPreferences().putLong("playedTime", time).flush();
    }
}
