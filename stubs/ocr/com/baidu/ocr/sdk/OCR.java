/*
 * Stand-in for the Baidu OCR SDK (not served by any registry). There is no OCR service here: every
 * call answers through the listener's onError.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // Always answers onError here; the real SDK requests a token and answers onResult on
        // success.
        listener.onError(new OCRError("no OCR service available"));
    }

    /** The native license token handed to the camera screen; without the SDK there is none. */
    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError("no OCR service available"));
    }
}
