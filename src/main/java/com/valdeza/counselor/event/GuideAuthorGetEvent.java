/*
 * Carries a single long authorId and nothing else beyond BaseEvent.
 */
package com.valdeza.counselor.event;

public class GuideAuthorGetEvent extends BaseEvent {
    public long authorId;
}
