package com.badlogic.gdx;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the engine's net: sends a request through the JDK's HTTP client and hands the
 * answer, or the failure, to the listener before it returns.
 */
public class m {
    private final HttpClient client = HttpClient.newHttpClient();

    public void a(a request, c listener) {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(request.b));
        request.c.forEach(builder::header);
        builder.method(request.a, request.e == null
                ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(request.e));
        HttpResponse<String> response;
        try {
            response = client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            listener.a(e);
            return;
        }
        listener.a(new b(response.statusCode(), response.body()));
    }

    /** Opens an address in the browser; the stand-in only logs it. */
    public void b(String uri) {
        f.a.c("Net", "Open " + uri);
    }

    public static class a {
        public final String a;
        public String b;
        public final Map<String, String> c = new LinkedHashMap<>();
        public String e;

        public a(String method) {
            a = method;
        }

        public void a(String name, String value) {
            c.put(name, value);
        }
    }

    public static class b {
        private final d status;
        private final String body;

        b(int status, String body) {
            this.status = new d(status);
            this.body = body;
        }

        public String a() {
            return body;
        }

        public d b() {
            return status;
        }
    }

    public interface c {
        void a(b response);

        void a(Throwable throwable);
    }

    public static class d {
        public final int a;

        d(int code) {
            a = code;
        }
    }
}
