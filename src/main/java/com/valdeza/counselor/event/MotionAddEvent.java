/*
 * Adds nothing to BaseEvent; only its type sets it apart.
 */
package com.valdeza.counselor.event;

public class MotionAddEvent extends BaseEvent {
}
