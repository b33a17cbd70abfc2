/*
 * Paged order-list filter. The constructor sets both acceptId and serverId to the logged-in user's
 * id, so a fresh request is scoped to that user unless the caller overwrites them.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

/**
 * 申请列表
 */

public class OrderList1Request extends PageRequest {

    public long orgId;
    public long acceptId ;
    public long serverId;
    public String status;
    public long goodsType;
    public long customerId;
    public long servId;
    public OrderList1Request() {
        // Both ids come from the same login lookup at construction time.
        acceptId= ISATApplication.getLoginUserId();
        serverId= ISATApplication.getLoginUserId();
    }
}
