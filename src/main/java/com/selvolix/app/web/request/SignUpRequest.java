/*
 * Registers this client by POSTing its stored token as a JSON object to users; no data is read
 * from the response.
 */
package com.selvolix.app.web.request;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.selvolix.app.WebService;
import com.selvolix.model.GameJsonWriter;

public final class SignUpRequest extends ApiRequest<Object> {

    public SignUpRequest() {
        super(1);
    }

    @Override
    protected final void send(ObjectMap parameters) {
        final WebService webService = WebService.getInstance();

        // Each entry in this map becomes one field of the request body, so here the body holds a
        // single public_token field.
        final ObjectMap<String, Object> data = new ObjectMap<>();
        data.put("public_token", webService.authToken);

        String content = null;
        // When data.size is 0, content stays null and the POST is sent with no body.
        if (data.size != 0) {
            final GameJsonWriter json = new GameJsonWriter();
            json.writeObjectStart();

            // Fields are written in the ObjectMap's iteration order, which does not follow
            // insertion order.
            for (final String key : data.keys()) {
                json.writeValue(key, data.get(key));
            }

            json.writeObjectEnd();

            content = json.toString();
        }

        WebService.sendWithBody("users", "POST", content, this);
    }

    @Override
    protected final Object parseResponse(JsonValue jsonData) {
        return null;
    }
}
