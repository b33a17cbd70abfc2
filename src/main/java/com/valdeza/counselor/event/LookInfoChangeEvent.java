/*
 * Has no fields and can only be built with a result code.
 */
package com.valdeza.counselor.event;

public class LookInfoChangeEvent extends BaseEvent {
    public LookInfoChangeEvent(int resultCode) {
        super(resultCode);
    }
}
