package com.valdeza.counselor.model.param;

/**
 * orderId means a different record depending on the business type: the booking ID for one, the
 * modified order ID for the other.
 */
public class AppointOpRequest {
    public long orderId;  //	预约订单,busi_type为30预约挂号ID,busi_type为31修改后的预约单ID
    public int opType;// 操作  0:取消预约(保留) 1:取消支付(退钱),2:删除(清除记录),3:已去医院,4:已完结,5:别人替我取消 6:医生手动完结订单(预约暂无此功能) 7: 消息推送

}
