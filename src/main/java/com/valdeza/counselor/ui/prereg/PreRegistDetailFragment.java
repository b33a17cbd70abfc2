/*
 * Shows one pre-registration record and lets the counselor agree to it or refuse it, start chats,
 * evaluate it, or open the patient's health record. onCreate takes perId from the arguments,
 * loadData asks PerRegistPresenter for the record, and the PreRegistDetailEvent handler stores it
 * in registInfo, fills the photo grid and the fields, and calls showStatus to choose which buttons
 * are visible. Agree and refuse call opPerRegist with the chosen status kept in newAuditStatus.
 * The PreRegistOpEvent handler then copies that status and refuseReason into registInfo, redraws
 * the view and posts a PreRegistListEvent. Most click actions read registInfo, so they depend on
 * the record having arrived.
 */
package com.valdeza.counselor.ui.prereg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.MyInfo1Event;
import com.valdeza.counselor.event.PreRegistDetailEvent;
import com.valdeza.counselor.event.PreRegistListEvent;
import com.valdeza.counselor.event.PreRegistOpEvent;
import com.valdeza.counselor.model.entity.PerRegistInfo;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.contact.PatientInfoFragment;
import com.valdeza.counselor.ui.fragment2.CounselorDetailFragment;
import com.valdeza.counselor.ui.presenter.PerRegistPresenter;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.ui.widget.dialog.CancelSignDialog;
import com.valdeza.counselor.ui.widget.dialog.EvaluateDialog;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class PreRegistDetailFragment extends BaseFragment<PerRegistPresenter> implements View.OnClickListener {

    /**
     * xUtils ViewInject fills each annotated field below with the view that has the given id in
     * the layout. The fields are usable only after injection, and showStatus toggles most of these
     * layouts and buttons.
     */
    @ViewInject(R.id.ll_doc_wait)
    LinearLayout docWaitLayout;

    @ViewInject(R.id.ll_doc_info)
    LinearLayout docInfoLayout;

    @ViewInject(R.id.ll_patient_info)
    LinearLayout patientInfoLayout;

    @ViewInject(R.id.iv_back)
    ImageView backView;

    @ViewInject(R.id.item_doc_name)
    UserInfoItem docNameItem;

    @ViewInject(R.id.item_patient_name)
    UserInfoItem patientNameItem;

    @ViewInject(R.id.item_mobile)
    UserInfoItem mobileItem;

    @ViewInject(R.id.item_time)
    UserInfoItem timeItem;

    @ViewInject(R.id.item_disease)
    UserInfoItem diseaseItem;

    @ViewInject(R.id.tv_info_content)
    TextView infoContentText;

    @ViewInject(R.id.tv_doc_status)
    TextView docStatusText;

    @ViewInject(R.id.tv_send_user)
    TextView sendUserText;

    @ViewInject(R.id.tv_health_document)
    TextView healthDocText;

    @ViewInject(R.id.tv_agree)
    TextView agreeText;

    @ViewInject(R.id.tv_send_doc)
    TextView sendDocText;

    @ViewInject(R.id.tv_refuse)
    TextView refuseText;

    @ViewInject(R.id.tv_eva)
    TextView evaText;

    @ViewInject(R.id.rv_photos)
    RecyclerView photoList;

    @ViewInject(R.id.tv_desp)
    TextView despText;

    @ViewInject(R.id.tv_patient_eva)
    TextView patientEvaText;

    @ViewInject(R.id.tv_go_doc)
    TextView goDocText;

    /**
     * Record id read from the arguments and passed to loadData. It stays 0 when no arguments were
     * supplied.
     */
    long perId;

    /**
     * Status sent with the last agree (2) or refuse (-1) request. It is kept so the
     * PreRegistOpEvent handler can apply it to registInfo once the response event arrives.
     */
    long newAuditStatus;

    /**
     * Text read when the refuse dialog closes. It is sent with the refuse request and copied into
     * registInfo.auditDesp on a PreRegistOpEvent of type 1000. It is null until that dialog has
     * been dismissed once.
     */
    String refuseReason;

    PerRegistInfo registInfo;

    PicturePickerAdapter photoAdapter;

    /**
     * Photo list shared by the adapter and the preview click listener, so a tapped grid position
     * indexes the same list in externalPicturePreview.
     */
    List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Copy of registInfo.status taken from the detail event. It is passed to showStatus again
     * after agree or refuse, so the registration state stays the same while the audit state
     * changes.
     */
    long registStatus;


    /**
     * Resets every toggled view to a default first (description and patient info hidden, doctor
     * info and wait layout shown), so a call keeps nothing from an earlier one. auditStatus 2
     * shows only the chat-with-user button, -1 hides the wait layout and shows despText built from
     * registInfo.auditDesp (so registInfo must be set), and any other value hides the
     * chat-with-user button. For example, auditStatus 2 with registStatus 1 leaves the wait layout
     * visible with only tv_send_user in it.
     */
    private void showStatus(long auditStatus, long registStatus) {
        despText.setVisibility(View.GONE);
        patientInfoLayout.setVisibility(View.GONE);
        docInfoLayout.setVisibility(View.VISIBLE);
        docWaitLayout.setVisibility(View.VISIBLE);

        sendDocText.setVisibility(View.GONE);

        String finishedSuffix = "";
        if (auditStatus == 2) {
            docStatusText.setText("" + (registStatus == 3 ? finishedSuffix : ""));
            sendDocText.setVisibility(View.GONE);
            agreeText.setVisibility(View.GONE);
            sendUserText.setVisibility(View.VISIBLE);
            refuseText.setVisibility(View.GONE);
        } else if (auditStatus == -1) {
            docStatusText.setText("" + (registStatus == 3 ? finishedSuffix : ""));
            docWaitLayout.setVisibility(View.GONE);
            despText.setText(String.format(Locale.CHINA, "", TextUtils.isEmpty(registInfo.auditDesp) ? "" : registInfo.auditDesp));
            despText.setVisibility(View.VISIBLE);
        } else {
            docStatusText.setText("" + (registStatus == 3 ? finishedSuffix : ""));
            sendUserText.setVisibility(View.GONE);
        }

        // Applied last, so registStatus 3 hides the wait layout and its buttons whatever the audit
        // branch showed.
        if (registStatus == 3) {
            docWaitLayout.setVisibility(View.GONE);
            sendDocText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Every case except iv_back and tv_go_doc reads registInfo, which is set only when the
        // detail event arrives.
        switch (v.getId()) {
            // The new status is stored before the request so the response handler can apply it.
            // Agree sends no reason.
            case R.id.tv_agree:
                newAuditStatus = 2;
                presenter.opPerRegist(registInfo.perId, newAuditStatus, "");
                break;
            case R.id.iv_back:
                finishActivity();
                break;

            case R.id.tv_eva:
            case R.id.tv_patient_eva:
                new EvaluateDialog(getContext(), registInfo.evaId, registInfo.perId).showAtBottom();
                break;

            // Shows a progress indicator and asks a new UserInfoPresenter for the user's details.
            // onEvent(MyInfo1Event) dismisses progress and opens the patient page when such an
            // event arrives.
            case R.id.tv_health_document:
                showLoading();
                UserInfoPresenter uiPresenter = new UserInfoPresenter();
                uiPresenter.loadUserInfoDetail(registInfo.userId);
                break;

            case R.id.tv_send_user:
                // The user id is passed twice, as identify and as userId, both as strings, along
                // with the patient's name and photo URL for the chat screen.
                Intent i = new Intent(getContext(), Chat1Activity.class);
                i.putExtra("identify", String.valueOf(registInfo.userId));

                i.putExtra("username", registInfo.serverName);
                i.putExtra("userId", String.valueOf(registInfo.userId));
                i.putExtra("photo",registInfo.userPhotoUrl);
                i.putExtra("type", TIMConversationType.C2C);
                i.putExtra("intype", 1003104L);
                i.putExtra("", 1003104L);

                startActivity(i);
                break;

            case R.id.tv_send_doc:
                ChatActivity.startChat(getContext(), String.valueOf(registInfo.drId), TIMConversationType.C2C, 1003105L);
                break;


            case R.id.tv_refuse:
                // The reason is read whenever the dialog is dismissed, but the refuse request with
                // status -1 is sent only when the dialog reports it was committed. Cancelling
                // leaves the audit state unchanged.
                final CancelSignDialog dialog = new CancelSignDialog(getContext(), R.string.refuse_reason);
                dialog.showAtBottom();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog1) {
                        refuseReason = dialog.getReason();
                        if (dialog.isCommitted()) {
                            newAuditStatus = -1;
                            presenter.opPerRegist(registInfo.perId, newAuditStatus, refuseReason);
                        }
                    }
                });
                break;

            case R.id.tv_go_doc:
                Navigator.openCommonPage(getContext(), CounselorDetailFragment.class.getName());
                break;

            default:
                break;
        }
    }

    @Override
    public PerRegistPresenter createPresenter() {
        return new PerRegistPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_pre_regist_detail;
    }

    @Override
    public String getTitle() {
        return "";
    }


    @Override
    public void initData() {
        super.initData();
        // Each photo cell is one third of the screen width minus 48dp. For example, 1080px at
        // density 3 gives (1080 - 144) / 3 = 312px per cell in the three-column grid.
        int itemWidth = DeviceUtils.getScreenWidth(getActivity()) - DensityUtil.dp2px(getContext(), 48);
        itemWidth = itemWidth / 3;
        photoAdapter = new PicturePickerAdapter(null, itemWidth);
        // 仅展示图片，不允许添加
        photoAdapter.setAddEnabled(false);
        photoAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // 预览照片
                PictureSelector.create(getActivity())
                        .externalPicturePreview(position, selectedMedia);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        photoList.setLayoutManager(gridLayoutManager);
        photoList.setAdapter(photoAdapter);


        // Every action button goes to onClick, which dispatches on the view id.
        sendDocText.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        sendUserText.setOnClickListener(this);
        healthDocText.setOnClickListener(this);
        refuseText.setOnClickListener(this);
        evaText.setOnClickListener(this);
        backView.setOnClickListener(this);
        sendDocText.setOnClickListener(this);
        patientEvaText.setOnClickListener(this);
        goDocText.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            perId = args.getLong("perId");

        }
    }

    /**
     * Progress is dismissed for any event type. Type 1000 stores the record, adds each image path
     * to selectedMedia as a LocalMedia, refreshes the grid, and then draws the status and fields.
     * Type 1001 shows the error.
     */
    @Subscribe
    public void onEvent(PreRegistDetailEvent baseEvent) {
        dismissProgress();
        switch (baseEvent.eventType) {
            case 1000:
                registInfo = baseEvent.perRegistObj;

                if (registInfo.imgList != null && registInfo.imgList.size() != 0) {
                    for (String p : registInfo.imgList) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(p);
                        selectedMedia.add(localMedia);
                    }
                }

                photoAdapter.setMedias(selectedMedia);
                photoAdapter.notifyDataSetChanged();

                registStatus = registInfo.status;
                showStatus(registInfo.auditStatus, registInfo.status);

                docNameItem.setValue(registInfo.drName);
                patientNameItem.setValue(registInfo.serverName);
                mobileItem.setValue(registInfo.serverPhone);
                // Keeps only the first ten characters of serverTime, so the string must be at
                // least that long or substring throws.
                timeItem.setValue(registInfo.serverTime.substring(0, 10));
                diseaseItem.setValue(registInfo.diseaseName);
                infoContentText.setText(registInfo.desp);

                break;
            case 1001:
                showEventError(baseEvent);
                break;

        }
    }


    /**
     * On type 1000, the audit status and reason sent earlier are written into registInfo and the
     * view is redrawn with the cached registStatus. A PreRegistListEvent(1002) is then posted for
     * its subscribers. Type 1001 shows the error. This handler does not dismiss progress.
     */
    @Subscribe
    public void onEvent(PreRegistOpEvent baseEvent) {
        switch (baseEvent.eventType) {
            case 1000:
                ToastUtil.show(getActivity(), "");
                registInfo.auditStatus = newAuditStatus;
                registInfo.auditDesp = refuseReason;
                showStatus(registInfo.auditStatus, registStatus);
                EventBus.getDefault().post(new PreRegistListEvent(1002));
                break;
            case 1001:
                showEventError(baseEvent);
                break;

        }
    }


    /**
     * Type 1000 opens PatientInfoFragment with the user id carried by the event. Type 1001 shows
     * the error.
     */
    @Subscribe
    public void onEvent(MyInfo1Event baseEvent) {
        dismissProgress();
        switch (baseEvent.eventType) {
            case 1000:
                Bundle bundle = new Bundle();
                bundle.putLong("userId", baseEvent.userObj.getUserId());
                Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
                break;
            case 1001:
                showEventError(baseEvent);
                break;
        }
    }

    /**
     * Requests the record for perId. The view is filled when a PreRegistDetailEvent is received.
     */
    @Override
    public void loadData() {
        super.loadData();
        presenter.loadPerRegistDetail(perId);
    }
}
