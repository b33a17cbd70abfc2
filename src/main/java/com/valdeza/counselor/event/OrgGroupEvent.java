/*
 * Carries a single OrgGroup with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.org.OrgGroup;

public class OrgGroupEvent extends BaseEvent {

    public OrgGroup deptObj;
}
