/*
 * Adds nothing to BaseEvent; only its type sets it apart.
 */
package com.valdeza.counselor.event;

public class RecordsDeleteEvent extends BaseEvent {

    /*
    删除一条记录时
     */
}
