/*
 * Carries one public sign id, which the only constructor requires.
 */
package com.valdeza.counselor.model.param;

public class SignDetailRequest {
    public long signId;

    public SignDetailRequest(long signId) {
        this.signId = signId;
    }
}
