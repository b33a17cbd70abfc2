/*
 * Public-field holder keyed by sign id, item id and item index, with exe and plan strings and
 * numbers, an isHome number, and two string lists that stay null until set.
 */
package com.valdeza.counselor.model.param;

import java.util.List;

public class SignItemUpdateRequest {
    public long signId;
    public long itemId;
    public long itemIndex;
    public String exeTime;
    public String exeDesp;
    public long exeDr;
    public String planTime;
    public long planDr;
    public long isHome;
    public List<String> urlList;
    public List<String> imgList;
}
