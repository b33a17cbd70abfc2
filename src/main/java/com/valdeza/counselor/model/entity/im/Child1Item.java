/*
 * Wraps a TagUserInfo1 with a check flag as one row of a multi-type expandable list. It reports
 * view type 2 and level 2, one level below Group1Item.
 */
package com.valdeza.counselor.model.entity.im;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.counselor.model.entity.contact.TagUserInfo1;

public class Child1Item implements MultiItemEntity {
    public TagUserInfo1 tagUserInfo1;
    public boolean isCheck;

    /**
     * Type 2 lets a multi-type adapter choose a different layout from Group1Item, which returns 1.
     */
    @Override
    public int getItemType() {
        return  2;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public TagUserInfo1 getTagUserInfo1() {
        return tagUserInfo1;
    }

    public void setTagUserInfo1(TagUserInfo1 tagUserInfo1) {
        this.tagUserInfo1 = tagUserInfo1;
    }


    /**
     * Level 2 places this row beneath Group1Item rows, which report level 1.
     */
    public int getLevel() {
        return 2;
    }
}
