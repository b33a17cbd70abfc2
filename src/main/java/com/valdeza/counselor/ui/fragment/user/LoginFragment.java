/*
 * Runs the password login screen: phone and password fields, a login button, two clear icons, a
 * privacy link, and a tip whose trailing part opens the phone login screen. initData looks up
 * every view, wires the listeners and prefills the saved account. From then on, each text change
 * goes through inputWatcher to updateButtonStates, so the button is enabled only while both fields
 * hold text. A login tap first asks for the phone-state permission, and the rest of the flow runs
 * in that callback: password check, saving the phone, the server-configured check, then
 * LoginPresenter.imLogin with a salted hash of the password.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.PermissionHelper;
import com.valdeza.counselor.util.PhoneUtil;
import com.valdeza.counselor.util.SignHelper;
import com.valdeza.counselor.ui.activity.LoginActivity;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.LoginPresenter;
import com.valdeza.lib.util.ToastUtil;
import com.valdeza.lib.validate.PasswordValidator;

public class LoginFragment extends BaseFragment<LoginPresenter> implements View.OnClickListener {

    EditText phoneInput;

    EditText pwdInput;

    Button loginButton;

    ImageView clearPhoneIcon;
    ImageView clearPwdIcon;
    TextView registerLink;
    ImageView logoIcon;
    TextView tipView;
    /**
     * One watcher instance is shared by both inputs. Only afterTextChanged acts, and it
     * re-evaluates the whole form rather than just the field that changed.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateButtonStates();
        }
    };

    /**
     * INVISIBLE keeps each clear icon's space in the layout, so the fields do not shift as text
     * appears or disappears.
     */
    private void updateButtonStates() {
        clearPhoneIcon.setVisibility(TextUtils.isEmpty(getText(phoneInput)) ? View.INVISIBLE : View.VISIBLE);
        clearPwdIcon.setVisibility(TextUtils.isEmpty(getText(pwdInput)) ? View.INVISIBLE : View.VISIBLE);
        boolean enabled = !TextUtils.isEmpty(getText(phoneInput))
                && !TextUtils.isEmpty(getText(pwdInput));
        loginButton.setEnabled(enabled);
    }

    TextView secretLink;

    private void initForgetTip() {
        // A transparent highlight stops LinkMovementMethod from painting a background over the
        // span while it is pressed.
        tipView.setHighlightColor(Color.TRANSPARENT);
        String tip = getString(R.string.forget_tip);
        // The resource text must be at least 12 characters long, because the span set below starts
        // at index 12; shorter text makes setSpan throw IndexOutOfBoundsException.
        SpannableStringBuilder spanTip = new SpannableStringBuilder(tip);
        ClickableSpan spanSmallTip = new ClickableSpan() {
            // The host must be a LoginActivity; in any other activity this cast throws
            // ClassCastException.
            @Override
            public void onClick(View widget) {
                ((LoginActivity) getActivity()).showPhoneLoginFragment();
            }

            // Draws the link in the primary color without the default underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };

        // 从第 12 个字符起到末尾为可点击部分
        spanTip.setSpan(spanSmallTip, 12, spanTip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setText(spanTip);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_account_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: {
                // The permission request is asynchronous, so validation and login happen inside
                // the callback. The callback continues whether or not the permission was granted;
                // a denial only adds a toast.
                PermissionHelper.requestPhoneStatePermission(getActivity(), new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (!result) {
                            ToastUtil.show(getContext(), R.string.permission_phone_state);
                        }
                        // A password rejected by PasswordValidator stops the flow here with a
                        // toast, and no request is sent.
                        if (!PasswordValidator.isValidPassword(getText(pwdInput))) {
                            ToastUtil.show(ISATApplication.getInstance(), R.string.login_pwd_error);
                        } else {
                            // The phone number is saved before the server check, so it is kept
                            // even when the login goes no further.
                            PhoneUtil.savePhone(getText(phoneInput));
                            if (!UserSession.getInstance().isServerConfigured()) {
                                ToastUtil.show(ISATApplication.getInstance(), R.string.input_servet);
                                return;
                            }
                            ((LoginActivity) getActivity()).prepareLogin();
                            presenter.imLogin(getText(phoneInput),
                                    SignHelper.hashWithSalt(getText(pwdInput)));

                        }
                    }
                });
            }
            break;
            case R.id.iv_phone_clear:
                phoneInput.setText("");
                break;
            case R.id.iv_pwd_clear:
                pwdInput.setText("");
                break;
            case R.id.tv_secret:
                Navigator.openCommonPage(getContext(), PrivacyFragment.class.getName());
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        pwdInput = (EditText) rootView.findViewById(R.id.et_pwd);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        clearPhoneIcon = (ImageView) rootView.findViewById(R.id.iv_phone_clear);
        clearPwdIcon = (ImageView) rootView.findViewById(R.id.iv_pwd_clear);
        registerLink = (TextView) rootView.findViewById(R.id.tv_regist);
        logoIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        logoIcon.setImageResource(AppIconProvider.getIcon());
        // The button starts disabled; only updateButtonStates turns it on.
        loginButton.setEnabled(false);
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCommonPage(getContext(), RegisterFragment.class.getName());
            }
        });
        // The fragment itself handles the login button, both clear icons and, below, the privacy
        // link. The register link has its own listener and is hidden a few lines later.
        loginButton.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        clearPwdIcon.setOnClickListener(this);
        phoneInput.addTextChangedListener(inputWatcher);
        pwdInput.addTextChangedListener(inputWatcher);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        secretLink = (TextView) rootView.findViewById(R.id.tv_secret);
        secretLink.setOnClickListener(this);
        CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.cb);
        registerLink.setVisibility(View.GONE);
        logoIcon.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        phoneInput.setHint(R.string.doc_login_tip);
        // 填入上次保存的账号，输入监听已注册，会同步刷新清除图标与按钮状态
        String saveAccount = UserSession.getInstance().getSavedAccount();
        // With a saved account but an empty password, the phone clear icon becomes visible and the
        // button stays disabled.
        phoneInput.setText(saveAccount);
        // initForgetTip uses tipView, which is assigned only a few lines above, so this call must
        // stay after that lookup.
        initForgetTip();
        super.initData();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Returns the field's current contents as a String; used by the watcher check and the click
     * handlers alike.
     */
    public String getText(EditText text) {
        return text.getText().toString();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }


}
