/*
 * Standalone event that does not extend BaseEvent. Its constructor sets both fields, pairing a
 * Category with an int listNum.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.Category;

public class TabFragEvent {
    public Category categor;
    public int listNum;

    public TabFragEvent(Category categor, int listNum) {
        this.categor = categor;
        this.listNum = listNum;
    }
}
