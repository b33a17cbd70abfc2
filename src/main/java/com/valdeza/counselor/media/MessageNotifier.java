/*
 * Posts a system notification for each incoming instant message while the app is in the
 * background. Its one instance subscribes to MessageEvent when it is built, and every update
 * carrying a TIMMessage is turned into an app Message through MessageFactory. Group tips, custom
 * messages that opt out, the user's own messages, messages whose receive option is set to not
 * notify, and conversation types other than group or one-to-one are all skipped. Whether the app
 * counts as background comes from AppForegroundMonitor.
 */
package com.valdeza.counselor.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.MessageEvent;
import com.valdeza.counselor.model.entity.tim.CustomMessage;
import com.valdeza.counselor.model.entity.tim.GroupTipMessage;
import com.valdeza.counselor.model.entity.tim.Message;
import com.valdeza.counselor.model.entity.tim.MessageFactory;
import com.valdeza.counselor.ui.activity.DoctorMainActivity;
import com.valdeza.counselor.util.AppIconProvider;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

public class MessageNotifier implements Observer {

    private static final String TAG = MessageNotifier.class.getSimpleName();
    private static MessageNotifier instance = new MessageNotifier();

    private MessageNotifier(){
        // The subscription happens in the constructor, so notifications only start once
        // getInstance() has loaded this class.
        MessageEvent.getInstance().addObserver(this);
    }

    public static MessageNotifier getInstance(){
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        if(observable instanceof MessageEvent){
            // Update data is cast to TIMMessage without a type check, so MessageEvent has to post
            // only TIMMessage objects (or null, which is ignored).
            TIMMessage message = (TIMMessage) data;
            if(message != null){
                showNotification(message);
            }
        }
    }

    private void showNotification(TIMMessage message){
        // A null result means the factory has no app type for this message, and then no
        // notification is shown.
        Message msg = MessageFactory.getMessage(message);
        if(msg == null) return;
        /*
        * 当为group tip消息时，不显示notification
        * */
        if(msg instanceof GroupTipMessage)
            return;

        // Defaults to true, so every message type other than CustomMessage notifies unless a later
        // check rejects it.
        boolean isNotification = true;
        /*
        * 如果有customized message，判断是否设置要notify
        * */
        if(msg instanceof CustomMessage){
            isNotification = ((CustomMessage) msg).isNotification();
        }

        String sender;
        String summary;
        // Every condition must hold. For example, a group message from someone else with normal
        // receive options arriving while the app is foreground gets no notification, because
        // isForeground() is true.
        if (message != null && !AppForegroundMonitor.getInstance().isForeground() &&
                (message.getConversation().getType() == TIMConversationType.Group
                        || message.getConversation().getType() == TIMConversationType.C2C)
                && !message.isSelf()
                && message.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify
                && isNotification){
            sender = message.getSenderProfile().getNickName();
            // When the sender has no nickname, it falls back to the sender value from the app
            // Message.
            if (TextUtils.isEmpty(sender)) sender = msg.getSender();
            summary = msg.getSummary();

            Log.d(TAG, "recv msg "+sender+"---"+summary);
            //处于后台
            NotificationManager mNotificationManager = (NotificationManager) ISATApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ISATApplication.getInstance());

            Intent intent = new Intent(ISATApplication.getInstance(), DoctorMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tapping opens DoctorMainActivity; CLEAR_TOP with SINGLE_TOP reuses an existing
            // instance on the stack instead of stacking a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(ISATApplication.getInstance(), 0, intent, 0);
            mBuilder.setContentTitle(sender)//设置通知栏标题
                    .setContentText(summary)
                    .setContentIntent(contentIntent) //设置通知栏点击意图
                    .setTicker(sender+":"+summary) //通知首次出现在通知栏，带上升动画效果的
                    .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                    .setDefaults(Notification.DEFAULT_ALL)//设置默认的提示音，振动方式，灯光
                    .setSmallIcon(AppIconProvider.getIcon());//设置通知小ICON;
            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL; //通知被点击后，自动消失
            // A fixed id of 1 is used, so each new notification replaces the one before it, and
            // only the latest message stays visible.
            mNotificationManager.notify(1,notification);//通过通知管理器来发起通知

        }
    }
}
