package com.selvolix.app.web.request;

import com.badlogic.gdx.m;
import com.badlogic.gdx.utils.b_2;
import com.badlogic.gdx.utils.k;
import com.badlogic.gdx.utils.l;
import com.selvolix.app.web.ApiResult;
import com.selvolix.app.web.WebCallbacks;

public abstract class ApiRequest<T>
        implements m.c
{
    private boolean failed = false;

    public final int kind;

    private WebCallbacks.RequestFactory callback;

    public b_2<String, Object> params;

    public String label;

    public ApiRequest(int kind) {
        this.kind = kind;
    }

    /**
     * Stores params and callback before send, because the response handler reads the callback.
     */
    public final void start(b_2<String, Object> params, WebCallbacks.RequestFactory callback)
    {
        this.params = params;
        this.callback = callback;
        send(params);
    }

    protected abstract void send(b_2<String, Object> params);

    protected abstract T parseResponse(l json);

    @Override
    public final void a(m.b response)
    {
        int statusCode = response.b().a;
        String res = response.a();
        com.badlogic.gdx.f.a.c("WebService", "Response: " + label);
        com.badlogic.gdx.f.a.c("WebService", "Status code: " + statusCode);
        com.badlogic.gdx.f.a.c("WebService", "Content: " + res);

        // Only status 200 counts as success; any other code reads the error field of the body
        // instead.
        boolean success = statusCode == 200;

        T data = null;
        String errorMessage = null;
        try
        {
            k parser = new k();
            l value = parser.a(res);
            if (success)
            {
                if (value != null) {
                    // A successful body that parses to null leaves data null.
                    data = parseResponse(value);
                }
            }
            else {
                // If a failed body parses to null, this throws, and the catch turns it into a
                // parse failure with that exception's message.
                errorMessage = value.b("error");
            }
        }
        catch (Exception exception)
        {
            com.badlogic.gdx.f.a.a("WebService", "Can't parse json", exception);
            errorMessage = exception.getMessage();
            // A response that can't be read counts as a failure
            success = false;
            failed = true;
        }
        // The callback is cleared after one delivery.
        callback.deliver(this, new ApiResult(success, data, errorMessage));
        callback = null;
    }

    @Override
    public final void a(Throwable throwable)
    {
        // failed is also set by a parse error, so a failure report after that is not delivered a
        // second time.
        if (!failed)
        {
            com.badlogic.gdx.f.a.a("WebService", "Request failed: " + label, throwable);
            callback.deliver(this, new ApiResult(false, null, throwable.getMessage()));
            failed = true;
        }
    }
}
