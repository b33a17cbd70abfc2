/*
 * Carries a list of OrgGroup with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.org.OrgGroup;

import java.util.List;

public class OrgGroupListEvent extends BaseEvent {

    public List<OrgGroup> dataList;
}
