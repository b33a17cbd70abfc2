/*
 * Registers a new account from a phone number and an SMS code. The send button calls
 * RegisterPresenter.sendVerifyCode with the fixed type 1000100100L. A successful SendCodeEvent
 * starts a 60-second countdown on the button and stores the event's key in phoneKey, which
 * register later sends along with the phone and code. A successful RegisterEvent opens the doctor
 * main screen. Above the form, the tail of a tip text links to the phone login tab, and the timer
 * is cancelled when the view is destroyed.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.graphics.Color;
import android.os.CountDownTimer;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.RegisterEvent;
import com.valdeza.counselor.event.SendCodeEvent;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.RegisterPresenter;
import com.valdeza.counselor.util.ui.ViewUtils;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class RegisterFragment extends BaseFragment<RegisterPresenter> implements View.OnClickListener {

    EditText phoneInput;

    EditText codeInput;

    Button sendCodeButton;
    Button registerButton;

    ImageView clearPhoneIcon;
    ImageView clearCodeIcon;

    TextView loginTipView;

    /**
     * One watcher serves both fields; only afterTextChanged acts.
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
     * Register needs both fields non-empty. For example, a filled phone with an empty code leaves
     * the button disabled and shows only the phone clear icon.
     */
    private void updateButtonStates() {
        clearPhoneIcon.setVisibility(TextUtils.isEmpty(getText(phoneInput)) ? View.INVISIBLE : View.VISIBLE);
        clearCodeIcon.setVisibility(TextUtils.isEmpty(getText(codeInput)) ? View.INVISIBLE : View.VISIBLE);
        boolean enabled = !TextUtils.isEmpty(getText(phoneInput))
                && !TextUtils.isEmpty(getText(codeInput));
        registerButton.setEnabled(enabled);
    }

    /**
     * The label shows whole seconds left, so 45 200 ms remaining reads "45s". onTick keeps the
     * button unclickable; onFinish restores the label and clickability.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            sendCodeButton.setClickable(true);
            sendCodeButton.setText(R.string.get_phone_code);
        }
    };


    /**
     * Looks up its own TextView, so it can run before initData assigns the other fields.
     */
    private void initLoginTip()
    {
        loginTipView = (TextView) rootView.findViewById(R.id.tv_reg_login_tip);
        // A transparent highlight stops the pressed span from getting a background color.
        loginTipView.setHighlightColor(Color.TRANSPARENT);
        String tip=getString(R.string.reg_login_tip);
        // The tip text must have at least 9 characters, because the span set below starts at index
        // 9; shorter text makes setSpan throw.
        SpannableStringBuilder spanTip = new SpannableStringBuilder(tip);
        ClickableSpan spanSmallTip = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                // Switches to PhoneLoginFragment through Navigator.openLoginTab.
                Navigator.openLoginTab(getContext(), PhoneLoginFragment.class.getName());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };

        // 从第 9 个字符起到末尾为可点击的登录链接
        spanTip.setSpan(spanSmallTip, 9, spanTip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan.
        loginTipView.setMovementMethod(LinkMovementMethod.getInstance());
        loginTipView.setText(spanTip);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_reg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:

                // On true, the button stays unclickable until a SendCodeEvent arrives and either
                // restores it or starts the countdown.
                if (presenter.sendVerifyCode(getText(phoneInput), 1000100100L)) {
                    sendCodeButton.setClickable(false);
                }
                break;
            case R.id.btn_reg:
                // phoneKey stays null until a successful SendCodeEvent stores one, and it is
                // passed on as it is.
                if (presenter.register(getText(phoneInput), getText(codeInput), phoneKey)) {
                    showLoading();
                }
                break;
            case R.id.iv_phone_clear:
                phoneInput.setText("");
                break;
            case R.id.iv_code_clear:
                codeInput.setText("");
                break;
        }
    }

    String phoneKey;

    @Override
    public void initData() {
        initLoginTip();
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        codeInput = (EditText) rootView.findViewById(R.id.et_code);
        sendCodeButton = (Button) rootView.findViewById(R.id.btn_code);
        registerButton = (Button) rootView.findViewById(R.id.btn_reg);
        clearPhoneIcon = (ImageView) rootView.findViewById(R.id.iv_phone_clear);
        clearCodeIcon = (ImageView) rootView.findViewById(R.id.iv_code_clear);
        clearCodeIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        ViewUtils.setOnClickListener(sendCodeButton, this);
        ViewUtils.setOnClickListener(registerButton, this);
        phoneInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
        // Disabled until updateButtonStates sees both fields filled.
        registerButton.setEnabled(false);
        super.initData();
    }

    @Override
    public String getTitle() {
        return getString(R.string.register);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from writing to sendCodeButton after its view has
        // been torn down.
        countDownTimer.cancel();
    }

    public String getText(EditText text) {
        return text.getText().toString();
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    // eventType: 1000 成功, 1001 失败
    @Subscribe
    public void onEvent(RegisterEvent event) {
        // Progress is dismissed before the switch, so it goes away for any eventType.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // On success, the flow continues straight to the doctor main screen.
                Navigator.openDoctorMain(getContext());
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(SendCodeEvent event) {
        switch (event.eventType) {
            case 1000:
                countDownTimer.start();
                // The key must later go with the code to register.
                phoneKey = event.key;
                ToastUtil.show(getContext(),R.string.code_send_success);
                break;
            case 1001:
                // The countdown never started, so re-enabling the button here lets the user retry
                // at once.
                sendCodeButton.setClickable(true);
                showEventError(event);
                break;
        }
    }
}
