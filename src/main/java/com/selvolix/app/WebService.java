package com.selvolix.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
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
        final Net.HttpRequest request = new Net.HttpRequest(method);
        url = System.getProperty("api.base", "https://game-server.example/api/v1/") + url;
        request.setUrl(url);
        request.setHeader("Authorization", "Token token=" + AUTH_TOKEN);
        request.setHeader("Content-Type", "application/json");
        request.setHeader("Accept", "application/json");
        request.setContent(data);

        Gdx.app.log("WebService", "[" + method + "] " + url);
        Gdx.app.log("WebService", "Headers:");
        Map<String, String> headers = request.getHeaders();
        for (String paramKey : headers.keySet()) {
            // The credentials are kept out of the log
            String value = "Authorization".equals(paramKey) ? "***" : headers.get(paramKey);
            Gdx.app.log("WebService", paramKey + ": " + value);
        }
        // Only a non-null body is logged.
        if (data != null) {
            Gdx.app.log("WebService", "Content: " + data);
        }

        // The full URL becomes the request label, which response logging prints.
        apiRequest.label = url;
        Gdx.net.sendHttpRequest(request, apiRequest);
    }

    private static final String AUTH_TOKEN = "YOUR_API_TOKEN";
}
