/*
 * Wraps a Retrofit Response so callers can read its status code, reason phrase and the full
 * response after the call failed.
 */
package com.videogo.pre.http.core.adapter.rxjava;

import retrofit2.Response;

/** A response whose HTTP status was not 2xx. */
public final class HttpException extends RuntimeException {
    private final int code;
    private final String message;
    /**
     * transient keeps the response out of Java serialization of the exception, so after
     * deserializing it is null.
     */
    private final transient Response<?> response;

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
        this.message = response.message();
        this.response = response;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Response<?> response() {
        return response;
    }
}
