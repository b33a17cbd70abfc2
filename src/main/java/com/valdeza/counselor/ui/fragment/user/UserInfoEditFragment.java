/*
 * Edits the signed-in user's name, bound phone and ID card through a BaseFragment with a
 * UserInfoPresenter. initData binds the three UserInfoItem rows and the tip view, and loadData
 * fills them from the cached UserInfo. Clicks open an input or phone-change screen for a result,
 * and onActivityResult writes the returned content into the matching row. onCommitClicked checks
 * the values and sends them through the presenter; the UpdateUserInfoEvent that comes back either
 * copies the values into the cached UserInfo and closes the activity, or shows the error.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.UpdateUserInfoEvent;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.settings.UserInputFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.util.IdCardValidator;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

public class UserInfoEditFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener {

    UserInfoItem userNameItem;
    UserInfoItem bindPhoneItem;
    UserInfoItem idCardItem;
    TextView authTipView;
    /**
     * Read from ISATApplication in onCreate and again in each onResume; while it is null, loadData
     * does nothing.
     */
    UserInfo userInfo;

    /**
     * Hides the tip when idCardAuth is empty. Because show is passed as true, the card row always
     * shows userInfo.getShowCard() here, whatever idCardAuth holds.
     */
    private void updateAuthTip(String idCardAuth) {
        authTipView.setVisibility(TextUtils.isEmpty(idCardAuth) ? View.GONE : View.VISIBLE);
        setIdCardValue(idCardAuth, true);
    }

    /**
     * show true displays the value from userInfo and ignores idCard; false displays idCard as
     * given, as onActivityResult does after the input screen.
     */
    public void setIdCardValue(String idCard, boolean show) {
        if (show) {
            idCardItem.setValue(userInfo.getShowCard());
        } else {
            idCardItem.setValue(idCard);
        }
    }

    @Override
    public void onCommitClicked() {
        String userName = userNameItem.getValue();
        // Rejects an empty name and also the please_input placeholder that loadData puts in an
        // empty row.
        if (userName.equals(getString(R.string.please_input)) || TextUtils.isEmpty(userName)) {
            ToastUtil.show(getContext(), R.string.please_input_user_name);
            return;
        }
        // The card is checked only while idCardAuth is empty, and only a validator result equal to
        // "YES" passes.
        if (TextUtils.isEmpty(userInfo.idCardAuth)) {
            String card = idCardItem.getValue();
            if (!new IdCardValidator().validate(card).equals("YES")) {
                ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
                return;
            }
        }

        // Other profile fields are sent unchanged from userInfo; only the name and card come from
        // the rows. The outcome arrives as an UpdateUserInfoEvent in onEvent.
        presenter.updateUserInfo(userInfo.nickName,
                userInfo.gender,
                userInfo.birth,
                userName,
                userInfo.height,
                userInfo.weight,
                userInfo.blood,
                idCardItem.getValue(),
                userInfo.idCardAuth);

    }

    @Override
    public String getTitle() {
        return getString(R.string.complete_info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
        // content stays null when no Intent comes back, so RESULT_OK without data sets the row to
        // null.
        String content = null;
        if (data != null) {
            content = data.getStringExtra("content");
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request codes match those used in onClick: 101 for name, 102 for ID card, 103 for
            // bound phone.
            switch (requestCode) {
                case 101:
                    userNameItem.setValue(content);
                    break;
                case 102:
                    setIdCardValue(content, false);
                    break;
                case 103:
                    bindPhoneItem.setValue(content);
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.item_userName:
                // The name row opens its editor unless both idCardAuth and userName are already
                // set.
                if (!TextUtils.isEmpty(userInfo.idCardAuth) && !TextUtils.isEmpty(userInfo.userName))  {
                    return;
                }
                bundle.putString("content", userNameItem.getValue());
                bundle.putInt("type", 101);
                Navigator.startCommonActivityForResult(getActivity(), UserInputFragment.class.getName(), bundle, 101);
                break;
            case R.id.item_bind_phone:
                bundle.putLong("type", 1000100112L);
                // Started from this fragment, unlike the other two rows, so the result for 103 is
                // delivered to this fragment's onActivityResult.
                Intent intent = Navigator.buildCommonIntentWithBundle(getContext(), PhoneChangeFragment.class.getName(), bundle);
                startActivityForResult(intent,103);
                break;
            case R.id.item_user_auth:
                // Once idCardAuth is set, the card row no longer opens an editor.
                if (!TextUtils.isEmpty(userInfo.idCardAuth)) {
                    return;
                }
                bundle.putString("content", idCardItem.getValue());
                bundle.putInt("type", 102);
                Navigator.startCommonActivityForResult(getActivity(), UserInputFragment.class.getName(), bundle, 102);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = ISATApplication.getUserInfo();
    }

    @Subscribe
    public void onEvent(UpdateUserInfoEvent event) {
        switch (event.eventType) {
            // On 1000 the cached UserInfo takes the current row values, a success toast is shown
            // and the hosting activity is finished.
            case 1000:
                UserInfo info = ISATApplication.getUserInfo();
                if (info != null) {
                    info.userName = userNameItem.getValue();
                    info.idCard = idCardItem.getValue();
                }
                ToastUtil.show(getContext(), R.string.edit_person_info_success);
                getActivity().finish();
                break;
            case 1001:
                showEventError(event);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The user info is fetched again on each resume. Changes made elsewhere, such as a
        // completed authentication, then refresh the tip, and the card display once authenticated.
        userInfo = ISATApplication.getUserInfo();
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.idCardAuth)) {
                authTipView.setVisibility(View.GONE);
            } else {
                updateAuthTip(userInfo.idCardAuth);
            }
        }
    }

    @Override
    public void loadData() {
        // An empty userName shows the please_input text, which onCommitClicked then refuses to
        // save.
        if (userInfo == null) return;
        if (TextUtils.isEmpty(userInfo.userName)) {
            userNameItem.setValue(getString(R.string.please_input));
        } else {
            userNameItem.setValue(userInfo.userName);
        }
        // The phone row shows getBindPhone(), and updateAuthTip sets the tip and the card row.
        bindPhoneItem.setValue(userInfo.getBindPhone());
        updateAuthTip(userInfo.idCardAuth);
    }

    @Override
    public void initData() {
        userNameItem = (UserInfoItem) rootView.findViewById(R.id.item_userName);
        bindPhoneItem = (UserInfoItem) rootView.findViewById(R.id.item_bind_phone);
        idCardItem = (UserInfoItem) rootView.findViewById(R.id.item_user_auth);
        authTipView = (TextView) rootView.findViewById(R.id.tv_auth);
        userNameItem.setOnClickListener(this);
        bindPhoneItem.setOnClickListener(this);
        idCardItem.setOnClickListener(this);
        super.initData();
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_user_info_draw;
    }

    @Override
    public int getMenuId() {
        return R.menu.save_menu;
    }

}
