/*
 * Logs in with a phone number and an SMS code through LoginPresenter. The get-code button calls
 * sendVerifyCode, and the resulting SendCodeEvent stores the returned key in code and starts a
 * 60-second countdown. The login button passes the typed phone, the typed code and that key to
 * loginWithCode, and hands off to LoginActivity.prepareLogin when it returns true. The login
 * button stays disabled until both fields have text.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.SendCodeEvent;
import com.valdeza.counselor.ui.activity.LoginActivity;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.LoginPresenter;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class PhoneLoginFragment extends BaseFragment<LoginPresenter> implements View.OnClickListener {
    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    Button loginButton;
    ImageView clearPhoneView;
    ImageView clearCodeView;

    ImageView iconView;
    TextView tipView;

    /**
     * Null until the first send-code event arrives; loginWithCode receives it as is.
     */
    String code;

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtons();
        }
    };

    /**
     * The label counts whole seconds left, so 30999 ms shows "30s". Clicks are restored only when
     * the countdown finishes.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            getCodeButton.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            getCodeButton.setClickable(true);
            getCodeButton.setText(R.string.get_phone_code);
        }
    };

    private void updateButtons() {
        String phone = getText(phoneEdit);
        String code = getText(codeEdit);

        clearPhoneView.setVisibility(TextUtils.isEmpty(phone) ? View.INVISIBLE : View.VISIBLE);
        clearCodeView.setVisibility(TextUtils.isEmpty(code) ? View.INVISIBLE : View.VISIBLE);

        // Only emptiness is checked; no format check is done in this class.
        boolean enabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code);
        loginButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Login is refused before the presenter is called when no server is configured in
                // the session.
                if (!UserSession.getInstance().isServerConfigured()) {
                    ToastUtil.show(ISATApplication.getInstance(), R.string.input_servet);
                    return;
                }
                // The host activity must be a LoginActivity, because it is cast without a check
                // once loginWithCode returns true.
                if (presenter.loginWithCode(getText(phoneEdit), getText(codeEdit), code))
                    ((LoginActivity) getActivity()).prepareLogin();
                break;

            case R.id.btn_code:
                // The button is disabled only when the presenter accepts the request. It becomes
                // clickable again through the countdown's onFinish or the error case of
                // SendCodeEvent.
                if (presenter.sendVerifyCode(getText(phoneEdit), 1000100102L)) {
                    getCodeButton.setClickable(false);
                }
                break;
            case R.id.iv_code_clear:
                codeEdit.setText("");
                break;
            case R.id.iv_phone_clear:
                phoneEdit.setText("");
                break;
        }
    }

    @Subscribe
    public void onEvent(SendCodeEvent event) {
        // Case 1000 keeps the key and starts the countdown, and case 1001 restores the button and
        // shows the error. Other types are ignored.
        switch (event.eventType) {
            case 1000:
                countDownTimer.start();
                code = event.key;
                ToastUtil.show(getContext(), R.string.code_send_success);
                break;
            case 1001:
                getCodeButton.setClickable(true);
                showEventError(event);
                break;
        }
    }

    @Override
    public void initData() {
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        codeEdit = (EditText) rootView.findViewById(R.id.et_code);
        getCodeButton = (Button) rootView.findViewById(R.id.btn_code);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        clearPhoneView = (ImageView) rootView.findViewById(R.id.iv_phone_clear);
        clearCodeView = (ImageView) rootView.findViewById(R.id.iv_code_clear);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearCodeView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);
        loginButton.setEnabled(false);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        // The icon, tip visibility and bind-phone hint are set here in code, so they override
        // whatever the layout declares.
        iconView.setImageResource(AppIconProvider.getIcon());
        iconView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        phoneEdit.setHint(R.string.please_input_bind_phone);
        super.initData();
    }

    public String getText(EditText editText) {
        return editText.getText().toString();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_phone_login;
    }
}
