/*
 * QR code request naming a business id, a QR type and a psyerId.
 */
package com.valdeza.counselor.model.param;

public class QrCodeRequest {
    public long busiId;
    public long qrType;
    public  long psyerId;//开通者
}
