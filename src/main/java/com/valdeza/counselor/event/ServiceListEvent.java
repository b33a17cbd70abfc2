/*
 * Carries an ArrayList of GoodsSnapInfo, declared as the concrete type rather than List.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.GoodsSnapInfo;

import java.util.ArrayList;

public class ServiceListEvent extends BaseEvent {
    public ArrayList<GoodsSnapInfo> goodsSnapList;
}
