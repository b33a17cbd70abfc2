/* Stand-in for the Baidu OCR SDK (not served by any registry): the fields read off an ID card. */
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    /**
     * Never set here, so every getter returns null.
     */
    private Word name;
    private Word ethnic;
    private Word idNumber;
    private Word address;

    public Word getName() {
        return name;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }
}
