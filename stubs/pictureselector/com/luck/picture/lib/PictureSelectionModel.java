/*
 * Stand-in for PictureSelector 2.x (not served by any registry): the options of one pick. forResult
 * starts the system picker (or the system camera) for the activity or fragment given to
 * PictureSelector.create.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    final PictureSelector selector;
    final boolean camera;
    int maxSelectNum = 9;
    int selectionMode = 2;
    String outputCameraPath;
    List<LocalMedia> selectionMedia = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** The column count of the gallery grid; the system picker lays itself out. */
    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** Whether a picked picture can be previewed before it is chosen; the system picker decides. */
    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    /** Whether the gallery offers a camera cell; the system picker decides. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    /** The folder that the picked pictures are written to. */
    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        this.outputCameraPath = outputCameraPath;
        return this;
    }

    /** The pictures chosen before; the result keeps them ahead of the new ones. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia;
        return this;
    }

    /** Swipe behaviour of the preview pager; the system picker has none. */
    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            // No output Uri is given, so only the camera app's thumbnail comes back, where the
            // library saves a full-size photo.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // The system picker sets no limit on the count; picks beyond maxSelectNum are dropped
            // only when obtainMultipleResult reads the result.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != PictureConfig.SINGLE && maxSelectNum > 1);
        }
        PictureSelector.pending = this;
        selector.startActivityForResult(intent, requestCode);
    }
}
