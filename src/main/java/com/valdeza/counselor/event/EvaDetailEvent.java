/*
 * Carries one EvaDetail object in the evaObj field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.EvaDetail;

public class EvaDetailEvent extends BaseEvent {
    public EvaDetail evaObj;
}
