/* Stand-in for BiliShare (not served by any registry): what a share carries. */
package com.bilibili.socialize.share.core.shareparam;

public abstract class BaseShareParam {
    protected String title;
    protected String content;
    protected String targetUrl;

    protected BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
