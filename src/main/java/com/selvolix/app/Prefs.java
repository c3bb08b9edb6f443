package com.selvolix.app;

import com.badlogic.gdx.n;

public final class Prefs {

    /**
     * Every accessor opens the store named prefs again instead of keeping it.
     */
    public static n getPreferences() {
        return com.badlogic.gdx.f.a.a("prefs");
    }

    public static String getPublicToken() {
        return getPreferences().b("publicToken");
    }

    public static void setPublicToken(String publicToken) {
        n prefs = getPreferences();
        prefs.a("publicToken", publicToken);
        prefs.a();
    }

    /**
     * Same write-then-call order as setPublicToken, chained on the returned value.
     */
    public static void setPlayedTime(long time) {
        getPreferences().a("playedTime", time).a();
    }
}
