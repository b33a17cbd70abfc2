/*
 * Carries one PerRegistInfo with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.PerRegistInfo;

public class PreRegistAddEvent extends BaseEvent {

    public PerRegistInfo perRegistObj;
}
