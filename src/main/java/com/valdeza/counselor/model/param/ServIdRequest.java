/*
 * Wraps one service id for requests that need nothing else.
 */
package com.valdeza.counselor.model.param;

public class ServIdRequest {
    public  long servId;
}
