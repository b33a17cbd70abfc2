/*
 * Shows a found user or doctor and sends them an add request with verification text typed by the
 * user. onCreate reads the target userId and groupType. loadData hides the relation row from
 * BaseFamilyFragment and asks the presenter for the profile, which arrives as a MyInfoEvent and is
 * drawn by showUserInfo. The send click calls applyIm, and success from either IMApplyAddEvent or
 * ApplyAddEvent shows a toast and closes the screen. The self section is emptied when the target
 * is the logged-in user, or a doctor in the same organisation as the logged-in doctor.
 */
package com.valdeza.counselor.ui.family;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ApplyAddEvent;
import com.valdeza.counselor.event.IMApplyAddEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.presenter.FamilyPresenter;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.lib.util.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class FamilyRequestFragment extends BaseFamilyFragment implements View.OnClickListener {
    ImageView avatarView;
    TextView nameText, phoneText, sendButton;
    EditText authEdit;
    /**
     * groupType 2 is shown as a doctor, 3 as a user and any other value as a family member;
     * getTitle and showUserInfo branch on it.
     */
    long userId, groupType;
    View divider;
    LinearLayout selfLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("userId");
            groupType = bundle.getLong("groupType");
        }
    }


    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_user_ava);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        authEdit = (EditText) rootView.findViewById(R.id.et_auth);
        sendButton = (TextView) rootView.findViewById(R.id.tv_send);
        selfLayout = (LinearLayout) rootView.findViewById(R.id.ll_self);
        sendButton.setOnClickListener(this);
        divider = rootView.findViewById(R.id.view_line);
        // For the logged-in user's own account, the self section is emptied and painted with the
        // page background.
        if (userId == ISATApplication.getLoginUserId()) {
            selfLayout.removeAllViews();
            selfLayout.setBackgroundResource(R.color.common_bg);
        }


        super.initData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Runs after super.loadData, so this hiding is the last setting applied to the relation
        // row and divider.
        relationLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        presenter.loadUserInfo(userId);
    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_family_request;
    }

    @Override
    public String getTitle() {
        if (groupType == 3)
            return getString(R.string.user_add);
        else if (groupType == 2)
            return getString(R.string.doctor_add);
        else
            return getString(R.string.family_add);
    }

    @Override
    public void onClick(View v) {
        // Send is the only view given this listener, so no id check is made; empty verification
        // text stops before any request.
        String auth = authEdit.getText().toString();
        if (TextUtils.isEmpty(auth)) {
            ToastUtil.show(getContext(), R.string.please_input_auth_info);
            return;
        }
        showLoading();
        // dictId comes from BaseFamilyFragment; name and phone are taken from what showUserInfo
        // put on screen.
        presenter.applyIm(userId, dictId, nameText.getText().toString(), phoneText.getText().toString(), auth);
    }

    @Subscribe
    public void onEvent(IMApplyAddEvent event) {
        if (event.presenter != presenter)
            return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.send_auth_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Handled exactly like IMApplyAddEvent, so either event type closes the screen after a send.
     */
    @Subscribe
    public void onEvent(ApplyAddEvent event) {
        if (event.presenter != presenter)
            return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.send_auth_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            case 1000:
                showUserInfo(event.userObj);
                break;
            // Without a profile there is nothing to request, so a load failure closes the screen
            // after showing the error.
            case 1001:
                showEventError(event);
                finishActivity();
                break;
        }
    }

    @Override
    public FamilyPresenter createPresenter() {
        return new FamilyPresenter();
    }

    // 显示用户头像及名字
    private void showUserInfo(UserInfo userInfo) {
        if (userInfo == null)
            return;
        nameText.setText(userInfo.getDocName());
        int defaultRes;
        // For doctors, the second line shows organisation names and department instead of a phone
        // number.
        if (groupType == 2) {
            defaultRes = AvatarResources.getUserAvatar(userInfo.gender, 1003105L);
            DoctorDetail doctor = userInfo.getExpertObj();
            phoneText.setText(String.format(Locale.CHINA, "%s   %s", doctor.getOrgNames(), doctor.departmentName));
            DoctorDetail self = ISATApplication.getDoctorDetail();
            // own becomes true only when a logged-in doctor detail exists and shares the target's
            // orgId; a missing detail keeps the section.
            boolean own = false;
            if (self != null)
                if (self.orgId == doctor.orgId)
                    own = true;
            if (own) {
                selfLayout.removeAllViews();
                selfLayout.setBackgroundResource(R.color.common_bg);
            }
        } else {
            phoneText.setText(userInfo.getBindPhone());
            defaultRes = R.drawable.ic_im_default_user;
        }
        // defaultRes serves as both the placeholder and the error image.
        ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(userInfo.getPhotoUrl()), true, defaultRes, defaultRes);
    }

}
