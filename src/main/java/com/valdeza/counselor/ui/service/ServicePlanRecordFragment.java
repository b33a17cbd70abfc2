/*
 * Shows one service plan either as a form for recording its completion or as a read-only record,
 * chosen by whether the plan's exeUser is 0. The plan comes from the "planInfo" argument, and the
 * title, the menu, the picker and loadData all branch on it. In the form, the typed text and up to
 * nine chosen pictures in mediaList are sent by onCommitClicked, and a successful ServiePlanEvent
 * closes the page. In the record, the stored text and picture URLs are shown instead.
 */
package com.valdeza.counselor.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.ServiePlanEvent;
import com.valdeza.counselor.model.entity.order.ServicePlanInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ServicePlanPresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ServicePlanRecordFragment extends BaseFragment<ServicePlanPresenter> {
    EditText contentEdit;
    RecyclerView photoRecyclerView;
    PicturePickerAdapter photoAdapter;
    ServicePlanInfo planInfo;
    /**
     * Pictures shown in the grid. In form mode this is the picker's current selection; in record
     * mode it is built from the plan's picture URLs.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_service_plan_record;
    }

    /**
     * Sends the plan id, the typed text and the chosen pictures; the result comes back as a
     * ServiePlanEvent.
     */
    @Override
    public void onCommitClicked() {
        showLoading();
        presenter.executePlan(planInfo.planId, contentEdit.getText().toString(), mediaList);
    }

    @Override
    public int getMenuId() {
        // Only an unrecorded plan, with exeUser 0, gets the commit menu; a recorded plan falls
        // back to the base menu.
        if (planInfo.exeUser == 0) {
            return R.menu.commit_menu;
        } else {
            return super.getMenuId();
        }
    }

    @Override
    public String getTitle() {
        if (planInfo.exeUser != 0) {
            return getString(R.string.plan_record);
        } else {
            return getString(R.string.complete_plan);
        }
    }

    private PicturePickerAdapter.OnAddPicClickListener photoClickListener = new PicturePickerAdapter.OnAddPicClickListener() {

        @Override
        public void onAddPicClick(int action, int position) {
            // Action 0 opens the gallery with the current selection already checked, so the
            // returned result replaces the set instead of adding to it. Action 1 drops the picture
            // at the given position.
            if (action == 0) {
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .setOutputCameraPath(AppPaths.CAMERA_PATH)
                        .selectionMedia(mediaList)
                        .previewEggs(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else if (action == 1) {
                // Removes the picture from mediaList, then asks the adapter to redraw the grid.
                mediaList.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery's result replaces the whole list, so it is handed to the adapter
                    // again; later previews and removals then use this new list.
                    mediaList = PictureSelector.obtainMultipleResult(data);
                    photoAdapter.setMedias(mediaList);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // planInfo stays null without arguments, yet getMenuId, getTitle, initData and
            // loadData all read it.
            planInfo = bundle.getParcelable("planInfo");
        }
    }

    @Subscribe
    public void onEvent(ServiePlanEvent event) {
        // Only the result of this fragment's own executePlan call closes the page.
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();

        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // In record mode the text box is made read-only by turning off focus and the cursor, and
        // each stored picture URL is wrapped as a LocalMedia path so the same adapter can show it.
        if (planInfo.exeUser != 0) {
            contentEdit.setText(planInfo.exeDesp);
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
            contentEdit.setCursorVisible(false);
            contentEdit.setMinLines(0);
            List<String> picUrls = planInfo.exeRecList;
            // With no stored pictures, the list is left as it is and nothing is handed to the
            // adapter.
            if (picUrls != null && picUrls.size() > 0) {
                mediaList.clear();
                for (String pic : picUrls) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(pic);
                    mediaList.add(media);
                }
                photoAdapter.setMedias(mediaList);
            }
        }
    }

    @Override
    public void initData() {
        contentEdit = rootView.findViewById(R.id.et_content);
        photoRecyclerView = rootView.findViewById(R.id.rv_photos);

        // Each grid cell is a third of what remains of the screen width after 48dp of padding; if
        // 48dp comes to 144px, a 1080px screen gives (1080 - 144) / 3 = 312px.
        int padding = DensityUtil.dp2px(getContext(), 48.0F);
        int itemWidth = (DeviceUtils.getScreenWidth(getActivity()) - padding) / 3;
        photoAdapter = new PicturePickerAdapter(photoClickListener, itemWidth);
        // The add tile is offered only while the plan is unrecorded.
        photoAdapter.setAddEnabled(planInfo.exeUser == 0);
        photoAdapter.setAddIconRes(R.drawable.ic_add_image);
        photoAdapter.setMaxCount(9);
        // Tapping a picture previews mediaList from that position, in either mode.
        photoAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                //点击图片预览
                PictureSelector.create(getActivity()).externalPicturePreview(position, mediaList);
            }
        });

        // Three columns, matching the one-third cell width worked out above.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setAdapter(photoAdapter);

        super.initData();
    }

    @Override
    public ServicePlanPresenter createPresenter() {
        return new ServicePlanPresenter();
    }
}
