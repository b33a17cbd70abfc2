/*
 * Plain event not derived from BaseEvent; its constructor stores an int type, with constants 1 and
 * 2 defined.
 */
package com.valdeza.counselor.event;

public class ImEvent {
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_FINISH = 2;
    public int type;

    public ImEvent(int type) {
        this.type = type;
    }

}
