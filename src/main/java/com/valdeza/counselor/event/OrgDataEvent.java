/*
 * Carries three int counts with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

public class OrgDataEvent extends BaseEvent {

    public int numNews;

    public int numServ;

    public int numDr;
}
