/*
 * Request for an IM status keyed by details, user and doctor ids.
 */
package com.valdeza.counselor.model.param;

public class ImStatusRequest {
    public String detailsId;
    public long userId;
    public long docId;//微课业务需要
}
