/*
 * Carries one ServiceOrder with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.ServiceOrder;

public class ServiceOrderGetEvent extends BaseEvent {

    public ServiceOrder servOrderObj;
}
