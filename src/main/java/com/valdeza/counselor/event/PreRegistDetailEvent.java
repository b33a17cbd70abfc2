/*
 * Carries one PerRegistInfo with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.PerRegistInfo;

public class PreRegistDetailEvent extends BaseEvent {

    public PerRegistInfo perRegistObj;
}
