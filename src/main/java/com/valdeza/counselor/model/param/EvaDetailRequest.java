/*
 * Request for one evaluation's detail, keyed by the constructor's evaId.
 */
package com.valdeza.counselor.model.param;

public class EvaDetailRequest {
    public long evaId;

    public EvaDetailRequest(long evaId) {
        this.evaId = evaId;
    }
}
