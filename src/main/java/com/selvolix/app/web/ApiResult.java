package com.selvolix.app.web;

import com.badlogic.gdx.f;
import com.badlogic.gdx.utils.h;

public final class ApiResult<T> {

    public final T data;

    public final boolean success;

    public final String errorMessage;

    public ApiResult(boolean success, T data, String errorMessage) {
        this.success = success;
        this.data = data;
        // A failure always carries a message: a null or empty one becomes the localised
        // unknown-error text. A success keeps its message as given.
        if (!success && (errorMessage == null
                || errorMessage.isEmpty())) {
            this.errorMessage = h.a(f.e.b("i18n/StringsBundle")).a("CommonUnknownErrorMessage");
        } else {
            this.errorMessage = errorMessage;
        }
    }
}
