/*
 * Carries a list of plain strings in the keys field.
 */
package com.valdeza.counselor.event;

import java.util.List;

public class HotKeysEvent extends BaseEvent {
    public List<String> keys;
}
