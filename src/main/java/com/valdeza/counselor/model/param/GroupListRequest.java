package com.valdeza.counselor.model.param;

/**
 * 0 is circles and 1 is patients.
 */
public class GroupListRequest {
    public long groupType;//	群类型  0 = 圈子 1=患者
}
