/*
 * Carries drawId, evaId and servId, plus constant CHANGE_COMMENT_STATUS equal to 2.
 */
package com.valdeza.counselor.event;

public class EvaEvent extends BaseEvent {
    public final static int CHANGE_COMMENT_STATUS = 2;
    public long drawId;
    public long evaId;
    public long servId;
}
