/*
 * Links an item id to its package, with name, note, amount and isHome.
 */
package com.valdeza.counselor.model.entity.sign;

/**对应套餐服务详情中的服务项目*/
public class PackItemInfo {
    public long packId;
    public long itemId;
    public String itemName;
    public String desp;//备注
    public long amount;
    public long isHome;
}
