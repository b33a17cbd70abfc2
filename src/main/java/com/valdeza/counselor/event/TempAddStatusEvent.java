/*
 * Event carrying a single long status value, which is zero until assigned.
 */
package com.valdeza.counselor.event;

/**
 * 模板事件
 */
public class TempAddStatusEvent extends BaseEvent{
    public long status;
}
