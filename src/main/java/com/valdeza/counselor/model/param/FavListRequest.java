/*
 * Favourites list query by favourite type and business type; the no-argument constructor leaves
 * both at 0 for later assignment.
 */
package com.valdeza.counselor.model.param;

public class FavListRequest {
    public long favType;//busiType=1000103107-1000103109时favType=1000508001-1000508002,最新改为   0:文章 1:直播 2:问诊
    public long busiType;//	业务id  1000103107-1000103109

    public FavListRequest(long favType, long busiType) {
        this.favType = favType;
        this.busiType = busiType;
    }

    public FavListRequest() {

    }
}
