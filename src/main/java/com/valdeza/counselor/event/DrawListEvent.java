/*
 * Carries a list of plain strings in the drawTypeList field.
 */
package com.valdeza.counselor.event;

import java.util.List;

public class DrawListEvent extends BaseEvent {
    public List<String> drawTypeList;
}
