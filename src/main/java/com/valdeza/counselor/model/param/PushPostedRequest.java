/*
 * Wish wall post with user and group ids as longs, a description text and an image list.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

/**
 * description：心愿墙提交
 */

public class PushPostedRequest {
    public long userid;
    public long groupid;
    public String descdata;
    public List<String> imgList;
}
