/*
 * Follow or unfollow operation over a list of account strings within a group.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

/**
 * 关注 取消关注
 */

public class RelationAddRequest {
    public  long opType;
    public String groupId;
    public List<String> accounts;
}
