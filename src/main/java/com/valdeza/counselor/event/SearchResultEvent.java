/*
 * Carries OrgInfo and AuthorInfo result lists with an end flag, using default BaseEvent
 * construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.OrgInfo;

import java.util.List;

public class SearchResultEvent extends BaseEvent {

    public boolean end;

    public List<OrgInfo> orgInfoList;

    public List<AuthorInfo> newsAuthorList;
}
