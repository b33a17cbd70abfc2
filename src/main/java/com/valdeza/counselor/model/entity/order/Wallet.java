/*
 * Holds the list of service support funds for one wallet.
 */
package com.valdeza.counselor.model.entity.order;

import java.util.List;

public class Wallet {
    public List<Fund> funds;//服务支持基金列表
}
