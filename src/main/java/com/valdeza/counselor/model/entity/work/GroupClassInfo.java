/*
 * A read-only holder whose three string fields come only from parsing the reply; groupId names the
 * group that owns the category.
 */
package com.valdeza.counselor.model.entity.work;

/**
 * A category of a community group (listCategory); each becomes a tab of the group page.
 */
public class GroupClassInfo {
    private String categoryId;
    private String categoryName;
    private String groupId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getGroupId() {
        return groupId;
    }
}
