/* Stand-in for the Tencent IM SDK (not served by any registry): video element; the loopback keeps the local file. */
package com.tencent;

public class TIMVideoElem extends TIMElem {
    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
