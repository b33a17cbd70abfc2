package com.valdeza.counselor.image;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bilibili.socialize.share.a.a_2;
import com.bilibili.socialize.share.a.d_2;
import com.bilibili.socialize.share.b.c_2;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 分享文件加载器
 */

public class ShareImageLoader extends a_2{

    /**
     * Reports start, then loads asynchronously and reports success with cachePath or failure with
     * imageUrl.
     */
    @Override
    protected void a(final String imageUrl, final String cachePath, final d_2.a_2 listener) {

        if(listener != null){
            listener.onStart();
        }

        ImageLoaderProvider.getInstance().loadBitmap(ISATApplication.getInstance(),
                Uri.parse(imageUrl), R.color.transparent, R.color.transparent, new DrawableCallback() {
                    @Override
                    public void onDrawableLoaded(Drawable resource) {
                        // Null means the load failed, so failure is reported and nothing is
                        // copied.
                        if (resource == null) {
                            if (listener != null) {
                                listener.a(imageUrl);
                            }
                            return;
                        }

                        String path = FileUtils.getDrawablePath(resource);

                        if (!TextUtils.isEmpty(path)) {
                            try {
                                // A failed copy is only logged; success is still reported below
                                // with cachePath.
                                c_2.a(new File(path), new File(cachePath));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (listener != null) {
                                listener.onSuccess(cachePath);
                            }
                        } else {
                            if (listener != null) {
                                listener.a(imageUrl);
                            }
                        }
                    }
                });
    }
}
