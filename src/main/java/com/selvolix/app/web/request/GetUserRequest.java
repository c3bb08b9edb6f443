/*
 * Fetches this client's user record with a GET on users/<token> and maps its numeric fields into a
 * MoveCounter.
 */
package com.selvolix.app.web.request;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.selvolix.app.WebService;
import com.selvolix.model.MoveCounter;

public final class GetUserRequest extends ApiRequest<MoveCounter> {

    public GetUserRequest() {
        super(2);
    }

    @Override
    protected final void send(ObjectMap parameters) {
        WebService.send("users/" + WebService.getInstance().authToken, "GET", this);
    }

    @Override
    protected final MoveCounter parseResponse(JsonValue jsonData) {
        // getInt is called with no default, so a missing id, wins, losses, moves_count,
        // games_count or rating key throws, which ApiRequest turns into a failed result.
        final MoveCounter moveCounter = new MoveCounter(
                jsonData.getInt("id"),
                jsonData.getInt("wins"),
                jsonData.getInt("losses"),
                jsonData.getInt("moves_count"),
                jsonData.getInt("games_count"),
                jsonData.getInt("rating"));
        return moveCounter;
    }
}
