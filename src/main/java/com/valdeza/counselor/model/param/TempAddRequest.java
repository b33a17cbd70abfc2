/*
 * Holds an org id, title, share type, tempId and a list of TempDetail items that stays null until
 * set.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.model.entity.followup.TempDetail;

import java.util.List;

public class TempAddRequest {
    public long orgId;
    public String title;
    public long shareType;
    public List<TempDetail> itemList;
    public long tempId;
}
