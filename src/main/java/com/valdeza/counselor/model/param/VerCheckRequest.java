/*
 * Holds the app number and version from the constructor, with os preset to a fixed value.
 */
package com.valdeza.counselor.model.param;

public class VerCheckRequest {
    public long os = 1008100L;
    public int appNo;
    public String appVer;

    public VerCheckRequest(int appNo, String appVer) {
        this.appNo = appNo;
        this.appVer = appVer;
    }
}
