/*
 * Pairs an account string with a list of TagInfo entries.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.model.entity.contact.TagInfo;

import java.util.List;

public class TagAddRequest {
    public String account;
    public List<TagInfo> tagList;
}
