/*
 * Abstract top-level row of an expandable list whose children are ChildItem objects. Subclasses
 * supply the child list, the group name and the child count. This class keeps a check flag, a
 * parent name and a tag type, and reports type 0 at level 0 so the adapter can tell it apart from
 * child rows.
 */
package com.valdeza.counselor.model.entity.im;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class GroupItem extends AbstractExpandableItem<ChildItem> implements MultiItemEntity {
    /**
     * Starts unchecked, and only setCheck changes it.
     */
    private boolean isCheck = false;

    public int type;
    private String parentName;
    private int tagtype;

    public abstract List<ChildItem> getChild();

    public abstract String getGroupName();

    public abstract int childCount();

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }



    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getTagtype() {
        return tagtype;
    }

    public void setTagtype(int tagtype) {
        this.tagtype = tagtype;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }


}
