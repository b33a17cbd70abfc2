/*
 * Carries a list of AdvPic entries from the org model.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.org.AdvPic;

import java.util.List;

public class GetOrgAdvEvent extends BaseEvent {
    public List<AdvPic> advList;
}
