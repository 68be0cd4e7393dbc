/*
 * Stand-in for OkGo's com.lzy.okgo.model.Response (not served).
 */
package com.lzy.okgo.model;

/**
 * Holds only a body and an exception, while OkGo's Response also keeps the raw call and response.
 */
public final class Response<T> {
    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(T body, Throwable exception) {
        return new Response<>(body, exception);
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
