/*
 * Carries a list of DynamicData entries plus a boolean end flag.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.doctor.DynamicData;

import java.util.List;

public class DynamicListEvent extends BaseEvent {
    public List<DynamicData> dataList;
    public boolean end;
}
