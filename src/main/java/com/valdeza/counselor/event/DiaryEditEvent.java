/*
 * Event carrying one HealthDiary as data beside BaseEvent's fields.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.HealthDiary;

public class DiaryEditEvent extends BaseEvent{
    public HealthDiary data;
}
