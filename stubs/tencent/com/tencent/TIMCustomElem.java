/* Stand-in for the Tencent IM SDK (not served by any registry): custom (app-defined bytes) element. */
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
