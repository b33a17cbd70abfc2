/* Stand-in for BiliShare (not served by any registry): a text share. */
package com.bilibili.socialize.share.core.shareparam;

public class ShareParamText extends BaseShareParam {

    public ShareParamText(String title, String content) {
        super(title, content, null);
    }
}
