/*
 * Shows a form for a clinic-visit diary entry. It either collects a new entry and publishes it or,
 * when a HealthDiary arrives in the arguments, shows that entry read-only. onCreate reads the
 * arguments, initData binds views and listeners, and loadData picks the read-only or the editable
 * mode. In editable mode the consultation type comes from a dictionary loaded on demand through
 * DictListEvent, the date comes from a picker, and photos come from PictureSelector and return
 * through onActivityResult with request code 188. onCommitClicked validates the fields and hands
 * them to the presenter; the HealthDiaryAddEvent reply posts a list event and closes the screen.
 */
package com.valdeza.counselor.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.HealthDiaryAddEvent;
import com.valdeza.counselor.event.HealthDiaryListEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.HealthDiary;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.presenter.HealthDiaryPresenter;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.lib.util.ToastUtil;
import com.valdeza.lib.widget.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：发布就诊记录
 */
public class HealthDiaryAddFragment extends BaseFragment<HealthDiaryPresenter> implements View.OnClickListener, DictChooseDialog.DictSelectListener {

    /**
     * Cap on photos, shared by the adapter's max count and the gallery's selection limit so both
     * stop at the same number.
     */
    private static final int MAX_SELECT_NUM = 9;

    UserInfoItem itemType;
    UserInfoItem itemTime;
    EditText nameEdit;
    EditText contentEdit;
    EditText recordNameEdit;
    EditText treatmentEdit;
    LinearLayout addLayout;
    ImageView addPicButton;
    RelativeLayout imageListLayout;
    RelativeLayout openLayout;
    SwitchButton recordSwitch;
    RecyclerView photoList;

    PicturePickerAdapter photoAdapter;

    /**
     * Photos picked in editable mode. Each gallery result replaces the whole list, and the list is
     * passed back to the gallery as the preselection so reopening keeps earlier picks.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Read-only mode's photos, built from the diary's path list so the previewer can page through
     * them.
     */
    List<LocalMedia> previewMedia = new ArrayList<>();

    List<Dict> dictList;
    /**
     * Id of the chosen consultation type; 0 means none is chosen yet, which onCommitClicked
     * rejects.
     */
    long consultTypeId;

