/*
 * Request fetching group info by a string group id.
 */
package com.valdeza.counselor.model.param;

public class GroupInfoRequest {
    public String groupId;
}
