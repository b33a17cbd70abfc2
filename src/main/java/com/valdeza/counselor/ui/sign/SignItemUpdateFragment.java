/*
 * Shows and edits one service item of a signing record, either as a plan (type argument 1) or as
 * an execution record (type 2), with client details, pack, service item, consult mode, date,
 * doctor, description and up to three photos. onCreate reads the arguments into itemInfo and
 * signInfo and sets the update and finished flags. initData binds the views and picks the buttons
 * and editable rows from those flags, and loadData copies itemInfo into the rows and the id
 * fields. Doctor and pack-item lists are loaded on demand by the presenter and come back as
 * EventBus events, matched to this fragment by presenter identity before a picker opens.
 * Submitting or deleting goes through the presenter, and its success event posts refresh events
 * and closes the activity.
 */
package com.valdeza.counselor.ui.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.PackItemListEvent;
import com.valdeza.counselor.event.SignItemDateEvent;
import com.valdeza.counselor.event.SignItemDelEvent;
import com.valdeza.counselor.event.SignItemListEvent;
import com.valdeza.counselor.event.SignItemUpdateEvent;
import com.valdeza.counselor.event.TeamDoctorEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.SignHelper;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.model.entity.sign.PackItemInfo;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.entity.sign.SignItemInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.presenter.SignItemPresenter2;
import com.valdeza.counselor.ui.widget.SignItemLayout;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener. Rows get this listener and an arrow only when they are editable,
 * so a row without it cannot reach onClick.
 */
public class SignItemUpdateFragment extends BaseFragment<SignItemPresenter2> implements View.OnClickListener {

    ScrollView scrollView;
    SignItemLayout nameLayout;
    SignItemLayout idCardLayout;
    SignItemLayout telLayout;
    SignItemLayout timeLayout;
    SignItemLayout itemLayout;
    SignItemLayout modeLayout;
    View modeLineView;
    SignItemLayout doctorLayout;
    SignItemLayout sexLayout;
    SignItemLayout packLayout;

