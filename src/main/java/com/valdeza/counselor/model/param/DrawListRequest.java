/*
 * Draw list request in which drawObj comes from the constructor and busiType is preset.
 */
package com.valdeza.counselor.model.param;

public class DrawListRequest {
    public long drawObj;
    public long busiType = 1000103102;

    public DrawListRequest(long drawObj) {
        this.drawObj = drawObj;
    }
}
