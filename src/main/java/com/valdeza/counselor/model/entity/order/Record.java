package com.valdeza.counselor.model.entity.order;

public class Record {
    /**
     * 0 means account balance, 1 WeChat and 2 Alipay.
     */
    public int tradeMode;//交易方式（0SKE余额，1微信，2支付宝）
    public int direct;//转账方向（0入账，1出账，2转到银行卡）
    /**
     * Stored as a float, so amounts may carry binary rounding error; format before display.
     */
    public float money;//交易金额
    public String time;//交易时间
    public String desp;//交易描述
    public int tradeType;//交易类型
}
