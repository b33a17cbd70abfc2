/* Stand-in for BiliShare (not served by any registry): the image download callbacks. */
package com.bilibili.socialize.share.download;

public interface IImageDownloader {

    interface OnImageDownloadListener {
        void onStart();

        void onSuccess(String filePath);

        void onFailed(String url);
    }
}
