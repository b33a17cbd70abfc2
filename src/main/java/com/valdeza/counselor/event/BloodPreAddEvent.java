/*
 * Marker event with no fields of its own; all its data sits in BaseEvent.
 */
package com.valdeza.counselor.event;

public class BloodPreAddEvent extends BaseEvent {
}
