/*
 * Carries an image string and a ValueHolder with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.data.ValueHolder;

public class QREvent extends BaseEvent {
    public String img;
    public ValueHolder data;
}
