/*
 * Updates the remark and description text for one user id.
 */
package com.valdeza.counselor.model.param;

/**
 * description：修改备注
 */

public class RemarkUpdateRequest {

    public String remarks;
    public String describe;
    public long userid;
}
