/*
 * Uploads one game's state with a PUT to games/<token>/<gameId>, sending the game's JSON as the
 * body, and reads no data from the response.
 */
package com.selvolix.app.web.request;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.selvolix.app.WebService;
import com.selvolix.model.GameState;

public final class UpdateGameRequest extends ApiRequest<Object> {

    public UpdateGameRequest() {
        super(4);
    }

    @Override
    protected final void send(ObjectMap parameters) {
        final WebService webService = WebService.getInstance();
        // params must hold a GameState under game; its gameId also selects the URL.
        final GameState data = (GameState) parameters.get("game");
        WebService.sendWithBody("games/" + webService.authToken + "/" +
                        data.gameId,
                "PUT", data.toJson(), this);
    }

    @Override
    protected final Object parseResponse(JsonValue jsonData) {
        return null;
    }
}
