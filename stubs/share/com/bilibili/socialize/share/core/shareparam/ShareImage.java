/* Stand-in for BiliShare (not served by any registry): an image to share, from a resource or a file. */
package com.bilibili.socialize.share.core.shareparam;

import java.io.File;

public class ShareImage {
    private int resId;
    private File file;

    public ShareImage(int resId) {
        this.resId = resId;
    }

    public ShareImage(File file) {
        this.file = file;
    }
}
