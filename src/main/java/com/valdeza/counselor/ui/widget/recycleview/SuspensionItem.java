/*
 * Contract through which the contact lists and SuspensionDecoration read items: the tag and the
 * show flag drive the grouped headers, and the other getters supply each row's display fields.
 */
package com.valdeza.counselor.ui.widget.recycleview;

import com.valdeza.counselor.model.entity.contact.TagInfo;

import java.util.List;

/**
 * A contact-like list item: what the contact lists show of it, and the letter it is grouped under
 * (the suspension header).
 */
public interface SuspensionItem {
    String getSuspensionTag();

    boolean isShowSuspension();

    long getUserId();

    long getSysType();

    String getIMName();

    String getIMPhoto();

    String getIMAccount();

    String getIMDesc();

    int getDefaultRes();

    String getSetName();

    String getTitlesName();

    String getofficeTypeName();

    List<TagInfo> tagList();
}
