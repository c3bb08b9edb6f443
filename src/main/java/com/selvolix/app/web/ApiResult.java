/*
 * Carries the outcome of a web request: the parsed data, whether it succeeded, and an error
 * message.
 */
package com.selvolix.app.web;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

public final class ApiResult<T> {

    public final T data;

    public final boolean success;

    public final String errorMessage;

    public ApiResult(boolean success, T data, String errorMessage) {
        this.success = success;
        this.data = data;
        // A failure with a null or empty message gets the generic error text from
        // i18n/StringsBundle; a success keeps its message, even null.
        if (!success && (errorMessage == null
                || errorMessage.isEmpty())) {
            this.errorMessage = I18NBundle.createBundle(Gdx.files.internal("i18n/StringsBundle")).get("CommonUnknownErrorMessage");
        } else {
            this.errorMessage = errorMessage;
        }
    }
}
