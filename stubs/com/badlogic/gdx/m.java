package com.badlogic.gdx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the engine's net: sends a request through the JDK's HTTP client and hands the
 * answer, or the failure, to the listener before it returns.
 */
public class m {
    public void a(a request, c listener) {
        int status;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(request.b).toURL().openConnection();
            connection.setRequestMethod(request.a);
            request.c.forEach(connection::setRequestProperty);
            if (request.e != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.e.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            listener.a(e);
            return;
        }
        listener.a(new b(status, body));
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
