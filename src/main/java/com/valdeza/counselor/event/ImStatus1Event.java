/*
 * Carries an isTalk flag, orderid, status and a deadTime string.
 */
package com.valdeza.counselor.event;

public class ImStatus1Event extends BaseEvent {
    public boolean isTalk;
    public long orderid;
    public String deadTime;
    public long status;
}
