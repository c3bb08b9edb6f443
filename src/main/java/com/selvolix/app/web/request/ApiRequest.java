/*
 * Base for one web call: start stores the parameters and callback, then lets the subclass send,
 * passing this object as the HTTP response listener. A response is logged, parsed as JSON and
 * handed to the callback as an ApiResult; a transport failure delivers a failed result instead.
 */
package com.selvolix.app.web.request;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.selvolix.app.web.ApiResult;
import com.selvolix.app.web.WebCallbacks;

public abstract class ApiRequest<T>
        implements Net.HttpResponseListener
{
    private boolean failed = false;

    public final int kind;

    private WebCallbacks.RequestFactory callback;

    public ObjectMap<String, Object> params;

    public String label;

    public ApiRequest(int kind) {
        this.kind = kind;
    }

    /**
     * Use start rather than send, because the callback must be set before any response arrives.
     */
    public final void start(ObjectMap<String, Object> params, WebCallbacks.RequestFactory callback)
    {
        this.params = params;
        this.callback = callback;
        send(params);
    }

    protected abstract void send(ObjectMap<String, Object> params);

    protected abstract T parseResponse(JsonValue json);

    @Override
    public final void handleHttpResponse(Net.HttpResponse response)
    {
        int statusCode = response.getStatus().getStatusCode();
        String res = response.getResultAsString();
        Gdx.app.log("WebService", "Response: " + label);
        Gdx.app.log("WebService", "Status code: " + statusCode);
        Gdx.app.log("WebService", "Content: " + res);

        // Only status 200 counts as success; any other code, 201 or 204 included, is handled as an
        // error.
        boolean success = statusCode == 200;

        T data = null;
        String errorMessage = null;
        try
        {
            JsonReader parser = new JsonReader();
            JsonValue value = parser.parse(res);
            if (success)
            {
                // If parsing yields null, data stays null and the result still counts as a
                // success.
                if (value != null) {
                    data = parseResponse(value);
                }
            }
            else {
                // On an error status the body's "error" field becomes the message; when it is
                // absent, ApiResult substitutes its generic text.
                errorMessage = value.getString("error", null);
            }
        }
        catch (Exception exception)
        {
            Gdx.app.error("WebService", "Can't parse json", exception);
            errorMessage = exception.getMessage();
            // A response that can't be read counts as a failure
            success = false;
            // Setting failed turns a later failed() call into a no-op, so the callback gets at
            // most one failure delivery.
            failed = true;
        }
        callback.deliver(this, new ApiResult(success, data, errorMessage));
        // Cleared after delivery so this request no longer holds on to the receiver.
        callback = null;
    }

    @Override
    public final void failed(Throwable throwable)
    {
        if (!failed)
        {
            Gdx.app.error("WebService", "Request failed: " + label, throwable);
            callback.deliver(this, new ApiResult(false, null, throwable.getMessage()));
            failed = true;
        }
    }

    /** No request is cancelled. */
    @Override
    public final void cancelled()
    {
    }
}
