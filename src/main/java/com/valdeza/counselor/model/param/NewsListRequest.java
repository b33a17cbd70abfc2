/*
 * Paged news list filter; every filter field starts unset, at zero or null, and is filled by the
 * caller before sending.
 */
package com.valdeza.counselor.model.param;

/**
 * description：资讯列表请求
 */

public class NewsListRequest extends PageRequest {
    public long tpId;
    public  long orgId;
    public long authorId;
    public String searchKey;
    public  String newsStyle;
    public  int type;

}
