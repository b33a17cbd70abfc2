/* Stand-in for the Baidu OCR SDK (not served by any registry): the error handed to onError. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    public OCRError(String message) {
        super(message);
    }
}
