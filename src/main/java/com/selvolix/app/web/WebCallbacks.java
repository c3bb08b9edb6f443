/*
 * Holds the callback interface that creates requests by kind and receives their results.
 */
package com.selvolix.app.web;

import com.selvolix.app.web.request.ApiRequest;

public final class WebCallbacks {

    public interface RequestFactory {

        ApiRequest create(int kind);

        void deliver(ApiRequest request, ApiResult result);
    }
}
