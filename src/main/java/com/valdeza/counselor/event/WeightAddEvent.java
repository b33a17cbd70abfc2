/*
 * Event with no fields of its own; everything it holds comes from BaseEvent.
 */
package com.valdeza.counselor.event;

public class WeightAddEvent extends BaseEvent {
}
