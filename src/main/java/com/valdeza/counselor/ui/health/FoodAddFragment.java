/*
 * Collects one meal record and sends it through FoodPresenter. initData writes the current date
 * and time into their views and picks the meal type for that moment, which the type dialog can
 * override. The photo grid launches the picture selector, and its result replaces selectedMedia.
 * onCommitClicked builds the request from the views and selectedMedia. On a FoodAddEvent success
 * the page posts a FoodListEvent of type 1002, so the food list reloads, and then closes.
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
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.FoodAddEvent;
import com.valdeza.counselor.event.FoodListEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.FoodPresenter;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Records one meal for a family member: the meal type (defaulting to the one for the current
 * time), what was eaten and up to nine photos. The meal is logged at the current date and time.
 */
public class FoodAddFragment extends BaseFragment<FoodPresenter> implements View.OnClickListener, DictChooseDialog.DictSelectListener {

    /**
     * Dialog positions map index for index to these codes. The dialog lists the names in this
     * order, and onDictSelected reads the code at the same position.
     */
    static final int[] MEAL_TYPES = {3002101, 3002102, 3002103, 3002104};
    /**
     * One cap shared by the grid adapter and the picker, so both allow at most nine photos.
     */
    static final int MAX_SELECT_NUM = 9;

    TextView typeText;
    TextView dateText;
    TextView timeText;
    EditText contentEdit;
    RecyclerView photoList;
    PicturePickerAdapter photoAdapter;
    TextView saveButton;

    long familyId;
    /**
     * Current meal code. It starts as the type for the moment initData ran and changes only
     * through the dialog.
     */
    int mealType;
    List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            familyId = args.getLong("familyId");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_food_add;
    }

    @Override
    public String getTitle() {
        return getString(R.string.food);
    }

    @Override
    public void initData() {
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        photoList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        saveButton = (TextView) rootView.findViewById(R.id.tv_save);

        long now = new Date().getTime();
        // One instant fills the type, date and time, so the three agree. They are not updated
        // while the page stays open.
        mealType = HealthUtils.mealTypeOfTime(now);
        typeText.setText(HealthUtils.mealTypeName(mealType));
        dateText.setText(DateUtils.formatDate(now));
        timeText.setText(DateUtils.formatTime(now));

        // Three columns after 48dp of margins. For example, a 1080px screen at density 3 loses
        // 144px, which leaves 936 / 3 = 312px per cell.
        int itemWidth = (DeviceUtils.getScreenWidth(getActivity()) - DensityUtil.dp2px(getContext(), 48)) / 3;
        photoAdapter = new PicturePickerAdapter(addPicListener, itemWidth);
        photoAdapter.setMaxCount(MAX_SELECT_NUM);
        photoList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        photoList.setAdapter(photoAdapter);

        typeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        super.initData();
    }

    @Override
    public void onClick(View v) {
        if (v == typeText) {
            String[] names = new String[MEAL_TYPES.length];
            for (int i = 0; i < MEAL_TYPES.length; i++) {
                // The names are built from MEAL_TYPES each time, so the dialog order always
                // matches the codes.
                names[i] = HealthUtils.mealTypeName(MEAL_TYPES[i]);
            }
            new DictChooseDialog(getContext(), getString(R.string.food), names, this).showAtBottom();
        } else if (v == saveButton) {
            onCommitClicked();
        }
    }

    @Override
    public void onDictSelected(Dict dict, int position) {
        // position indexes MEAL_TYPES directly, which holds because the dialog was built from that
        // array.
        mealType = MEAL_TYPES[position];
        typeText.setText(dict.dictName);
    }

    @Override
    public void onCommitClicked() {
        String content = contentEdit.getText().toString().trim();
        // Content is required. Photos are optional, and an empty list is sent when none were
        // picked.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), R.string.please_input_content);
            return;
        }
        List<String> images = new ArrayList<>();
        for (LocalMedia media : selectedMedia) {
            images.add(media.getPath());
        }
        showLoading();
        // Date and time are read back from the views, so they are the moment initData ran, not the
        // moment of saving.
        String date = dateText.getText().toString();
        // The full timestamp is the date, a space, the shown time and ":00"; for example, a shown
        // time of 08:30 gives the date followed by 08:30:00.
        presenter.addFood(familyId, mealType, date, date + " " + timeText.getText().toString() + ":00", content, images);
    }

    private PicturePickerAdapter.OnAddPicClickListener addPicListener = new PicturePickerAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // Type 0 is the add action and opens the picker; type 1 deletes the photo at the
            // position.
            if (type == 0) {
                // The current selection is passed in, so the picker starts with it checked and
                // returns the whole new selection. Request code 188 must match the check in
                // onActivityResult.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MAX_SELECT_NUM)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .setOutputCameraPath(AppPaths.CAMERA_PATH)
                        .selectionMedia(selectedMedia)
                        .previewEggs(true)
                        .forResult(188);
            } else if (type == 1) {
                // Removes by grid position, so grid positions must match positions in
                // selectedMedia.
                selectedMedia.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            // The result replaces the list instead of adding to it, because the picker already
            // started from the previous selection.
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            photoAdapter.setMedias(selectedMedia);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(FoodAddEvent event) {
        switch (event.eventType) {
            case 1000:
                dismissProgress();
                // the food list reloads on 1002
                EventBus.getDefault().post(new FoodListEvent(1002));
                ToastUtil.show(getContext(), R.string.add_success);
                finishActivity();
                break;
            case 1001:
                // On failure the text and photos stay, so the user can save again.
                showEventError(event);
                break;
        }
    }

    @Override
    public FoodPresenter createPresenter() {
        return new FoodPresenter();
    }
}
