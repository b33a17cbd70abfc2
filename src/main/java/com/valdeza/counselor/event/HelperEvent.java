/*
 * Carries a list of HelperItem entries in the list field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.HelperItem;

import java.util.List;

public class HelperEvent extends BaseEvent {
    public List<HelperItem> list;
}
