/*
 * The requester is created once, when the class loads, and every getInstance call returns that
 * same instance.
 */
package com.valdeza.counselor.network.api;

/**
 * Holds the one requester that presenters and dialogs share.
 */
public class ApiClient {
    private static final HttpRequester requester = new HttpRequester();

    public static HttpRequester getInstance() {
        return requester;
    }
}
