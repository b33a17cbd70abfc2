/*
 * Holder for a patient-message setting: an action code, a required description text and an
 * optional OrderConsultDetail. It is read and written through plain getters and setters with no
 * validation.
 */
package com.valdeza.counselor.model.entity.im;

import com.valdeza.counselor.model.entity.order.OrderConsultDetail;

public class PatientMessageSettingItem {
    private int userAction;             //	必填 1需要订单咨询详情
    private String text;                //	说明文字[必填]
    private OrderConsultDetail otherInfo;    //	其他信息[选填]

    /**
     * Returns null when no details were set, because nothing here supplies a default.
     */
    public OrderConsultDetail getOtherInfo() {
        return otherInfo;
    }

    public String getText() {
        return text;
    }

    public int getUserAction() {
        return userAction;
    }

    public void setOtherInfo(OrderConsultDetail otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }
}
