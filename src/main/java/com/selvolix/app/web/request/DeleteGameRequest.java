package com.selvolix.app.web.request;

import com.badlogic.gdx.utils.b_2;
import com.badlogic.gdx.utils.l;
import com.selvolix.app.WebService;

public final class DeleteGameRequest extends ApiRequest<Object> {

    public DeleteGameRequest() {
        super(5);
    }

    @Override
    protected final void send(b_2 parameters) {
        final WebService webService = WebService.getInstance();
        // params must hold gameId as a Long; a missing one makes unboxing throw
        // NullPointerException, another type throws ClassCastException.
        final long gameId = (Long) parameters.a("gameId");
        WebService.send("games/" + webService.authToken + "/" + gameId,
                "DELETE", this);
    }

    @Override
    protected final Object parseResponse(l jsonData) {
        return null;
    }
}
