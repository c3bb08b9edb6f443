/*
 * Fetches the games for the stored token with a GET and builds a GameState from the JSON response.
 */
package com.selvolix.app.web.request;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.selvolix.app.WebService;
import com.selvolix.model.GameState;

public final class GetGamesRequest extends ApiRequest<GameState> {

    public GetGamesRequest() {
        super(3);
    }

    @Override
    protected final void send(ObjectMap parameters) {
        // The parameters are ignored; only the stored token selects what is fetched.
        WebService.send("games/" + WebService.getInstance().authToken, "GET", this);
    }

    @Override
    protected final GameState parseResponse(JsonValue jsonData) {
        return new GameState(jsonData);
    }
}
