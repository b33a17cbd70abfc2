/*
 * Empty class that, unlike most events here, does not extend BaseEvent.
 */
package com.valdeza.counselor.event;

public class IMStatusEvent {
}
