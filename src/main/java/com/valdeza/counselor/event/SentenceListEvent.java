/*
 * Carries a list of SentenceInfo with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.SentenceInfo;

import java.util.List;

public class SentenceListEvent extends BaseEvent {

    public List<SentenceInfo> dataList;
}
