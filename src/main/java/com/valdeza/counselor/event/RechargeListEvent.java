/*
 * Carries a list of Float values with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import java.util.List;

public class RechargeListEvent extends BaseEvent {

    public List<Float> dataList;
}
