/*
 * Same fields as OrderList1Request except customerId. The constructor fills acceptId and serverId
 * from the logged-in user id at creation time.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

/**
 * 申请列表
 */

public class OrderList2Request extends PageRequest {

    public long orgId;
    public long acceptId ;
    public long serverId;
    public String status;
    public long goodsType;
    public long servId;
    public OrderList2Request() {
        acceptId= ISATApplication.getLoginUserId();
        serverId= ISATApplication.getLoginUserId();
    }
}
