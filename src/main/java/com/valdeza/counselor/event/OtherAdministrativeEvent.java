/*
 * Carries a list of ImDocBookItem in otherList; the int constructor only forwards its argument to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.ImDocBookItem;

import java.util.List;

public class OtherAdministrativeEvent extends BaseEvent {
    public OtherAdministrativeEvent(){}

    public OtherAdministrativeEvent(int total) {
        super(total);
    }

    public List<ImDocBookItem> otherList;
}
