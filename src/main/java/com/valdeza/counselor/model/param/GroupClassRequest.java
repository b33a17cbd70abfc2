/*
 * Request placing a group within an organisation at a sort position.
 */
package com.valdeza.counselor.model.param;

public class GroupClassRequest {
    public long orgId;// 机构id
    public long groupId;// 群族id
    public long sortType;//排序位置
}
