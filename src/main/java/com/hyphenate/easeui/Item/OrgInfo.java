/*
 * Plain data holder with only public fields, no methods and no Parcelable support, so callers read
 * and assign the fields directly.
 */
package com.hyphenate.easeui.Item;

import java.util.List;

public class OrgInfo {
    public long orgId;
    public String orgNames;
    public String imAccount;
    public String tel;//电话
    public String entTypeName;//机构类别
    public double lat;//纬度
    public double lng;//经度
    public List<String> tagList;
    public String address;
    public String orgPubUrl;
    public String desp;
    public long signStatus;//签约状态
    public long isFav;//是否收藏
}
