/*
 * Level-1 header row in a two-level tag list. It extends the library's expandable item typed on
 * Child1Item and adds a check flag, a parent name, a child count, a tag type, and its own
 * Child1Item and TagInfo1 lists. Item type 1 and level 1 place it between GroupItem rows (type and
 * level 0) and Child1Item rows (type 2, level 2).
 */
package com.valdeza.counselor.model.entity.im;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.counselor.model.entity.contact.TagInfo1;

import java.util.List;

//2级标签的标签医生对象
public class Group1Item extends AbstractExpandableItem<Child1Item> implements MultiItemEntity {
    private boolean isCheck = false;
    public int type;
    private List<Child1Item> child1Items;
    private String parentName;
    private int childNum;
    private int tagtype;
    private List<TagInfo1> tagInfo1;

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 1;
    }


    /**
     * childNum is stored exactly as set and is not computed from child1Items, so the two can
     * disagree unless callers keep them in step.
     */
    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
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

    public List<TagInfo1> getTagInfo1() {
        return tagInfo1;
    }

    public void setTagInfo1(List<TagInfo1> tagInfo1) {
        this.tagInfo1 = tagInfo1;
    }

    public List<Child1Item> getChild1Items() {
        return child1Items;
    }

    /**
     * Only assigns this field. It does not touch the sub-item list inherited from
     * AbstractExpandableItem.
     */
    public void setChild1Items(List<Child1Item> child1Items) {
        this.child1Items = child1Items;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

}