    LinearLayout dataLayout;
    EditText descEdit;
    RecyclerView photoRecycler;
    PicturePickerAdapter photoAdapter;
    /**
     * Photos shown in the grid: filled from itemInfo.imgList in loadData, replaced by picker
     * results in onActivityResult, and split into httpPaths and localPaths on submit.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private List<String> httpPaths = new ArrayList<>();
    private List<String> localPaths = new ArrayList<>();
    TextView leftButton;
    TextView rightButton;
    LinearLayout bottomLayout;

    SignItemInfo itemInfo;
    SignInfo signInfo;

    /**
     * Ids sent on submit. A doctorId or serviceItemId of 0 blocks submission. modeId starts from
     * itemInfo.isHome, which is -1 for a new item.
     */
    long doctorId;
    long serviceItemId;
    long modeId;
    /**
     * pageType is 1 for a plan and 2 for a record. update means the page is editable, and type 2
     * forces it on. finished locks the time, doctor, description and photo rows.
     */
    int pageType;
    boolean update = false;
    boolean finished = false;
    /**
     * Type 0 is the add slot: it opens the gallery with the camera, allows at most 3 images and
     * passes mediaList as the current selection. The result comes back in onActivityResult under
     * request code 188, which must match there. Type 1 removes the photo at position and redraws
     * the grid.
     */
    private PicturePickerAdapter.OnAddPicClickListener addPicListener = new PicturePickerAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {

            if (type == 0) {
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3)
                        .imageSpanCount(4)
                        .isCamera(true)
                        .setOutputCameraPath(AppPaths.CAMERA_PATH)
                        .selectionMedia(mediaList)
                        .previewEggs(true)
                        .forResult(188);
            } else if (type == 1)
            {
                mediaList.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Fetches details of the group named "g" plus signId before chatting. Success opens a group
     * chat with that same id. Error 10007 shows the no-permission message, and any other error
     * shows the user-not-exist message.
     */
    private void openChat() {
        List<String> list = new ArrayList<>();
        list.add("g" + signInfo.signId);
        TIMGroupManager.getInstance().getGroupDetailInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                if (code == 10007)
                    ToastUtil.show(getContext(), R.string.no_permission);
                else
                    ToastUtil.show(getContext(), R.string.user_not_exit);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                ChatActivity.startChat(getContext(), "g" + signInfo.signId, TIMConversationType.Group, 0L);
            }
        });

    }

    /**
     * The dialog is shown before its message and buttons are set. Deleting passes the item id,
     * sign id and item index, and the result arrives as a SignItemDelEvent.
     */
    private void showDeleteDialog() {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.delete_sign_record_tip), null);
        dialog.setPositiveButton(getString(R.string.delete), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteSignItem(itemInfo.itemId, signInfo.signId, itemInfo.itemIndex);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Passes the current item text as the preselection and itemInfo.packId, so the offered items
     * depend on the pack chosen in showPackPicker.
     */
    private void showItemPicker(List<PackItemInfo> infos) {
        DictChooseDialog dialog = new DictChooseDialog(getContext(), itemLayout.getValue(),
                presenter.itemsToDicts(infos, itemInfo.packId), new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int position) {
                // dict.upId carries the consult type of the chosen item, so the mode text and
                // modeId follow the item. The mode picker can still change modeId afterwards.
                serviceItemId = dict.dictId;
                modeId = dict.upId;
                itemLayout.setValue(dict.getName());
                modeLayout.setValue(SignHelper.getConsultTypeText(dict.upId));
            }
        });
        dialog.showAtBottom();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign_item_update;
    }

    /**
     * Called only after a successful update or delete, just before the activity finishes. It posts
     * a list event and a date event, both with type 1002.
     */
    private void sendEvent() {
        SignItemListEvent event1 = new SignItemListEvent(1002);
        EventBus.getDefault().post(event1);

        SignItemDateEvent event2 = new SignItemDateEvent(1002);
        EventBus.getDefault().post(event2);
    }

    /**
     * Collects pack ids in list order; for example, packs 5 and 9 give {5, 9}, and an empty list
     * gives an empty array. Items of every pack are then loaded in one call.
     */
    public long[] getPackIds(List<PackInfo> infoList) {
        long[] ids = new long[infoList.size()];

        for (int i = 0; i < infoList.size(); i++) {
            ids[i] = infoList.get(i).packId;
        }

        return ids;
    }

    @Override
    public SignItemPresenter2 createPresenter() {
        return new SignItemPresenter2();
    }

    /**
     * The chosen dict id becomes doctorId, which the submit check requires to be non-zero.
     */
    public void showDoctorPicker(List<UserInfo> users) {
        DictChooseDialog dialog = new DictChooseDialog(getContext(), doctorLayout.getValue(),
                presenter.doctorsToDicts(users), new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int position) {
                doctorId = dict.dictId;
                doctorLayout.setValue(dict.getName());
            }
        });

        dialog.showAtBottom();
    }

    public void showPackPicker(List<PackInfo> infos) {
        DictChooseDialog dialog = new DictChooseDialog(getContext(), packLayout.getValue(),
                presenter.packsToDicts(infos), new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int position) {
                packLayout.setValue(dict.getName());
                // A different pack means the old item no longer fits. serviceItemId drops to 0, so
                // submit refuses until a new item is picked, and the item and mode texts are
                // cleared. packId is updated only after this comparison.
                if (dict.getId() != itemInfo.packId) {
                    serviceItemId = 0;
                    itemLayout.setValue("");
                    modeLayout.setValue("");
                }

                itemInfo.packId = dict.getId();
            }
        });

        dialog.showAtBottom();
    }

    /**
     * Options come from R.array.modes. The chosen id overrides the modeId that picking an item
     * set.
     */
    public void showModePicker() {
        DictChooseDialog dialog = new DictChooseDialog(getContext(), modeLayout.getValue(),
                R.array.modes, new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int position) {
                modeId = dict.dictId;
                modeLayout.setValue(dict.getName());
            }
        });

        dialog.showAtBottom();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // What the left button does depends on the text initData gave it. Delete asks for
            // confirmation; any other text opens a new page of this fragment as an editable plan.
            case R.id.tv_left:
                String action = leftButton.getText().toString();
                if (action.equals(getString(R.string.delete))) {
                    showDeleteDialog();

                } else {
                    // The bundle is this fragment's own arguments object, so the added update and
                    // type entries also end up in it.
                    Bundle bundle = getArguments();
                    bundle.putBoolean("update", true);
                    bundle.putInt("type", 1);
                    Navigator.openCommonPageWithBundle(getContext(), SignItemUpdateFragment.class.getName(), bundle);
                }

                break;

            case R.id.tv_right:
                String actionR = rightButton.getText().toString();
                // Commit and update both validate the item and doctor, then submit.
                if (actionR.equals(getString(R.string.commit)) || actionR.equals(getString(R.string.update))) {
                    if (serviceItemId == 0) {
                        ToastUtil.show(getContext(), R.string.please_chose_service_item);
                        return;
                    }

                    if (doctorId == 0) {
                        ToastUtil.show(getContext(), R.string.chose_doctor);
                        return;
                    }

                    // The loading shown here is dismissed in the SignItemUpdateEvent handler.
                    showLoading();
                    // Both lists are cleared first so a repeated submit does not duplicate paths.
                    // Paths that PictureMimeType.isHttp accepts go to httpPaths, and device files
                    // go to localPaths.
                    localPaths.clear();
                    httpPaths.clear();
                    if (mediaList != null && mediaList.size() > 0) {
                        for (LocalMedia media : mediaList) {
                            String path = media.getPath();

                            if (PictureMimeType.isHttp(path)) {
                                httpPaths.add(path);
                            } else {
                                localPaths.add(path);
                            }
                        }
                    }
                    // The date is sent as the displayed text and the description as plain text.
                    presenter.uploadAndUpdateItem(pageType, signInfo.signId, serviceItemId, itemInfo.itemIndex, doctorId, timeLayout.getValue(), descEdit.getText().toString(), localPaths, httpPaths, modeId);

                } else if (actionR.equals(getString(R.string.contact_doc))) {
                    openChat();

                } else {
                    // Any other right-button text (in shown code, performance_add) opens this
                    // fragment with type 2, which onCreate turns into an editable record page.
                    Bundle bundle = getArguments();
                    bundle.putInt("type", 2);
                    Navigator.openCommonPageWithBundle(getContext(), SignItemUpdateFragment.class.getName(), bundle);
                }

                break;

            case R.id.sil_time:
                showTimePicker(timeLayout.getValue());
                break;

            case R.id.sil_doctor:
                // Doctors are cached in presenter.doctors. The first tap only loads them, and the
                // picker then opens from the TeamDoctorEvent handler.
                if (presenter.doctors != null)
                    showDoctorPicker(presenter.doctors);
                else
                    presenter.loadTeamDoctors(signInfo.signId);
                break;

            case R.id.sil_pack:
                showPackPicker(signInfo.signPackList);
                break;

            case R.id.sil_mode:
                showModePicker();
                break;

            case R.id.sil_item:
                // Pack items are cached the same way, loaded for all of the sign's packs and shown
                // from the PackItemListEvent handler.
                if (presenter.packItems != null)
                    showItemPicker(presenter.packItems);
                else
                    presenter.loadPackItems(getPackIds(signInfo.signPackList));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            pageType = bundle.getInt("type");
            itemInfo = bundle.getParcelable("signItemInfo");
            signInfo = bundle.getParcelable("signInfo");
            update = bundle.getBoolean("update");

            // A new item gets isHome -1, later copied to modeId, and defaults to the sign's first
            // pack so the pack row shows a name.
            if (itemInfo == null) {
                itemInfo = new SignItemInfo();
                itemInfo.isHome = -1;
                if (signInfo.signPackList != null && signInfo.signPackList.size() > 0) {
                    itemInfo.packId = signInfo.signPackList.get(0).packId;
                }
            }

            // Record pages are always editable, whatever the update argument says.
            if (pageType == 2) {
                update = true;
            }

            // Both conditions are needed: isEnd above 0 and status exactly 3.
            if (signInfo.isEnd > 0 && signInfo.status == 3) {
                finished = true;
            }
        }
    }

    /**
     * Example: type 2 with itemId 7 and exeDr 0 gives update_record; with exeDr set,
     * record_detail; with itemId 0, sign_item_add.
     */
    @Override
    public String getTitle() {
        String title = "";

        if (pageType == 1) {
            if (update) {
                title = getString(R.string.update_plan);
            } else
                title = getString(R.string.performance_plan_detail);
        } else {
            if (itemInfo.itemId != 0) {
                if (itemInfo.exeDr == 0)
                    title = getString(R.string.update_record);
                else
                    title = getString(R.string.record_detail);
            } else
                title = getString(R.string.sign_item_add);
        }

        return title;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result for request 188 replaces mediaList; a cancelled picker leaves
        // the photos unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            mediaList = PictureSelector.obtainMultipleResult(data);
            photoAdapter.setMedias(mediaList);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        // Three cells per row: for example, on a 1080 px screen at density 3, 48 dp is 144 px, so
        // each cell is (1080 - 144) / 3 = 312 px.
        int spacing = DensityUtil.dp2px(getContext(), 48);
        int imgSize = (DeviceUtils.getScreenWidth(getActivity()) - spacing) / 3;

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // Posting runs the scroll after the pending layout pass, so the page opens at its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });

        dataLayout = (LinearLayout) rootView.findViewById(R.id.lin_data);
        descEdit = (EditText) rootView.findViewById(R.id.et_desc);
        photoRecycler = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        photoAdapter = new PicturePickerAdapter(addPicListener, imgSize);
        photoAdapter.setAddIconRes(R.drawable.ic_add_image);
        photoAdapter.setMaxCount(3);

        photoAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                PictureSelector.create(getActivity()).externalPicturePreview(position, mediaList); // 预览图片
            }
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        photoRecycler.setLayoutManager(manager);
        photoRecycler.setAdapter(photoAdapter);
        // The grid does not scroll on its own; it moves with the outer ScrollView.
        photoRecycler.setNestedScrollingEnabled(false);

        sexLayout = (SignItemLayout) rootView.findViewById(R.id.sil_sex);
        nameLayout = (SignItemLayout) rootView.findViewById(R.id.sil_name);
        idCardLayout = (SignItemLayout) rootView.findViewById(R.id.sil_idcard);
        telLayout = (SignItemLayout) rootView.findViewById(R.id.sil_tel);
        timeLayout = (SignItemLayout) rootView.findViewById(R.id.sil_time);
        itemLayout = (SignItemLayout) rootView.findViewById(R.id.sil_item);
        doctorLayout = (SignItemLayout) rootView.findViewById(R.id.sil_doctor);
        modeLayout = (SignItemLayout) rootView.findViewById(R.id.sil_mode);
        modeLineView = rootView.findViewById(R.id.sil_mode_line);
        leftButton = (TextView) rootView.findViewById(R.id.tv_left);
        rightButton = (TextView) rootView.findViewById(R.id.tv_right);
        packLayout = (SignItemLayout) rootView.findViewById(R.id.sil_pack);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.lin_bottom);

        boolean showLeftBtn = false;
        if (update) {
            // An existing item that already has an executing doctor can be deleted or updated, and
            // shows the mode row.
            if (itemInfo.itemId != 0 && itemInfo.exeDr != 0) {
                showLeftBtn = true;
                leftButton.setText(R.string.delete);
                rightButton.setText(R.string.update);
                showModeLayout();
            } else {
                // A new entry or unexecuted item gets commit. The mode row appears for records but
                // stays hidden on plan pages.
                rightButton.setText(R.string.commit);
                if (pageType != 1)
                    showModeLayout();
            }

            if (!finished) {
                timeLayout.showArrow();
                timeLayout.setOnClickListener(this);
                doctorLayout.showArrow();
                doctorLayout.setOnClickListener(this);
            }
        } else {
            // In read-only mode the edit-plan button is shown only to the team leader, compared
            // with the logged-in user id.
            if (signInfo.leaderId == ISATApplication.getLoginUserId()) {
                showLeftBtn = true;
            }

            leftButton.setText(R.string.update_plan);
            rightButton.setText(R.string.performance_add);
        }

        leftButton.setVisibility(showLeftBtn ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(View.VISIBLE);

        if (pageType == 2) {
            dataLayout.setVisibility(View.VISIBLE);
        }

        if (finished) {
            bottomLayout.setVisibility(View.GONE);
        }

        // Runs last, after every view is bound and the flags are applied; loadData writes into
        // these views.
        super.initData();
    }

    public void showModeLayout() {
        modeLayout.setVisibility(View.VISIBLE);
        modeLineView.setVisibility(View.VISIBLE);

        modeLayout.showArrow();
        modeLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // serviceItemId starts as the item's own id, so it is 0 only for a new item. That is also
        // the only case where the item and pack rows become pickable.
        serviceItemId = itemInfo.itemId;
        modeId = itemInfo.isHome;

        nameLayout.setValue(signInfo.clientName);
        idCardLayout.setValue(signInfo.getShowCard());
        telLayout.setValue(signInfo.linkTel);
        sexLayout.setValue(signInfo.clientSex);
        packLayout.setValue(presenter.findPackName(itemInfo.packId, signInfo.signPackList));

        String time = itemInfo.exeTime;
        // Plans use the planned date and doctor, and records use the executed ones. Either date
        // may be empty.
        if (pageType == 1) {
            time = itemInfo.planTime;
            doctorId = itemInfo.planDr;
            doctorLayout.setValue(itemInfo.planDrName);

        } else {
            doctorId = itemInfo.exeDr;
            timeLayout.setValue(time);
            doctorLayout.setValue(itemInfo.exeDrName);
        }

        // An empty date falls back to today, so showTimePicker always gets text to parse.
        if (TextUtils.isEmpty(time))
            time = DateUtils.formatDate(Calendar.getInstance().getTimeInMillis());

        timeLayout.setValue(time);
        itemLayout.setValue(itemInfo.itemName);
        modeLayout.setValue(SignHelper.getConsultTypeText(itemInfo.isHome));

        if (serviceItemId == 0) {
            itemLayout.showArrow();
            itemLayout.setOnClickListener(this);
            packLayout.showArrow();
            packLayout.setOnClickListener(this);
        }

        // A finished record gets no add slot and a read-only description.
        if (finished) {
            photoAdapter.setAddEnabled(false);
            descEdit.setFocusable(false);
            descEdit.setFocusableInTouchMode(false);
            descEdit.setCursorVisible(false);
        }

        // exeDesp is rendered as HTML. An empty description on a finished record also loses its
        // hint, leaving the box blank.
        if (!TextUtils.isEmpty(itemInfo.exeDesp)) {
            descEdit.setText(Html.fromHtml(itemInfo.exeDesp));

        } else if (finished) {
            descEdit.setHint("");
        }

        // Stored image paths are wrapped as LocalMedia. On submit the ones with http prefixes land
        // in httpPaths.
        List<String> paths = itemInfo.imgList;
        if (paths != null && paths.size() > 0) {
            mediaList.clear();
            for (String path : paths) {
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                mediaList.add(media);
            }

            photoAdapter.setMedias(mediaList);
        }
    }

    public void showTimePicker(String time) {
        // 年月日选择器
        com.bigkoo.pickerview.TimePickerView.Builder pickerBuilder = new com.bigkoo.pickerview.TimePickerView.Builder(getActivity(), new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                timeLayout.setValue(DateUtils.formatDate(date.getTime()));
            }
        });
        // Only year, month and day wheels are shown, with matching labels. The picker starts at
        // the date currently in the row.
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        pickerBuilder.setLabel("年", "月", "日", "", "", "");
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setTextColorOut(ContextCompat.getColor(getContext(), R.color.black));
        pickerBuilder.setSubmitColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pickerBuilder.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pickerBuilder.setTitleColor(ContextCompat.getColor(getContext(), R.color.black));
        pickerBuilder.setDividerColor(ContextCompat.getColor(getContext(), R.color.line));
        pickerBuilder.setLineSpacingMultiplier(2.0f);
        com.bigkoo.pickerview.TimePickerView timePickerView = pickerBuilder.build();
        Date date = DateUtils.parseDate(time);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        timePickerView.setDate(c);

        timePickerView.show();
    }

    /**
     * Events from another presenter are ignored. Type 1000 carries the list and opens the picker,
     * and type 1001 shows the error.
     */
    @Subscribe
    public void onEvent(PackItemListEvent event) {
        if (event.presenter != presenter)
            return;

        switch (event.eventType) {
            case 1000:
                showItemPicker(event.dataList);

                break;

            case 1001:
                showEventError(event);

                break;
        }
    }

    /**
     * Same pattern for doctors: the presenter check, then 1000 opens the picker and 1001 shows the
     * error.
     */
    @Subscribe
    public void onEvent(TeamDoctorEvent event) {
        if (event.presenter != presenter)
            return;

        switch (event.eventType) {
            case 1000:
                showDoctorPicker(event.dataList);

                break;

            case 1001:
                showEventError(event);

                break;
        }
    }

    /**
     * The progress from submit is dismissed before either branch, so it also closes on failure.
     */
    @Subscribe
    public void onEvent(SignItemUpdateEvent event) {
        dismissProgress();

        switch (event.eventType) {
            case 1000:

                ToastUtil.show(getContext(), R.string.commit_success);
                sendEvent();
                finishActivity();

                break;

            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * A successful delete refreshes the lists through sendEvent and closes the page, and an error
     * keeps the page open.
     */
    @Subscribe
    public void onEvent(SignItemDelEvent event) {
        if (event.presenter != presenter)
            return;

        switch (event.eventType) {
            case 1000:

                ToastUtil.show(getContext(), R.string.delete_success);
                sendEvent();
                finishActivity();

                break;

            case 1001:
                showEventError(event);
                break;
        }
    }
}
