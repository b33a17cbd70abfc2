/*
 * Notice payload whose type defaults to 1 in the constructor; the notice text starts null.
 */
package com.valdeza.counselor.model.param;

public class NoticeRequest {

    public int type;
    public String notice;
    public NoticeRequest() {
        type=1;
    }
}
