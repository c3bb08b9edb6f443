package com.selvolix.app;

import com.badlogic.gdx.m;
import com.selvolix.app.web.request.ApiRequest;

import java.util.Map;

public final class WebService {

    public final String authToken;

    private static WebService instance;

    /**
     * Created lazily on first call, without synchronisation. The token is read from preferences
     * once, so a later setPublicToken is not seen by this instance.
     */
    public static WebService getInstance() {
        if (instance == null) {
            instance = new WebService();
        }
        return instance;
    }

    private WebService() {
        authToken = Prefs.getPublicToken();
    }

    public static void send(String url, String method, ApiRequest apiRequest) {
        sendWithBody(url, method, null, apiRequest);
    }

    /**
     * url is a path appended to the API base (the api.base system property, by default the game's
     * server), so "users" becomes the base followed by users.
     * A null data sends no body.
     */
    public static void sendWithBody(String url, String method, String data, ApiRequest apiRequest) {
        final m.a request = new m.a(method);
        url = System.getProperty("api.base", "https://game-server.example/api/v1/") + url;
        request.b = url;
        request.a("Authorization", "Token token=" + AUTH_TOKEN);
        request.a("Content-Type", "application/json");
        request.a("Accept", "application/json");
        request.e = data;

        com.badlogic.gdx.f.a.c("WebService", "[" + method + "] " + url);
        com.badlogic.gdx.f.a.c("WebService", "Headers:");
        Map<String, String> headers = request.c;
        for (String paramKey : headers.keySet()) {
            // The credentials are kept out of the log
            String value = "Authorization".equals(paramKey) ? "***" : headers.get(paramKey);
            com.badlogic.gdx.f.a.c("WebService", paramKey + ": " + value);
        }
        // Only a non-null body is logged.
        if (data != null) {
            com.badlogic.gdx.f.a.c("WebService", "Content: " + data);
        }

        // The full URL becomes the request label, which response logging prints.
        apiRequest.label = url;
        com.badlogic.gdx.f.f.a(request, apiRequest);
    }

    private static final String AUTH_TOKEN = "YOUR_API_TOKEN";
}
