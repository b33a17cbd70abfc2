/*
 * Paged request for one doctor's list; the no-argument constructor leaves drId at zero but keeps
 * PageRequest's page 1, size 10.
 */
package com.valdeza.counselor.model.param;

/**
 * 心愿
 */
public class MindListRequest extends PageRequest {
    public long drId;

    public MindListRequest() {
    }

    public MindListRequest(long drId) {
        this.drId = drId;
    }
}
