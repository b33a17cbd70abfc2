/* Stand-in for the Tencent IM SDK (not served by any registry): image element; the loopback keeps the local file. */
package com.tencent;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 0 sends the original, 1 a compressed copy. */
    public void setLevel(int level) {
        // The level is only stored, because this stub never compresses an image.
        this.level = level;
    }
}
