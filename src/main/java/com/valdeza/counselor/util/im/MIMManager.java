/*
 * The object holds no state of its own. Creating it is the whole start-up, done in the
 * constructor, and the static field keeps that from happening twice.
 */
package com.valdeza.counselor.util.im;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.media.AppForegroundMonitor;
import com.valdeza.counselor.media.MessageNotifier;
import com.valdeza.counselor.model.entity.tim.GroupInfo;

/**
 * 腾讯 IM 登录后启动应用一侧的 IM 部件：前后台判断、新消息通知和群缓存。只在第一次 getInstance 时启动。
 */
public class MIMManager {

    private static MIMManager instance;

    private MIMManager() {
        // MessageNotifier notifies only while the app is in the background, which
        // AppForegroundMonitor learns from the activity lifecycle.
        ISATApplication.getInstance().registerActivityLifecycleCallbacks(AppForegroundMonitor.getInstance());
        MessageNotifier.getInstance();
        // The notifier and the group cache are created only for their side effects, and the
        // objects returned are not kept.
        GroupInfo.getInstance();
    }

    /**
     * synchronized stops two threads from both seeing null and registering the callbacks twice.
     */
    public static synchronized MIMManager getInstance() {
        if (instance == null) {
            instance = new MIMManager();
        }
        return instance;
    }
}
