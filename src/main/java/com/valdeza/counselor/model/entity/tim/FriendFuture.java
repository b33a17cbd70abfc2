/*
 * Wraps one pending friend request from the messaging SDK and exposes its identifier, request
 * wording and a display name. The request type is copied at construction and can then be changed
 * with setType without touching the wrapped item.
 */
package com.valdeza.counselor.model.entity.tim;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFutureFriendType;

/**
 * 好友请求
 */
public class FriendFuture {

    private TIMFutureFriendType type;
    TIMFriendFutureItem futureItem;

    public FriendFuture(TIMFriendFutureItem item){
        this.futureItem = item;
        this.type = item.getType();
    }

    public String getIdentify(){
        return futureItem.getIdentifier();
    }

    public String getMessage(){
        return futureItem.getAddWording();
    }

    public String getName(){
        // Uses the nickname, or falls back to the identifier when the nickname is empty.
        return futureItem.getProfile().getNickName().equals("") ? futureItem.getIdentifier() : futureItem.getProfile().getNickName();
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public void setType(TIMFutureFriendType type) {
        this.type = type;
    }
}
