/*
 * xUtils-stored tab definition keyed by a tabId the database does not generate. It carries a sort
 * position, a name, a focus flag that defaults to true, and an isSort value.
 */
package com.valdeza.counselor.model.entity.news;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TAB_INFO")
public class TabInfo implements Comparable<TabInfo> {
    @Column(name = "tabId", isId = true, autoGen = false)
    public long tabId;
    @Column(name = "sort")
    public int sort;        //排序
    @Column(name = "tabName")
    public String tabName;
    @Column(name = "focus")
    public boolean focus = true;
    @Column(name = "isSort")
    public int isSort;


    // 按 sort 降序排列
    @Override
    public int compareTo(TabInfo another) {
        // Example: a tab with sort 5 compares as -1 against one with sort 3, so it is placed
        // first.
        if (another.sort > this.sort) {
            return 1;
        } else if (another.sort < this.sort) {
            return -1;
        }
        return 0;
    }
}
