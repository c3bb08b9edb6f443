/*
 * Deletes one game on the server with a DELETE to games/<token>/<gameId> and reads no data from
 * the response.
 */
package com.selvolix.app.web.request;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.selvolix.app.WebService;

public final class DeleteGameRequest extends ApiRequest<Object> {

    public DeleteGameRequest() {
        super(5);
    }

    @Override
    protected final void send(ObjectMap parameters) {
        final WebService webService = WebService.getInstance();
        // params must hold a Long under gameId; a missing entry or any other type throws on the
        // cast or unboxing.
        final long gameId = (Long) parameters.get("gameId");
        WebService.send("games/" + webService.authToken + "/" + gameId,
                "DELETE", this);
    }

    @Override
    protected final Object parseResponse(JsonValue jsonData) {
        return null;
    }
}
