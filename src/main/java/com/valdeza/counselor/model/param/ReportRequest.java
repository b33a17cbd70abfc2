/*
 * Report of one item, fixed at construction by an id and an int type.
 */
package com.valdeza.counselor.model.param;

/**
 * 举报
 */

public class ReportRequest {

    public ReportRequest(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public long id;
    public int type;

}
