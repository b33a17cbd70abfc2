/* Stand-in for the Baidu OCR SDK (not served by any registry): the token that init yields. */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
