/*
 * Standalone event that does not extend BaseEvent. It holds an int type, a tabId and a groupType,
 * and the constructor overload chosen decides which field is set.
 */
package com.valdeza.counselor.event;

/**
 * 切换tab事件
 */

public class TabChangeEvent {
    public final static int MESSAGE_NUM = 1024;

    public final static int MINE_HEALTH = 1025;

    public int type;
    public long tabId;
    public long groupType;


    /**
     * A long argument such as 5L lands here and sets tabId; an int literal such as 5 picks the int
     * overload instead.
     */
    public TabChangeEvent(long tabId) {
        this.tabId = tabId;
    }

    public TabChangeEvent(int type) {
        this.type = type;
    }
}
