/*
 * Shows picked or taken photos in a grid, followed by an add tile while adding is enabled and
 * fewer than maxCount photos are present. Taps are handed to the listener: type 0 with the add
 * tile's position, or type 1 with a photo's position when its delete icon is tapped. The media
 * list is held by reference through setMedias and getMedias, and local paths and http URLs become
 * different Uri forms before loading.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 拍照/选图适配器
 */
public class PicturePickerAdapter extends BaseItemAdapter {

    private List<LocalMedia> medias = new ArrayList<>();
    private int maxCount = 9;
    private int addIconRes = R.drawable.ic_photo_add;
    private OnAddPicClickListener listener;

    int imageSize;
    boolean addEnabled = true;

    public PicturePickerAdapter(OnAddPicClickListener listener, int imageSize) {
        this.listener = listener;
        this.imageSize = imageSize;
    }

    // 添加图片按钮位于已添加的图片之后
    private boolean isAddItemPosition(int position) {
        // The add tile sits at index medias.size(), directly after the last photo, and never
        // exists while adding is disabled.
        return addEnabled && position == (medias.size() == 0 ? 0 : medias.size());
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, three photos give 4 items with the add tile last, and nine photos give
        // 9 items with no add tile.
        if (!addEnabled) {
            return medias.size();
        } else if (medias.size() < maxCount) {
            return medias.size() + 1;
        } else {
            return medias.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean isAddItem = isAddItemPosition(position);
        LogUtil.i("isShowAddItem:" + isAddItem);
        return isAddItem ? 1 : 2;
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {

        ImageView ivImg = holder.findView(R.id.iv_img);
        // Each bind replaces the image's layout params with a square of imageSize pixels, using
        // FrameLayout parameters.
        ivImg.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));

        if (getItemViewType(position) == 1) {
            holder.setImageRes(R.id.iv_img, addIconRes);

            holder.setOnClickListener(R.id.iv_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPicClick(0, position);
                }
            });
            holder.setVisible(R.id.iv_delete, false);

        } else {

            // Photos show the delete icon only while adding is enabled, so a grid with adding
            // disabled shows no delete icons.
            holder.setVisible(R.id.iv_delete, addEnabled);
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPicClick(1, position);
                }
            });

            String path = medias.get(position).getPath();
            boolean http = PictureMimeType.isHttp(path);
            // Paths are treated as local files unless PictureMimeType.isHttp recognises them, in
            // which case the string is parsed as a URL.
            Uri imgUri = Uri.fromFile(new File(path));
            if (http) {
                imgUri = Uri.parse(path);
            }
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), ivImg, imgUri, true, true, R.color.common_bg, R.color.common_bg);
        }
    }

    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    public boolean hasMedia() {
        return medias.size() > 0;
    }

    public void setAddIconRes(int addIconRes) {
        this.addIconRes = addIconRes;
    }

    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
    }

    public List<LocalMedia> getMedias() {
        return medias;
    }

    @Override
    public int getLayoutId() {
        return R.layout.grid_item_image;
    }

    public interface OnAddPicClickListener {
        void onAddPicClick(int type, int position);
    }

}
