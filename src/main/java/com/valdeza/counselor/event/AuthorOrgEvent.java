/*
 * Event delivering one author, one organization and an isFav value held as a long.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.OrgInfo;

/**
 * 作者 机构 属性
 */
public class AuthorOrgEvent extends BaseEvent {
    public AuthorInfo authorObj;
    public OrgInfo orgObj;
    public long isFav;
}
