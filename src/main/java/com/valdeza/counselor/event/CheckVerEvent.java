/*
 * Event carrying a CheckVerRespData response object beside BaseEvent's result fields.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.CheckVerRespData;

public class CheckVerEvent extends BaseEvent {
    public CheckVerRespData verObj;
}
