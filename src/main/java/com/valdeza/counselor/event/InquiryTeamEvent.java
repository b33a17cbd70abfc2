/*
 * Carries a list of InquiryTeam entries in dataList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.InquiryTeam;

import java.util.List;

public class InquiryTeamEvent extends BaseEvent {
    public List<InquiryTeam> dataList;
}
