/*
 * Event carrying one Wallet object in its public account field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.Wallet;

/**
 * 钱包事件
 *
 */
public class WalletEvent extends BaseEvent{
    public Wallet account;
}
