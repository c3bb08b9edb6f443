package com.selvolix.app.web.request;

import com.badlogic.gdx.utils.b_2;
import com.badlogic.gdx.utils.l;
import com.selvolix.app.WebService;
import com.selvolix.model.MoveCounter;

public final class GetUserRequest extends ApiRequest<MoveCounter> {

    public GetUserRequest() {
        super(2);
    }

    @Override
    protected final void send(b_2 parameters) {
        WebService.send("users/" + WebService.getInstance().authToken, "GET", this);
    }

    @Override
    protected final MoveCounter parseResponse(l jsonData) {
        final MoveCounter moveCounter = new MoveCounter(
                jsonData.d("id"),
                jsonData.d("wins"),
                jsonData.d("losses"),
                jsonData.d("moves_count"),
                jsonData.d("games_count"),
                jsonData.d("rating"));
        return moveCounter;
    }
}
