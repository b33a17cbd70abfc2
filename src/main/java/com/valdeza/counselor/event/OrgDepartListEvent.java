/*
 * Carries a list of Dict entries; the int constructor only forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.Dict;

import java.util.List;

public class OrgDepartListEvent extends BaseEvent {

    public OrgDepartListEvent(){}

    public OrgDepartListEvent(int total) {
        super(total);
    }

    public List<Dict> dataList;
}
