/*
 * Declares no members beyond those inherited from BaseEvent.
 */
package com.valdeza.counselor.event;

public class HealthDiaryAddEvent extends BaseEvent {
}
