/*
 * Event carrying signature details: team name, price, service name and pay deadline as strings,
 * the svg string, a Bitmap and two long ids.
 */
package com.valdeza.counselor.event;

import android.graphics.Bitmap;

/**
 * 签名事件
 *
 */

public class SignatureEvent extends BaseEvent {
    public final static int SIGNATURE = 1;
    public String teamName;
    public String price;
    public String servName;
    public String payDeadline;
    public String svg;
    public Bitmap signatureBitmap;
    public long servId;
    public long orgId;

    public SignatureEvent() {
    }

    public SignatureEvent(int type) {
        super(type);
    }
}
