/*
 * Each get() call returns a new GetRequestBuilder, typed as its base class.
 */
package com.valdeza.counselor.net.http;

/**
 * Entry point for plain HTTP calls outside the JSON services (e.g. downloading the update apk).
 */
public class HttpManager {

    public static RequestBuilder get() {
        return new GetRequestBuilder();
    }
}
