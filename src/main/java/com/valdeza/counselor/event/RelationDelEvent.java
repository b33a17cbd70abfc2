/*
 * Carries a single groupId string with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

public class RelationDelEvent extends BaseEvent {

    public String groupId;
}
