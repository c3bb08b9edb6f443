package com.selvolix.app.web.request;

import com.badlogic.gdx.utils.b_2;
import com.badlogic.gdx.utils.l;
import com.selvolix.app.WebService;
import com.selvolix.model.GameJsonWriter;

public final class SignUpRequest extends ApiRequest<Object> {

    public SignUpRequest() {
        super(1);
    }

    /**
     * Ignores the given parameters; the body holds only public_token, taken from WebService.
     */
    @Override
    protected final void send(b_2 parameters) {
        final WebService webService = WebService.getInstance();

        final b_2<String, Object> data = new b_2<>((byte) 0);
        data.a("public_token", webService.authToken);

        String content = null;
        // When data.c is 0, content stays null and the POST is sent with no body.
        if (data.c != 0) {
            final GameJsonWriter json = new GameJsonWriter();
            json.a();

            // The map keeps two key iterators; reset and take whichever is free
            if (data.e == null) {
                data.e = new b_2.b<>(data);
                data.f = new b_2.b<>(data);
            }
            b_2.b keys;
            if (!data.e.b) {
                // Restarting from position 0 makes the loop walk every key from the first.
                data.e.a = 0;
                data.e.b = true;
                data.f.b = false;
                keys = data.e;
            } else {
                data.f.a = 0;
                data.f.b = true;
                data.e.b = false;
                keys = data.f;
            }

            for (final String key : (b_2.b<String>) keys) {
                json.a(key, data.a(key));
            }

            json.b();

            content = json.toString();
        }

        WebService.sendWithBody("users", "POST", content, this);
    }

    @Override
    protected final Object parseResponse(l jsonData) {
        return null;
    }
}
