/*
 * Lets the user write a text reply with up to three photos and publish it in two steps. onCreate
 * reads conId and userid from the arguments, and initPhotoPicker wires the text box, the photo
 * grid and the tv_right send button. The gallery result lands in onActivityResult. Sending calls
 * addComment; its Feedback1Event reply either finishes at once or, if photos were chosen, encodes
 * them and calls uploadPictures, whose WorkStatusLuckEvent reply finishes. Finishing shows a
 * toast, posts a sticky InviteAnswerEvent 1002 that the answer lists reload on, and closes the
 * activity.
 */
package com.valdeza.counselor.ui.teamwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.Feedback1Event;
import com.valdeza.counselor.event.InviteAnswerEvent;
import com.valdeza.counselor.event.WorkStatusLuckEvent;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublishAnswerFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener{



    EditText descInput;
    RecyclerView photoRecycler;

    /**
     * Read from the "conId" argument in onCreate; it is 0 when the bundle lacks that key, as
     * Bundle.getLong returns 0 for missing keys.
     */
    long conId;
    /**
     * Read from "userid"; the answer lists put ISATApplication.getLoginUserId() there.
     */
    long userId;
    /**
     * Current photo selection; the gallery result replaces it whole and the remove button shrinks
     * it.
     */
    private  List<LocalMedia> selectedMedia  =new ArrayList<>();

    PicturePickerAdapter photoAdapter;

    /**
     * Type 0 is the add tile and opens the gallery with request code 188, which onActivityResult
     * matches; type 1 removes the photo at position.
     */
    private PicturePickerAdapter.OnAddPicClickListener addPicListener = new PicturePickerAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            if (type == 0) {
                // The gallery cap of three matches setMaxCount(3) in initPhotoPicker, and passing
                // selectedMedia preselects the photos already chosen.
                PictureSelector.create(PublishAnswerFragment.this.getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3)// 最大图片选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isCamera(true)// 是否显示拍照按钮
                        .setOutputCameraPath(AppPaths.CAMERA_PATH)// 自定义拍照保存路径
                        .selectionMedia(selectedMedia)// 传入已选图片
                        .previewEggs(true)
                        .forResult(188);
            } else if (type == 1) {
                selectedMedia.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    public PublishAnswerFragment() {

    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_response1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The result replaces the whole selection instead of adding to it, since the
                    // gallery opened with the earlier selection preselected.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    photoAdapter.setMedias(selectedMedia);
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the send button reaches here, as initPhotoPicker registers this listener on
        // tv_right alone.
        if (view.getId() == R.id.tv_right) {
        ISATApplication.getLoginUserId();
        String desc = descInput.getText().toString().trim();
        // Text that is only whitespace trims to empty and is stopped with a prompt before any
        // request is sent.
        if (desc.equals("")) {
            ToastUtil.show(getContext(), R.string.tv_publish_content);
            return;
        }
        showLoading();
            // The text is sent first; the selected photos follow once the answer has its id.
            presenter.addComment(conId,userId,0,desc);
    }
}
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle=getArguments();
        // Without arguments both ids remain 0.
        if(bundle!=null){
            conId=bundle.getLong("conId");
            userId=bundle.getLong("userid");
        }
    }

    @Subscribe
    public void onEvent(WorkStatusLuckEvent event) {
        // The progress dialog is dismissed for any WorkStatusLuckEvent, before the presenter
        // filter.
        dismissProgress();
        if (event.presenter != presenter)
        {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // The photo upload succeeded; this is the last step of a post with photos.
                ToastUtil.show(getContext(), R.string.publish_success);
                // The sticky 1002 is what makes the answer list screens reload from page 1.
                EventBus.getDefault().postSticky(new InviteAnswerEvent(1002));
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;

        }

    }

    private void initPhotoPicker() {

        // Grid cell width is the screen width minus 48dp of margins, split in three. At 1080 px
        // and 3 px per dp that is (1080 - 144) / 3 = 312 px.
        int margin = DensityUtil.dp2px(getContext(), 48.0F);
        int pictureWidth = (DeviceUtils.getScreenWidth(getActivity()) - margin) / 3;

        descInput = (EditText) rootView.findViewById(R.id.et_desc);
        photoRecycler = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        rootView.findViewById(R.id.tv_right).setOnClickListener(this);
         photoAdapter = new PicturePickerAdapter(addPicListener, pictureWidth);
        photoAdapter.setAddIconRes(R.drawable.ic_add_image);
        photoAdapter.setMaxCount(3);
        photoAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int rawPosition) {
                // rawPosition is used directly as the index into selectedMedia.
                PictureSelector.create(getActivity()).externalPicturePreview(rawPosition,selectedMedia);
            }
        });
        // Three columns, matching the divisor used for pictureWidth.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL,
                false);
        photoRecycler.setLayoutManager(manager);
        photoRecycler.setAdapter(photoAdapter);
        // Nested scrolling is turned off so the grid does not scroll on its own inside the page.
        photoRecycler.setNestedScrollingEnabled(false);
    }


    @Override
    public void initData() {
        // The views and click listeners must exist before the base class's initData runs.
        initPhotoPicker();


        super.initData();

    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Subscribe
    public void onEvent(Feedback1Event event) {
        if (event.presenter != presenter)
        {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // With photos chosen, the upload's reply (WorkStatusLuckEvent) ends the post.
                if (selectedMedia.size() > 0) {
                    // Each chosen photo is read from its local path and encoded by
                    // ImageUtil.encodeImage; event.data is converted with Long.valueOf and sent as
                    // the id the upload attaches to.
                    List<String> images = new ArrayList<>();
                    for (LocalMedia media : selectedMedia) {
                        images.add(ImageUtil.encodeImage(media.getPath()));
                    }
                    presenter.uploadPictures(Long.valueOf(event.data), images);
                    // Leaves the switch early, so the finishing steps below run only for posts
                    // without photos.
                    break;
                }
                ToastUtil.show(getContext(), R.string.publish_success);
                EventBus.getDefault().postSticky(new InviteAnswerEvent(1002));

                finishActivity();
                break;
            case 1001:
                // A failed comment request keeps the screen open with the text and photos still in
                // place.
                showEventError(event);
                break;

        }

    }

    @Override
    public int getLayoutId2() {
        // Uses fragment_question, which must supply et_desc, rv_photos and tv_right.
        return R.layout.fragment_question;
    }
}
