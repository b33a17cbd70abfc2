/* Stand-in for BiliShare (not served by any registry): the share targets. */
package com.bilibili.socialize.share.core;

public enum SocializeMedia {
    SINA, QZONE, QQ, WEIXIN, WEIXIN_MONMENT, GENERIC, COPY
}
