/*
 * Top-level row for an expandable multi-type list built on AbstractExpandableItem, with Group1Item
 * children. It carries a name, an int tag type, a checked flag and its own list of group items.
 */
package com.valdeza.counselor.model.entity.im;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TopItem extends AbstractExpandableItem<Group1Item>
        implements MultiItemEntity {
    private boolean isCheck =false;
    private int tagtype;
    private String parentName;
    private List<Group1Item> groupItems;

    public List<Group1Item> getGroupItems() {
        return groupItems;
    }

    public int getTagtype() {
        return tagtype;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setTagtype(int tagtype) {
        this.tagtype = tagtype;
    }

    public void setGroupItems(List<Group1Item> groupItems) {
        this.groupItems = groupItems;
    }
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * getItemType and getLevel both return 0 whatever tagtype holds, so every TopItem shares one
     * view type and sits at the outermost level of the list.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
