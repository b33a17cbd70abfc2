/*
 * Exposes a named group of users to the group-and-child contact structure. The group's display
 * name is `serverName`, and its children are the `UserInfo` entries in `dataList`.
 */
package com.valdeza.counselor.model.entity.contact;

import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.model.entity.im.GroupItem;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfo extends GroupItem {
    public String serverName;
    public List<UserInfo> dataList;

    @Override
    public String getGroupName() {
        return serverName;
    }

    @Override
    public int childCount() {
        // A null `dataList` counts as zero children, so callers never have to check for null.
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public List<ChildItem> getChild() {
        // Returns a new list on each call, so adding to or removing from the result leaves
        // `dataList` unchanged. A null or empty `dataList` gives an empty list.
        List<ChildItem> list = new ArrayList<>();
        if (childCount() > 0) {
            list.addAll(dataList);
        }
        return list;
    }
}
