/*
 * Field bag for changing an online service switch: user, goods type, type, a price switch array
 * and a float price.
 */
package com.valdeza.counselor.model.param;

/**
 * 修改在线服务开关
 */
public class OnlineServiceRequest {
    public long userId;
    public long goodsType;
    public int type;
    public int[] priceSwitch;
    public float price;
}
