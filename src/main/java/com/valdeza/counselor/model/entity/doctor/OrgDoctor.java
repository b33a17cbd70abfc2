/*
 * Presents a department and its doctors as one group item, with the doctors as its children.
 */
package com.valdeza.counselor.model.entity.doctor;

import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.model.entity.im.GroupItem;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class OrgDoctor extends GroupItem {
    public String departmentName;
    public List<UserInfo> doctorList;

    @Override
    public String getGroupName() {
        return departmentName;
    }

    @Override
    public int childCount() {
        // Treats a null doctorList as zero children.
        return doctorList == null ? 0 : doctorList.size();
    }

    @Override
    public List<ChildItem> getChild() {
        List<ChildItem> result = new ArrayList<>();
        // Returns a new list each call, empty when there are no doctors, so callers cannot change
        // doctorList through it.
        if (childCount() > 0) {
            result.addAll(doctorList);
        }
        return result;
    }

}
