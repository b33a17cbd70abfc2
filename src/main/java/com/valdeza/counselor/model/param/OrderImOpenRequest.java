/*
 * Names the user, doctor and helper ids for opening a conversation; all of them start at zero.
 */
package com.valdeza.counselor.model.param;

/**
 * 开启会话
 */
public class OrderImOpenRequest {
    public long userId;
    public long docId;
    public long helperId;
}
