/*
 * Carries a list of PackItemInfo with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.PackItemInfo;

import java.util.List;

public class PackItemListEvent extends BaseEvent {

    public List<PackItemInfo> dataList;
}
