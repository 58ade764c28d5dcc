/*
 * onFailure(String) drops the text and forwards to the no-argument onFailure, and onError ignores
 * the server's message; both do nothing unless overridden.
 */
package com.telrilio.base.api;

/**
 * An ApiCallback whose failure hooks default to doing nothing: subclasses override onSuccess and
 * only the hooks they need. A transport failure arrives at {@link #onFailure()}, with no text.
 */
public abstract class ApiCallbackAdapter<T> extends ApiCallback<T> {

    public ApiCallbackAdapter() {
        super();
    }

    public ApiCallbackAdapter(Class<T> resultClass) {
        super(resultClass);
    }

    @Override
    protected void onFailure(String msg) {
        onFailure();
    }

    public void onFailure() {
    }

    @Override
    protected void onError(String msg) {
    }
}
