/*
 * Bundles a patient's name and sign count with their package list.
 */
package com.valdeza.counselor.model.entity.sign;

import java.util.List;

public class PTDataInfo {
    public String ptName;//患者名称
    public int ptSignNum;//患者签约单数量
    public List<PackInfo> packDataList;//套餐集合

}
