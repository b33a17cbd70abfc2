/*
 * The settings screen: version check, feedback, password change, phone binding, agreement and
 * privacy pages, About, and logout, all routed through one onClick by view id. The version check
 * goes through AppUpdatePresenter and comes back as a CheckVerEvent that either opens the update
 * dialog or says the app is current. initData wires every row and formats the bound-phone row from
 * the application's user info, masking an 11-character number. Logout ends the app session, opens
 * the main screen and then logs out of the chat client.
 */
package com.valdeza.counselor.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.CheckVerEvent;
import com.valdeza.counselor.model.entity.CheckVerRespData;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.user.PhoneBindFragment;
import com.valdeza.counselor.ui.fragment.user.PhoneChangeFragment;
import com.valdeza.counselor.ui.fragment.user.PrivacyFragment;
import com.valdeza.counselor.ui.fragment.user.ServiceAgreementFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AppUpdatePresenter;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class SettingFragment extends BaseFragment<AppUpdatePresenter> implements View.OnClickListener {
    UserInfoItem feedbackItem;
    @ViewInject(R.id.line_suggest)
    View suggestLine;

    TextView secretView, secretView1;
    @ViewInject(R.id.item_update_pwd)
    UserInfoItem updatePwdItem;
    UserInfoItem bindPhoneItem;
    View accountLayout;
    @ViewInject(R.id.ll_version)
    FrameLayout versionLayout;
    @ViewInject(R.id.tv_version_name)
    TextView versionNameView;
    UserInfoItem aboutItem;

    @ViewInject(R.id.tv_logout)
    TextView logoutView;

    /**
     * User info fetched once in initData and used only to fill the bound-phone row.
     */
    UserInfo userInfo;

    @Override
    public String getTitle() {
        return getString(R.string.setting);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onClick(View view) {
        // A fresh Bundle is created on each click; only the password and phone cases put anything
        // in it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_version: //版本更新
                presenter.checkVersion();
                break;
            case R.id.sil_feedback: //意见反馈
                Navigator.openCommonPage(getContext(), FeedbackFragment.class.getName());
                break;
            case R.id.item_update_pwd: //修改密码
                bundle.putLong("type", 1000100113L);
                Navigator.openCommonPageWithBundle(getContext(), PhoneChangeFragment.class.getName(), bundle);
                break;
            case R.id.bind_phone_item: //绑定手机号
                // Passes the row's display value, which may be the masked number or the go_bind
                // prompt rather than the raw phone.
                bundle.putString("phone", bindPhoneItem.getValue());
                Navigator.openCommonPageWithBundle(getContext(), PhoneBindFragment.class.getName(), bundle);
                break;
            case R.id.tv_logout:
                // Logout order: a new UserInfoPresenter logs out, the main screen is opened, and
                // then the chat client logs out asynchronously. Its callback only logs, so a chat
                // logout error cannot undo the navigation already started.
                new UserInfoPresenter().logout();
                Navigator.openDoctorMain(getContext());
                EMClient.getInstance().logout(false, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.i("imclient", "logout success");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.i("imclient", "logout error " + i + " - " + s);
                    }
                });
                break;
            case R.id.tv_sercet:
                Navigator.openCommonPage(getContext(), ServiceAgreementFragment.class.getName());
                break;
            case R.id.tv_sercet1:
                Navigator.openCommonPage(getContext(), PrivacyFragment.class.getName());
                break;
            case R.id.sil_about:
                Navigator.openCommonPage(getContext(), AboutFragment.class.getName());
                break;
        }
    }

    @Subscribe
    public void onEvent(CheckVerEvent event) {
        BasePresenter mPresenter = event.presenter;
        // Events without a presenter, or from another presenter instance, are ignored, so only
        // checks started by this screen are acted on.
        if (mPresenter == null || mPresenter != this.presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                CheckVerRespData verEntity = event.verObj;
                // A 1000 event with no version object means there is no newer version and shows a
                // toast; otherwise the presenter shows the update dialog on the current activity.
                if (verEntity != null) {
                    presenter.showUpdateDialog(verEntity, getActivity());
                } else {
                    ToastUtil.show(getActivity(), R.string.no_update_version);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Must be non-null: getBindPhone is called on it below without a check.
        userInfo = ISATApplication.getUserInfo();
        feedbackItem = (UserInfoItem) rootView.findViewById(R.id.sil_feedback);
        feedbackItem.setOnClickListener(this);
        bindPhoneItem = (UserInfoItem) rootView.findViewById(R.id.bind_phone_item);
        accountLayout = rootView.findViewById(R.id.lin_account);
        aboutItem = (UserInfoItem) rootView.findViewById(R.id.sil_about);
        aboutItem.setOnClickListener(this);
        secretView = (TextView) rootView.findViewById(R.id.tv_sercet);
        secretView.setOnClickListener(this);
        secretView1 = (TextView) rootView.findViewById(R.id.tv_sercet1);
        secretView1.setOnClickListener(this);
        versionNameView.setText(getString(R.string.version_name, DeviceUtils.getVersionName(getContext())));
        versionLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        updatePwdItem.setOnClickListener(this);
        bindPhoneItem.setOnClickListener(this);

        // The feedback row and its divider are always hidden, and the account section and phone
        // row always shown, whatever the user state.
        feedbackItem.setVisibility(View.GONE);
        suggestLine.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        bindPhoneItem.setVisibility(View.VISIBLE);
        String bindPhone = userInfo.getBindPhone();
        // A null or empty phone shows the go_bind prompt. An 11-character value is masked to its
        // first three and last four digits, so 12345678901 becomes 123****8901. Any other length,
        // or 11 characters that are not all digits, is shown unchanged.
        if (TextUtils.isEmpty(bindPhone)) {
            bindPhone = getString(R.string.go_bind);
        } else if (bindPhone.length() == 11) {
            bindPhone = bindPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        bindPhoneItem.setValue(bindPhone);
    }

    @Override
    public AppUpdatePresenter createPresenter() {
        return new AppUpdatePresenter();
    }
}
