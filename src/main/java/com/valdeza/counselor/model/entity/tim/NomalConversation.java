/*
 * Pairs one contact row from the conversation-list reply with its local TIMConversation. The
 * public fields are filled from the server JSON. The conversation comes only through the
 * constructor, and because it is transient Gson neither writes it nor reads it. Views read getName
 * and getPhotoUrl rather than nick and faceUrl, so a contact without a nickname still shows
 * something.
 */
package com.valdeza.counselor.model.entity.tim;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.tencent.TIMConversation;

/**
 * 会话：服务器 imConversationList.mo 返回的对方信息，附带本地的 IM 会话
 */
public class NomalConversation {

    /** The local IM conversation; not part of the server data. */
    private transient TIMConversation conversation;

    public String account;      //对方帐号
    public String nick;
    public String faceUrl;
    public int gender;          //性别（1：男  2：女）
    public long sysType;        //工作角色标识
    public long groupType;
    public int chatTimes;       //会话次数，0 且无结束时间表示未开通会话
    public String timeEnd;      //会话结束时间
    public int hasPack;         //有服务包时为 1
    public int onlineStatus;    //可在线咨询时为 1
    public String snapName;
    public String price;
    public long snapId;
    public long orgId;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * The nickname, or the account when there is none.
     */
    public String getName() {
        // Example: nick null or "" gives account; nick "abc" gives "abc".
        return TextUtils.isEmpty(nick) ? account : nick;
    }

    public String getPhotoUrl() {
        return ISATApplication.nullToEmpty(faceUrl);
    }
}
