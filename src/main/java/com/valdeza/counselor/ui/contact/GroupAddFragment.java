/*
 * Creates a new group with a name and an optional avatar, or, when a group argument is given,
 * changes only that group's avatar. Picking an avatar takes several steps: a tap on the image
 * opens PhotoMenuDialog, whose camera or gallery item calls pickImage. The picked file is cropped
 * into photoPath, and the crop is decoded, encoded into avatarPath and shown. Commit sends
 * createGroup or updateGroup to GroupPresenter and shows loading. The matching GroupAddEvent or
 * GroupUpdateEvent from this fragment's presenter hides the loading, then closes the screen on
 * success or shows the error.
 */
package com.valdeza.counselor.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.GroupAddEvent;
import com.valdeza.counselor.event.GroupUpdateEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.GroupPresenter;
import com.valdeza.counselor.ui.widget.dialog.PhotoMenuDialog;
import com.valdeza.counselor.util.FileUtil;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 添加群*
 */
public class GroupAddFragment extends BaseFragment<GroupPresenter> implements View.OnClickListener {
    ImageView avatarView;
    Button commitButton;
    EditText nameEdit;

    /**
     * Chooses the default avatar icon in loadData and is sent with createGroup. An existing
     * group's own type overrides the argument.
     */
    long groupType;
    /**
     * Stays null until a crop is decoded. Create accepts null; update rejects it.
     */
    String avatarPath;
    Group group;

    /**
     * Fixed crop target, so each new crop overwrites the previous file.
     */
    String photoPath = AppPaths.IMAGE_DIR + "group.jpg";


    @Override
    public String getTitle() {
        // A title is shown only when editing an existing group.
        return group != null ? getString(R.string.group_ava) : null;
    }

    /**
     * 拍照或打开相册
     */
    public void pickImage(boolean camera) {
        PictureSelector ps = PictureSelector.create(this);
        PictureSelectionModel model = null;
        if (camera) {
            model = ps.openCamera(PictureMimeType.ofImage());
        } else {
            model = ps.openGallery(PictureMimeType.ofImage()).isCamera(false);
        }
        // Request code 188 must match the case in onActivityResult. Camera shots are written into
        // the same image folder that holds photoPath.
        model.selectionMode(1).setOutputCameraPath(AppPaths.IMAGE_DIR).forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, which leaves the previous avatar in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        // This local photoPath is the picked source file and hides the field of
                        // the same name. The field is the crop's output path.
                        String photoPath = result.get(0).getPath();
                        File photoFile = new File(photoPath);
                        ImageUtil.startCrop(this, FileUtil.getFileUri(getContext(), photoFile), this.photoPath);
                    }
                    break;
                // Reads the cropped image back from the field photoPath. A null data intent or a
                // file that cannot be decoded returns without changing avatarPath.
                case 909: {
                    if (data != null) {
                        Bitmap bitmap = ImageUtil.decodeBitmap(Uri.fromFile(new File(this.photoPath)));
                        if (bitmap == null) return;
                        avatarPath = ImageUtil.encodeBitmap(bitmap);
                        avatarView.setImageBitmap(bitmap);
                    }
                }
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img://图像
                PhotoMenuDialog dialog = new PhotoMenuDialog(getContext(), this, false);
                dialog.showAtBottom();
                break;
            case R.id.tv_menu1://相机
                pickImage(true);
                break;
            case R.id.tv_menu2://相册
                pickImage(false);
                break;
            case R.id.btn_commit://创建/更新
                // Editing sends the existing name and only a new avatar, so an image is required.
                if (group != null) {                //更新
                    if (avatarPath == null) {
                        ToastUtil.show(getContext(), R.string.please_upload_img);
                        return;
                    }
                    showLoading();
                    presenter.updateGroup(group.groupName, avatarPath, group.groupId, null);
                    break;
                }

                // Only emptiness is checked here; the filter set in initData already caps the name
                // at 10 characters.
                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getContext(), R.string.please_input_group_name);
                    return;
                }

                showLoading();
                presenter.createGroup(name, avatarPath, groupType);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The group's own type replaces the argument, so the default icon matches that group.
            this.groupType = bundle.getLong("groupType");
            this.group = bundle.getParcelable("group");
            if (group != null) {
                groupType = group.groupType;
            }
        }
    }

    /**
     * 监听EventBus使用*
     */
    @Subscribe
    public void onEvent(GroupAddEvent event) {
        // Events from other presenters are ignored, so another instance's results cannot close
        // this screen. 1000 shows add_success and closes; 1001 shows the error.
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.add_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;

        }
    }

    @Override
    public void loadData() {
        // Types 1, 2 and 3 each pick an icon; any other value keeps the user icon. The same
        // default is also passed to the image loader for the remote face URL.
        int defaultRes = R.drawable.ic_group_user;
        if (groupType == 1) {
            defaultRes = R.drawable.ic_group_user;
        } else if (groupType == 2) {
            defaultRes = R.drawable.ic_group_doc;
        } else if (groupType == 3) {
            defaultRes = R.drawable.ic_group_doc_patient;
        }
        avatarView.setImageResource(defaultRes);
        // In edit mode the commit button is enabled at once, because the name field, whose watcher
        // would enable it, is hidden.
        if (group != null) {
            commitButton.setText(R.string.confirm);
            commitButton.setEnabled(true);
            if (!TextUtils.isEmpty(group.getFaceUrl())) {
                ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(group.getFaceUrl()), true, defaultRes, defaultRes);
            }
            nameEdit.setVisibility(View.GONE);
            rootView.findViewById(R.id.view_line).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据*
     */
    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_img);
        avatarView.setOnClickListener(this);
        commitButton = (Button) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        // Starts disabled. The watcher below enables it once the name has at least one character
        // and disables it again when the name is cleared.
        commitButton.setEnabled(false);
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = s.length() == 0 ? false : true;
                commitButton.setEnabled(enable);
            }
        });

        super.initData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_group_add;
    }

    @Override
    public GroupPresenter createPresenter() {
        return new GroupPresenter();
    }


    /**
     * 监听EventBus使用*
     */
    @Subscribe
    public void onEvent(GroupUpdateEvent event) {
        // Uses the same presenter filter as the add event. Success shows update_success and closes
        // the screen.
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.update_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }


}
