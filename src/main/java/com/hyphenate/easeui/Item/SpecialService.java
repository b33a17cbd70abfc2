/*
 * Holds a service record as public fields with no methods, including nested OrgInfo and UserInfo
 * objects and a list of PackContentItem entries. Unlike those entries, it is not Parcelable.
 */
package com.hyphenate.easeui.Item;

import java.util.List;

public class SpecialService {

    public long servId;
    public String servName;
    public String servImgUrl;
    public long servType;
    public String priceOri;
    public String teamImg;
    public String dealUser;
    public String price;
    public long acceptId;
    public String acceptName;
    public int status;
    public int contrlType;
    public String tags;
    public String desp;
    public String useProcess;
    public OrgInfo orgObj;
    public long ptId;
    public String ptName;
    public int days;
    public UserInfo basUserObj;
    public List<PackContentItem> servItemList;
    public String scopeCustom;
    public String content;


}
