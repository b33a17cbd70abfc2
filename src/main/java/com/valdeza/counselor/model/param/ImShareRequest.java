package com.valdeza.counselor.model.param;

import java.util.List;

/**
 * The meaning of id depends on shareType; accountTo may be a group ID.
 */
public class ImShareRequest {
    public long shareType;//分享类型 0=文章 1=直播
    public String accountTo;//不能为空，可以为群ID
    public long id;//居于shareType 分别为文章id或直播id
    public List<String> accounts;
}
