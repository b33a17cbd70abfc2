/*
 * Paged application list filter with status, goods type, customer and organization fields. The
 * constructor presets acceptId and serverId to the logged-in user id, and statusType starts at
 * zero.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

/**
 * 申请列表
 */

public class OrderListRequest extends PageRequest {

    public  long statusType;

    public String status;

    public long goodsType;
    public long customerId;
    public long orgId;
    public long acceptId ;

    public  long servId;
    public long serverId;



    public OrderListRequest() {
           acceptId= ISATApplication.getLoginUserId();
        serverId= ISATApplication.getLoginUserId();
    }
}
