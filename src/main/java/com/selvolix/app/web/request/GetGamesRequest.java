package com.selvolix.app.web.request;

import com.badlogic.gdx.utils.b_2;
import com.badlogic.gdx.utils.l;
import com.selvolix.app.WebService;
import com.selvolix.model.GameState;

public final class GetGamesRequest extends ApiRequest<GameState> {

    public GetGamesRequest() {
        super(3);
    }

    @Override
    protected final void send(b_2 parameters) {
        WebService.send("games/" + WebService.getInstance().authToken, "GET", this);
    }

    @Override
    protected final GameState parseResponse(l jsonData) {
        return new GameState(jsonData);
    }
}
