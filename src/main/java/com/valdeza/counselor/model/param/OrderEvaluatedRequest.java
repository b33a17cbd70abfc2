/*
 * Paged customer-evaluation list query with busiType preset to a fixed code; the target user and
 * business id start at zero.
 */
package com.valdeza.counselor.model.param;

/**
 * 顾客评价列表
 */

public class OrderEvaluatedRequest extends PageRequest {
    public long userTo;
    public long busiId;
    public long busiType=1000106105;
}
