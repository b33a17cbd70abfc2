/*
 * Plain holder for a patient message: an integer action code, an on/off send switch and optional
 * OrderConsultDetail. Values are stored as given, with no checks on the action code.
 */
package com.valdeza.counselor.model.entity.im;

import com.valdeza.counselor.model.entity.order.OrderConsultDetail;

public class PatientMessageItem {
    private int userAction;             //	操作标识[必填]1，发送患者状态2，发送常见问题问句【客户端发送】11需要用户详细信息[服务端发送]
    private boolean send;             //	是否发送[必填]true 开   false 关
    /**
     * May stay null when the payload leaves it out, and getOtherInfo returns it as stored.
     */
    private OrderConsultDetail otherInfo;    //	其他信息[选填]

    public OrderConsultDetail getOtherInfo() {
        return otherInfo;
    }

    public int getUserAction() {
        return userAction;
    }

    public boolean isSend() {
        return send;
    }

    public void setOtherInfo(OrderConsultDetail otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }
}
