/*
 * Stand-in for PictureSelector 2.x (not served by any registry): picks pictures through the system
 * picker or camera, copies them into the output folder and hands them back as LocalMedia through
 * obtainMultipleResult; previews a picture full screen.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** The pick whose result comes next. */
    static PictureSelectionModel pending;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        // mimeType is ignored: the gallery always asks for images, where the library can also
        // offer video or audio.
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    /** Shows the picture at position full screen; a tap closes it. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        // Only this one picture is shown, with no paging to the others as in the library's preview
        // screen.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = new ImageView(getActivity());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Glide.with(getActivity()).load(medias.get(position).getPath()).into(view);
        dialog.show();
    }

    /**
     * The pictures chosen before the pick, then the picked ones (copied into the output folder),
     * up to the pick's maximum.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = pending;
        pending = null;
        // Unlike the library, which reads the list from data, the result rests on the pick started
        // in this process; with none, the list is empty.
        if (model == null || data == null) {
            return result;
        }
        result.addAll(model.selectionMedia);
        Context context = model.selector.getActivity();
        File dir = model.outputCameraPath != null ? new File(model.outputCameraPath) : context.getCacheDir();
        dir.mkdirs();
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Without an output Uri the camera app hands back the photo itself in the "data" extra.
        Bitmap photo = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        for (int i = 0; i < uris.size() + (photo != null ? 1 : 0) && result.size() < model.maxSelectNum; i++) {
            File file = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (i < uris.size()) {
                    try (InputStream in = context.getContentResolver().openInputStream(uris.get(i))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } else {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            // Only the path is set; mimeType stays 0, where the library records the picked type.
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            result.add(media);
        }
        return result;
    }

    Activity getActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
