/*
 * Adds nothing to BaseEvent; only its type sets it apart.
 */
package com.valdeza.counselor.event;

public class PhoneChangeEvent extends BaseEvent {

    // 修改手机号成功后的Event
}
