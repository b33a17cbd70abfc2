/*
 * Tells observers to reload when the IM client reports that its local data is ready, through one
 * lazily created instance.
 */
package com.valdeza.counselor.event;

import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.Observable;

/**
 * 刷新通知：IM 登录后本地数据就绪时告诉观察者重新加载
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static RefreshEvent instance;

    private RefreshEvent() {
        // Registration happens in the constructor, so the first getInstance call is what starts
        // listening.
        TIMManager.getInstance().setRefreshListener(this);
    }

    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    @Override
    public void onRefresh() {
        setChanged();
        // Sent without an argument, so observers receive null as the data.
        notifyObservers();
    }
}
