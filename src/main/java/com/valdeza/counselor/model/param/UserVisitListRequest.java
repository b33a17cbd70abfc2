/*
 * PageRequest subclass that adds only a user id.
 */
package com.valdeza.counselor.model.param;

public class UserVisitListRequest extends PageRequest{
    public long userId;
}
