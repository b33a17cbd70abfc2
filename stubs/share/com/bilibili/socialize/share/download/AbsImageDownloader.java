/* Stand-in for BiliShare (not served by any registry): the base of an app's share image downloader. */
package com.bilibili.socialize.share.download;

public abstract class AbsImageDownloader implements IImageDownloader {

    /** Fetches imageUrl into filePath and reports through listener. */
    protected abstract void downloadDirectly(String imageUrl, String filePath, OnImageDownloadListener listener);
}
