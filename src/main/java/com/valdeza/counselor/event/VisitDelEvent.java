/*
 * Event carrying the int delPosition, which reads 0 until assigned.
 */
package com.valdeza.counselor.event;

/**
 * 随访事件
 */

public class VisitDelEvent extends BaseEvent {
    public int delPosition;
}