    HealthDiary healthDiary;
    long familyId;//我的家人id

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_add_report;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            // A non-null diary switches loadData into read-only display.
            healthDiary = b.getParcelable("healthDiary");
            familyId = b.getLong("familyId");
        }
        // getLong returns 0 for a missing key, so both an absent argument and an explicit 0 fall
        // back to the application-wide family id.
        if (familyId == 0) {
            familyId = ISATApplication.getFamilyId();
        }
    }

    @Override
    public void initData() {
        itemType = (UserInfoItem) rootView.findViewById(R.id.item_type);
        itemType.setOnClickListener(this);
        itemTime = (UserInfoItem) rootView.findViewById(R.id.item_time);
        itemTime.setOnClickListener(this);
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        recordNameEdit = (EditText) rootView.findViewById(R.id.et_record_name);
        treatmentEdit = (EditText) rootView.findViewById(R.id.et_treatment);
        openLayout = (RelativeLayout) rootView.findViewById(R.id.re_open);
        recordSwitch = (SwitchButton) rootView.findViewById(R.id.sb_record);
        // The publish switch starts on while its row is hidden, so a new entry sends 1 for it
        // unless something else toggles it.
        recordSwitch.setChecked(true);
        openLayout.setVisibility(View.GONE);
        addLayout = (LinearLayout) rootView.findViewById(R.id.lin_add);
        addPicButton = (ImageView) rootView.findViewById(R.id.iv_add_pic);
        addPicButton.setOnClickListener(this);
        imageListLayout = (RelativeLayout) rootView.findViewById(R.id.re_imageList);
        photoList = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        // Three-column grid; loadData sizes each cell to a third of the usable width to match.
        GridLayoutManager modalNumberListLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        photoList.setLayoutManager(modalNumberListLayoutManager);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        super.initData();
    }

    @Override
    public void loadData() {
        // Read-only branch: fill the fields from the diary, hide confirm and the add area, and
        // block every input.
        if (healthDiary != null) {
            rootView.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
            consultTypeId = healthDiary.consultType;
            itemType.setValue(healthDiary.consultTypeName);
            // timePublish is parsed as a date-time and reformatted as a date only, the same format
            // the picker writes.
            String str = DateUtils.formatDate(DateUtils.parseDateTimeCalendar(healthDiary.timePublish).getTimeInMillis());
            itemTime.setValue(str);
            nameEdit.setText(healthDiary.drName);
            contentEdit.setText(healthDiary.content);
            recordNameEdit.setText(healthDiary.medicaRecord);
            treatmentEdit.setText(healthDiary.medication);

            disableEditing(treatmentEdit);
            disableEditing(recordNameEdit);
            disableEditing(nameEdit);
            disableEditing(contentEdit);

            addLayout.setVisibility(View.GONE);
            imageListLayout.setVisibility(View.VISIBLE);
            itemType.setEnabled(false);
            itemTime.setEnabled(false);
            recordSwitch.setEnabled(false);
            // Only isPublic == 1 shows as checked; any other value shows as off.
            recordSwitch.setChecked(healthDiary.isPublic == 1);
            // Cell width is the screen width minus 48dp, divided by three. For example, a 1080px
            // screen at 3x density gives (1080 - 144) / 3 = 312px.
            int screenWidth = DeviceUtils.getScreenWidth(getActivity()) - DensityUtil.dp2px(getContext(), 48);
            int itemWidth = screenWidth / 3;
            // With no add listener and adding disabled, the grid only displays pictures.
            PicturePickerAdapter adapter = new PicturePickerAdapter(null, itemWidth);
            adapter.setAddEnabled(false);

            List<String> picList = healthDiary.recList;
            // Each path becomes an image LocalMedia; a null or empty list leaves the grid empty.
            previewMedia.clear();
            if (picList != null && picList.size() > 0) {
                for (String pic : picList) {
                    LocalMedia media = new LocalMedia();
                    media.setMimeType(PictureMimeType.ofImage());
                    media.setPath(pic);
                    previewMedia.add(media);
                }
            }

            adapter.setMedias(previewMedia);
            adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                    PictureSelector.create(getActivity()).externalPicturePreview(position, previewMedia);
                }
            });
            photoList.setAdapter(adapter);
        } else {
            int screenWidth = DeviceUtils.getScreenWidth(getActivity()) - DensityUtil.dp2px(getContext(), 48);
            int itemWidth = screenWidth / 3;
            // The editable adapter is kept in a field because the add/remove listener,
            // onActivityResult and updatePicVisibility all use it later.
            photoAdapter = new PicturePickerAdapter(addPicListener, itemWidth);
            photoAdapter.setAddIconRes(R.drawable.ic_add_image);
            photoAdapter.setMaxCount(MAX_SELECT_NUM);
            photoAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                    // Reads the field at click time, so it previews the list set by the latest
                    // gallery result.
                    PictureSelector.create(getActivity()).externalPicturePreview(position, selectedMedia);
                }
            });
            photoList.setAdapter(photoAdapter);
        }
    }

    @Subscribe
    public void onEvent(DictListEvent event) {
        // Type 1000 carries a loaded dictionary. Only the one for tab 1023 is kept, and the dialog
        // opens at once because that load is started by a tap on the type item.
        switch (event.eventType) {
            case 1000:
                if (event.tabId == 1023L) {
                    dictList = event.dictList;
                    showTypeDialog();
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(HealthDiaryAddEvent event) {
        // Progress is dismissed before the switch so it closes on both success and error.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // Posts a HealthDiaryListEvent of type 1002 so list subscribers can react before
                // this screen closes.
                HealthDiaryListEvent listEvent = new HealthDiaryListEvent(1002);
                EventBus.getDefault().post(listEvent);

                ToastUtil.show(getContext(), R.string.publish_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public HealthDiaryPresenter createPresenter() {
        return new HealthDiaryPresenter();
    }

    /**
     * Checks in this order: record name, type, date, name field, treatment, content of at least 10
     * characters, and at least one photo. The first failure shows a toast and stops. For example,
     * 8 characters of content is rejected even when everything else is filled.
     */
    @Override
    public void onCommitClicked() {
        String name = recordNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), "");
            return;
        }
        if (consultTypeId == 0) {
            ToastUtil.show(getContext(), R.string.please_chose_type);
            return;
        }
        if (TextUtils.isEmpty(itemTime.getValue())) {
            ToastUtil.show(getContext(), R.string.please_chose_time);
            return;
        }
        String usageName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(usageName)) {
            ToastUtil.show(getContext(), R.string.please_input_name);
            return;
        }

        String treatment = treatmentEdit.getText().toString();
        if (TextUtils.isEmpty(treatment)) {
            ToastUtil.show(getContext(), "");
            return;
        }
        String content = contentEdit.getText().toString();
        if (content.length() < 10) {
            ToastUtil.show(getContext(), R.string.please_input_content);
            return;
        }
        if (selectedMedia == null || selectedMedia.size() == 0) {
            ToastUtil.show(getContext(), R.string.please_photo);
            return;
        }

        // The loading indicator stays up until the HealthDiaryAddEvent reply dismisses it.
        showLoading();

        // Only the local paths of the picked media are passed on, as plain strings.
        List<String> picList = new ArrayList<>();
        if (selectedMedia != null && selectedMedia.size() > 0) {
            for (LocalMedia media : selectedMedia) {
                picList.add(media.getPath());
            }
        }

        // The type's display name is sent alongside its id, and the switch maps to 1 or 0.
        presenter.publishDiaryRecord(name, itemTime.getValue(), picList, consultTypeId,
                itemType.getValue(), ISATApplication.getLoginUserId(), treatment,
                content, usageName, recordSwitch.isChecked() ? 1L : 0L, familyId);
    }

    public void showTypeDialog() {
        // Passes the currently shown type value and the cached list; the choice comes back through
        // onDictSelected.
        DictChooseDialog dialog = new DictChooseDialog(getContext(), itemType.getValue(), dictList, this);
        dialog.showAtBottom();
    }

    @Override
    public String getTitle() {
        return getString(R.string.hospital_record);
    }


    /**
     * Type 0 opens the gallery and type 1 removes the photo at position. onClick reuses type 0 for
     * the standalone add button.
     */
    private PicturePickerAdapter.OnAddPicClickListener addPicListener = new PicturePickerAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // The gallery preselects selectedMedia and returns through onActivityResult with
            // request code 188.
            if (type == 0) {
                //添加图片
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
                //删除图片
                selectedMedia.remove(position);
                // Refresh the grid, then show the add area again if the last photo was removed.
                photoAdapter.notifyDataSetChanged();
                updatePicVisibility();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                // A cancelled or failed pick leaves the current selection untouched.
                if (resultCode == Activity.RESULT_OK) {
                    // The result replaces the list instead of being appended, since the gallery
                    // opened with the earlier picks preselected.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    photoAdapter.setMedias(selectedMedia);
                    photoAdapter.notifyDataSetChanged();
                    updatePicVisibility();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                onCommitClicked();
                break;
            case R.id.iv_add_pic:
                addPicListener.onAddPicClick(0, 0);
                break;
            case R.id.item_type:
                // The first tap loads dictionary 1023 through a local UserInfoPresenter, and the
                // dialog then opens from onEvent(DictListEvent). Later taps reuse the cached list.
                if (dictList == null) {
                    UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
                    userInfoPresenter.loadDictWithCache(1023L, (long) 0);
                } else {
                    showTypeDialog();
                }
                break;
            case R.id.item_time:
                showTimePicker(itemTime.getValue());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDictSelected(Dict dict, int position) {
        // Stores the id used for validation and publishing, and shows the chosen name.
        consultTypeId = dict.dictId;
        itemType.setValue(dict.dictName);
    }


    /**
     * Date-only picker that starts at the item's current value, parsed by DateUtils.parseDate, and
     * writes the choice back with DateUtils.formatDate.
     */
    public void showTimePicker(String time) {
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                itemTime.setValue(DateUtils.formatDate(date.getTime()));
            }
        });
        // Flags are year, month, day, hour, minute, second; only the first three columns are
        // shown.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setLabel("", "", "", "",
                "", "");
        builder.isCenterLabel(false);
        builder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        builder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        builder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        builder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        builder.setLineSpacingMultiplier(2.0f);
        TimePickerView picker = builder.build();

        Date date = DateUtils.parseDate(time);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        picker.setDate(selectedDate);
        picker.show();
    }


    /**
     * Swaps the grid and the add area depending on whether the editable adapter holds media, so it
     * applies only in editable mode.
     */
    public void updatePicVisibility() {
        if (!photoAdapter.hasMedia()) {
            imageListLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        } else {
            imageListLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removing focusability keeps the text visible but stops editing and the keyboard.
     */
    public void disableEditing(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }
}
