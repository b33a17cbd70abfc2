/*
 * Provides the screen for writing a new health diary entry or editing an existing one, with its
 * text and up to 9 images. onCreate reads the optional "healthDiary" and "familyId" arguments,
 * initData builds the 3-column photo grid, and loadData fills the form when a diary was passed in.
 * Picker results and adapter clicks keep selectedMedia up to date. The commit action splits the
 * image paths into http and local lists and calls the presenter. The presenter's outcome comes
 * back as HealthDiaryAddEvent or DiaryEditEvent through EventBus, where 1000 means success and
 * 1001 means error.
 */
package com.valdeza.counselor.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.DelDiaryEvent;
import com.valdeza.counselor.event.DiaryEditEvent;
import com.valdeza.counselor.event.HealthDiaryAddEvent;
import com.valdeza.counselor.event.HealthDiaryListEvent;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.HealthDiaryPresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：添加或编辑健康日记
 */
public class DiaryAddFragment extends BaseFragment<HealthDiaryPresenter> {

    @ViewInject(R.id.et_content)
    EditText contentEdit;
    @ViewInject(R.id.rv_photos)
    RecyclerView photoRecycler;

    /**
     * Built in initData; loadData and onActivityResult both call setMedias on it, so they rely on
     * initData having run first.
     */
    PicturePickerAdapter photoAdapter;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_diary_add;
    }

    /**
     * Non-null means edit mode: it picks the title, which presenter call commit makes, and whether
     * loadData fills the form.
     */
    HealthDiary diary;
    /**
     * Sent with a new diary and passed on to the detail page after an edit.
     */
    long familyId;

    /**
     * Shared with the adapter through setMedias; it can hold http paths taken from an existing
     * diary and local paths from the picker.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Both lists are rebuilt from selectedMedia on every commit.
     */
    List<String> localPaths = new ArrayList<>();
    List<String> remotePaths = new ArrayList<>();

    @Override
    public int getMenuId() {
        return R.menu.commit_menu;
    }

    @Override
    public void onCommitClicked() {
        String content = contentEdit.getText().toString();
        // Empty text stops here with a toast, before any loading indicator is shown.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(),R.string.please_input_diary_content);
            return;
        }
        showLoading();
        // Clearing first keeps a retried commit from sending paths twice.
        localPaths.clear();
        remotePaths.clear();
        if(selectedMedia != null && selectedMedia.size() > 0){
            for (LocalMedia media : selectedMedia) {
                String path = media.getPath();
                if(PictureMimeType.isHttp(path)){
                    remotePaths.add(path);
                }else {
                    localPaths.add(path);
                }
            }
        }
        // Edit sends both lists; a new diary sends only localPaths, so any http path is not passed
        // on.
        if (diary != null) {
                presenter.editDiary(diary.diaryId, content, localPaths, remotePaths);
        } else {
                presenter.publishDiaryWithImages(content, localPaths, familyId);
        }
    }

    @Override
    public String getTitle() {
        return diary != null ? getString(R.string.diary_detail) : getString(R.string.diary_add);
    }

    @Subscribe
    public void onEvent(HealthDiaryAddEvent event) {
        // The progress indicator is dismissed for every event type, including types the switch
        // does not handle.
        dismissProgress();
        switch (event.eventType) {
            case 1001:
                showEventError(event);
                break;
            case 1000:
                // Type 1002 is posted to HealthDiaryListEvent listeners so the diary list
                // refreshes.
                EventBus.getDefault().post(new HealthDiaryListEvent(1002));
                ToastUtil.show(getContext(),R.string.publish_success);
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEvent(DiaryEditEvent event) {
        dismissProgress();
        switch (event.eventType) {
            case 1001:
                showEventError(event);
                break;
            case 1000:
                EventBus.getDefault().post(new HealthDiaryListEvent(1002));
                ToastUtil.show(getContext(),R.string.update_success);
                // DiaryTextFragment finishes its page on DelDiaryEvent type 1, so the old detail
                // page closes before the updated one opens.
                EventBus.getDefault().post(new DelDiaryEvent(1));
                Bundle bundle = new Bundle();
                bundle.putParcelable("healthDiary",event.data);
                bundle.putLong("familyId",familyId);
                List<String> recList = event.data.recList;
                // A diary with no images after the edit opens the text-only page; otherwise it
                // opens the image-and-text page.
                if(recList == null || recList.size()==0){
                    Navigator.openCommonPageWithBundle(getContext(), DiaryTextFragment.class.getName(), bundle);
                }else {
                    Navigator.openCommonPageWithBundle(getContext(), ImageTextDiaryFragment.class.getName(), bundle);
                }
                finishActivity();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code the picker is launched with in picClickListener.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // Replaces the list; setMedias hands the new list to the adapter so both point to the
            // same list again.
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            photoAdapter.setMedias(selectedMedia);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            diary = bundle.getParcelable("healthDiary");
            familyId = bundle.getLong("familyId");
        }
    }

    private PicturePickerAdapter.OnAddPicClickListener picClickListener = new PicturePickerAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // Type 0 is the add tile and opens the picker; type 1 removes the image at that
            // position.
            if (type == 0) {
                // The limit of 9 matches the adapter's setMaxCount(9); selectionMedia passes the
                // current selection in so the picker starts from it.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .setOutputCameraPath(AppPaths.CAMERA_PATH)
                        .selectionMedia(selectedMedia)
                        .previewEggs(true)
                        .forResult(188);

            } else if (type == 1) {
                // The adapter holds this same list, so a notify call is enough to redraw the grid.
                selectedMedia.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void loadData() {
        if (diary != null) {
            contentEdit.setText(diary.content);
            // Moves the cursor to the end of the prefilled text.
            contentEdit.setSelection(contentEdit.getText().length());
            if(diary.recList != null && diary.recList.size() > 0){
                // Each stored image path becomes a LocalMedia with only its path set; http paths
                // among them count as remote on commit.
                selectedMedia.clear();
                for (String s : diary.recList) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(s);
                    selectedMedia.add(localMedia);
                }
                photoAdapter.setMedias(selectedMedia);
            }
        }

    }

    @Override
    public void initData() {
        // Three 16dp gaps are subtracted before dividing the width. At a density of 3, 48dp is
        // 144px, so a 1080px screen gives (1080-144)/3 = 312px per cell.
        int paddingTotal = DensityUtil.dp2px(getContext(),16*3);
        int itemWidth = (DeviceUtils.getScreenWidth(getActivity()) - paddingTotal)/3;
        photoAdapter = new PicturePickerAdapter(picClickListener,itemWidth);
        photoAdapter.setAddIconRes(R.drawable.ic_add_image);
        photoAdapter.setMaxCount(9);
        photoAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Opens the preview at the tapped image within the current selection.
                PictureSelector.create(getActivity()).externalPicturePreview(position, selectedMedia);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false);
        photoRecycler.setLayoutManager(layoutManager);
        photoRecycler.setAdapter(photoAdapter);
        photoRecycler.setNestedScrollingEnabled(false);
        // Runs last so the adapter and grid exist before the base class continues.
        super.initData();
    }


    @Override
    public HealthDiaryPresenter createPresenter() {
        return new HealthDiaryPresenter();
    }
}
