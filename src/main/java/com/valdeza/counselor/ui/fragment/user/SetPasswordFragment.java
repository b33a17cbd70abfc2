/*
 * Lets the user set a first password or change an existing one, choosing the mode from the stored
 * user's pwdStatus: 0 means set, any other value means update. The confirm button checks both
 * fields locally, shows a wait indicator and calls resetPassword or updatePassword on the
 * presenter; the reply arrives as a FindPwdEvent or an UpdatePwdEvent, and both go to pwdEvent. On
 * success the salted hash of the entered password is saved into the current user and the screen
 * closes. Each eye icon toggles masking of its field and is visible only while that field holds
 * text.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.FindPwdEvent;
import com.valdeza.counselor.event.UpdatePwdEvent;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PasswordPresenter;
import com.valdeza.counselor.util.SignHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 修改/设置密码
 */
public class SetPasswordFragment extends BaseFragment<PasswordPresenter> implements View.OnClickListener {
    EditText passwordEdit;
    EditText confirmEdit;
    TextView confirmButton;
    ImageView passwordEye;
    ImageView confirmEye;

    /**
     * 0 selects the set-password flow, any other value the update flow; it stays 0 when no user
     * info is stored.
     */
    int passwordStatus;


    /**
     * A selected icon means the text is currently shown: pressing it masks the field, pressing an
     * unselected icon reveals it. The cursor is put back at the end after the input type change.
     */
    public void toggleVisibility(EditText editText, ImageView imageView) {
        boolean b = imageView.isSelected();
        imageView.setSelected(!b);
        if (b) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        editText.setSelection(editText.length());
    }

    @Override
    public String getTitle() {
        // The title follows the mode read in onCreate.
        if (passwordStatus==0){
            return getString(R.string.set_password);
        }else {
            return getString(R.string.update_pwd);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_account_init_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                String pwd1,pwd2;
                pwd1=passwordEdit.getText().toString();
                pwd2=confirmEdit.getText().toString();
                // Accepts 6 to 15 characters inclusive: 5 or 16 characters are rejected, while 6
                // and 15 pass.
                if (pwd1.length()>15 || pwd1.length()<6)
                { //输入不复合规范
                    ToastUtil.show(getContext(), R.string.pwd_not_right_tip);
                    break;
                }
                if (!(pwd2.equals(pwd1)))
                {  //两次输入密码不一致
                    ToastUtil.show(getContext(), R.string.pwd_not_equals);
                    break;
                }
                showLoading(); //提示请等待
                // The same validated text goes to reset in set mode or to update in change mode.
                if (passwordStatus==0){
                    presenter.resetPassword(pwd1);
                }else {
                    presenter.updatePassword(pwd1);
                }
                break;
            case R.id.iv_pwd_eye:// 输入密码右侧眼睛
                toggleVisibility(passwordEdit, passwordEye);
                break;
            case R.id.iv_pwd_again_eye:// 再次确认密码眼睛
                toggleVisibility(confirmEdit, confirmEye);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo user = ISATApplication.getUserInfo();
        if (user != null) {
            // Read once when the fragment is created, before the views and the title use it.
            passwordStatus =  user.pwdStatus;
        }
    }

    @Subscribe
    public void onEvent(FindPwdEvent event) {
        pwdEvent(event);
    }

    /**
     * Handles both password replies. Progress is dismissed first on success and failure alike;
     * 1000 stores the hash of whatever the first field holds now and closes the screen, while 1001
     * shows the error.
     */
    public void pwdEvent(BaseEvent event) {
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                UserInfo userInfo = presenter.getCurrentUser();
                userInfo.pwd= SignHelper.hashWithSalt(passwordEdit.getText().toString());
                presenter.saveUserInfo(userInfo);   //密码加密保存
                ToastUtil.show(getActivity(), R.string.settings_account_modify_password_success);
                finishActivity();//完成操作返回
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void initData() {
        TextView tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_pwd);
        confirmEdit = (EditText) rootView.findViewById(R.id.et_pwd_confirm);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
        passwordEye = (ImageView) rootView.findViewById(R.id.iv_pwd_eye);
        confirmEye = (ImageView) rootView.findViewById(R.id.iv_pwd_again_eye);
        // In update mode the hints ask for a new password.
        if (passwordStatus!=0){
            passwordEdit.setHint(R.string.input_news_pwd);
            confirmEdit.setHint(R.string.input_news_pwd_again);
        }

        confirmButton.setOnClickListener(this);
        // Each field drives the visibility of its own eye icon.
        passwordEdit.addTextChangedListener(new PasswordEyeWatcher(passwordEye));
        confirmEdit.addTextChangedListener(new PasswordEyeWatcher(confirmEye));
        passwordEye.setOnClickListener(this);
        confirmEye.setOnClickListener(this);
        super.initData();
    }

    @Subscribe
    public void onEvent(UpdatePwdEvent event) {
        pwdEvent(event);
    }

    @Override
    public PasswordPresenter createPresenter() {
        return new PasswordPresenter();
    }

    /**
     * Shows the given icon while the field has text and hides it when the field is empty, using
     * INVISIBLE so the layout keeps its space.
     */
    class PasswordEyeWatcher implements TextWatcher {
        ImageView clearIcon;

        public PasswordEyeWatcher(ImageView imageView) {
            this.clearIcon = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }

    }
}
