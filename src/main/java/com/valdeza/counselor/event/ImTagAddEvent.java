/*
 * Has no fields; the int constructor forwards a result code to BaseEvent.
 */
package com.valdeza.counselor.event;

public class ImTagAddEvent extends BaseEvent {

    public ImTagAddEvent() {
    }

    public ImTagAddEvent(int resultCode) {
        super(resultCode);
    }

}
