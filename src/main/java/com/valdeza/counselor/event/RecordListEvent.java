/*
 * Carries a page of Record with an end flag, using default construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.Record;

import java.util.List;

public class RecordListEvent extends BaseEvent {
    public boolean end;
    public List<Record> records;
}
