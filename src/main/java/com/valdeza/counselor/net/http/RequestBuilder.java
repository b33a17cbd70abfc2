/*
 * url() stores the address and returns this so calls can chain; url is null until it is called.
 */
package com.valdeza.counselor.net.http;

/**
 * Collects the address of a request.
 */
public abstract class RequestBuilder {
    protected String url;

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }
}
