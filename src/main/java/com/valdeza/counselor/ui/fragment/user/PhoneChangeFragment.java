/*
 * Verifies a phone number by SMS code, then either moves on to setting a password or changes the
 * account's phone, depending on the type read from the arguments in onCreate. Tapping the send
 * button calls AccountPresenter.sendVerifyCode with that type. A successful SendCodeEvent starts a
 * 60-second countdown on the button and stores the event's key in phoneKey. The next button sends
 * phone, code and phoneKey to verifyCode or changePhone. The resulting CodeCheckEvent or
 * PhoneChangeEvent is handled by codeEvent, which opens SetPasswordFragment or reports the new
 * phone to the activity, then closes it.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.CodeCheckEvent;
import com.valdeza.counselor.event.PhoneChangeEvent;
import com.valdeza.counselor.event.SendCodeEvent;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AccountPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class PhoneChangeFragment extends BaseFragment<AccountPresenter> implements View.OnClickListener {

    EditText phoneInput;

    EditText codeInput;

    Button sendCodeButton;

    Button nextButton;

    ImageView clearPhoneIcon;
    ImageView clearCodeIcon;

    /**
     * Both fields share this watcher, and only afterTextChanged acts.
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
     * The next button needs both a phone and a code. Each clear icon is INVISIBLE while its field
     * is empty.
     */
    private void updateButtonStates() {
        clearPhoneIcon.setVisibility(TextUtils.isEmpty(getText(phoneInput)) ? View.INVISIBLE : View.VISIBLE);
        clearCodeIcon.setVisibility(TextUtils.isEmpty(getText(codeInput)) ? View.INVISIBLE : View.VISIBLE);
        boolean enabled = !TextUtils.isEmpty(getText(phoneInput))
                && !TextUtils.isEmpty(getText(codeInput));
        nextButton.setEnabled(enabled);
    }

    /**
     * Runs 60 000 ms in 1000 ms steps. Integer division makes the label read, for example, "59s"
     * with 59 400 ms left. Every tick re-marks the button unclickable, and onFinish restores both
     * the label and clickability.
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

    @Override
    public int getLayoutId2() {
        return R.layout.layout_send_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:

                // When sendVerifyCode returns true, the button stays unclickable until the
                // SendCodeEvent arrives. A failure event restores it; a success hands it over to
                // the countdown.
                if (presenter.sendVerifyCode(getText(phoneInput), type)) {
                    sendCodeButton.setClickable(false);
                }
                break;
            case R.id.btn_next:
                // If type matches neither constant, this button does nothing. phoneKey is whatever
                // the last successful SendCodeEvent stored, or null if none has arrived.
                if (type == 1000100113L) {
                    if (presenter.verifyCode(getText(phoneInput), getText(codeInput), phoneKey)) {
                        showLoading();
                    }
                } else if (type == 1000100112L) {
                    if (presenter.changePhone(getText(phoneInput), getText(codeInput), phoneKey)) {
                        showLoading();
                    }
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

    /**
     * phoneKey comes from SendCodeEvent; type and title come from the fragment arguments.
     */
    String phoneKey;
    long type;
    String title;

    @Override
    public void initData() {
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        codeInput = (EditText) rootView.findViewById(R.id.et_code);
        sendCodeButton = (Button) rootView.findViewById(R.id.btn_code);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        clearPhoneIcon = (ImageView) rootView.findViewById(R.id.iv_phone_clear);
        clearCodeIcon = (ImageView) rootView.findViewById(R.id.iv_code_clear);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearCodeIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        phoneInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
        // Disabled until updateButtonStates sees both fields filled.
        nextButton.setEnabled(false);
        super.initData();
    }

    @Override
    public String getTitle() {
        // Only type 1000100112L uses the caller's title, falling back to change_phone when that
        // title is empty. Every other type, including 0 when no arguments were given, gets
        // check_phone.
        if (type == 1000100112L) {
            if (TextUtils.isEmpty(title))
                return getString(R.string.change_phone);
            else
                return title;
        } else {
            return getString(R.string.check_phone);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here, before the view is built, makes type and title ready for
        // getTitle and the click handler. Bundle.getLong returns 0 for a missing key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getLong("type");
            title = bundle.getString("title");
        }
    }

    public String getText(EditText text) {
        return text.getText().toString();
    }

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    // eventType: 1000 成功, 1001 失败
    @Subscribe
    public void onEvent(SendCodeEvent event) {
        switch (event.eventType) {
            case 1000:
                countDownTimer.start();
                // The stored key must accompany the code in the later verifyCode or changePhone
                // call.
                phoneKey = event.key;
                ToastUtil.show(getContext(),R.string.code_send_success);
                break;
            case 1001:
                // On failure the button is made clickable again at once, since the countdown was
                // never started.
                sendCodeButton.setClickable(true);
                showEventError(event);
                break;
        }
    }

    /**
     * PhoneChangeEvent and CodeCheckEvent share codeEvent, which tells them apart with instanceof.
     */
    @Subscribe
    public void onEvent(PhoneChangeEvent event) {
        codeEvent(event);
    }

    public void codeEvent(BaseEvent event) {
        // Progress is dismissed before the switch, so it goes away for any eventType.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                if (event instanceof CodeCheckEvent) {
                    Navigator.openCommonPage(getContext(), SetPasswordFragment.class.getName());
                } else {
                    // Updates the account with the new phone and returns that phone to the calling
                    // activity under "content" with RESULT_OK. The null check skips setting the
                    // result when the fragment is detached.
                    String phone = phoneInput.getText().toString();
                    presenter.updateAccount(phone);
                    Intent intent = new Intent();
                    intent.putExtra("content", phoneInput.getText().toString());
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    // The bind-success toast appears only when the title equals the to_bind_phone
                    // string exactly; otherwise the change-success toast is shown.
                    if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.to_bind_phone))) {
                        ToastUtil.show(getContext(), R.string.phone_bind_success);
                    } else {
                        ToastUtil.show(getContext(), R.string.phone_change_success);
                    }
                }
                // Both success branches close the activity; a failure leaves the screen open with
                // the error shown.
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(CodeCheckEvent event) {
        codeEvent(event);
    }


}
