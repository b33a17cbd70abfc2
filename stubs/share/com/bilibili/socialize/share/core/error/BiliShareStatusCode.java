/* Stand-in for BiliShare (not served by any registry): the share status codes. */
package com.bilibili.socialize.share.core.error;

public final class BiliShareStatusCode {
    public static final int ST_CODE_ERROR_CANCEL = 201;
    public static final int ST_CODE_ERROR = 202;
}
