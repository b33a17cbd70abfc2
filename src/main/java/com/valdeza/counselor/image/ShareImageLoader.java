/*
 * Share-image downloader that fetches through the app's ImageLoader instead of its own network
 * code, then copies the file behind the loaded drawable into the share cache path. The listener
 * gets onStart first, followed by onFailed with the url or onSuccess with cachePath.
 */
package com.valdeza.counselor.image;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bilibili.socialize.share.download.AbsImageDownloader;
import com.bilibili.socialize.share.download.IImageDownloader;
import com.bilibili.socialize.share.util.FileUtil;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 分享文件加载器
 */

public class ShareImageLoader extends AbsImageDownloader{

    @Override
    protected void downloadDirectly(final String imageUrl, final String cachePath, final IImageDownloader.OnImageDownloadListener listener) {

        if(listener != null){
            listener.onStart();
        }

        // Both the placeholder and the error resources are the transparent color, so no visible
        // fallback image is supplied.
        ImageLoaderProvider.getInstance().loadBitmap(ISATApplication.getInstance(),
                Uri.parse(imageUrl), R.color.transparent, R.color.transparent, new DrawableCallback() {
                    @Override
                    public void onDrawableLoaded(Drawable resource) {
                        // A null drawable, which the failure path can deliver, is reported as a
                        // failure.
                        if (resource == null) {
                            if (listener != null) {
                                listener.onFailed(imageUrl);
                            }
                            return;
                        }

                        // The drawable is resolved to a file path on disk; a null or empty path
                        // leaves nothing to copy, so failure is reported instead.
                        String path = FileUtils.getDrawablePath(resource);

                        if (!TextUtils.isEmpty(path)) {
                            try {
                                // An IOException from the copy is only printed, and onSuccess
                                // still follows with cachePath.
                                FileUtil.copyFile(new File(path), new File(cachePath));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (listener != null) {
                                listener.onSuccess(cachePath);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed(imageUrl);
                            }
                        }
                    }
                });
    }
}
