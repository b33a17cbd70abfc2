/*
 * Drives log-in. The server address box writes every change straight into UserSession, a fragment
 * chosen by class name fills the container, and LoginEvent replies on the EventBus end the wait.
 * Fragments call prepareLogin before sending and showPhoneLoginFragment to switch to SMS log-in. A
 * success event opens the doctor main screen and finishes this one, and a failure hides the
 * progress and shows the error.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.LoginEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment.user.LoginFragment;
import com.valdeza.counselor.ui.fragment.user.PhoneLoginFragment;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The log-in screen: hosts the fragment named by the "tabName" extra (account log-in by default),
 * holds the server address input, and goes to the main screen when the log-in reply arrives.
 */
public class LoginActivity extends BaseActivity {
    EditText serverInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        serverInput = (EditText) findViewById(R.id.et_server);
        // The box is filled before the watcher is added, so this first setText does not write back
        // into the session.
        serverInput.setText(UserSession.getInstance().getServerUrl());
        serverInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke is saved, so the next request uses whatever the box holds, even
                // a partly typed address.
                UserSession.getInstance().setServerUrl(s.toString());
            }
        });
        if (savedInstanceState == null) {
            String tabName = getIntent().getStringExtra("tabName");
            // Without the extra, for example on a plain launch, the account log-in fragment is
            // shown.
            if (tabName == null) {
                tabName = LoginFragment.class.getName();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, BaseFragment.createFragment(tabName, null)).commit();
        }
        EventBus.getDefault().register(this);
    }

    /** The log-in request is going out: show progress until the reply. */
    public void prepareLogin() {
        showLoading();
    }

    /** Log-in by SMS code, also the way back in when the password is forgotten. */
    public void showPhoneLoginFragment() {
        // The phone fragment goes on the back stack, so Back returns to the previous log-in
        // fragment instead of leaving the screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, BaseFragment.createFragment(PhoneLoginFragment.class.getName(), null))
                .addToBackStack(null).commit();
    }

    public void onLoginSuccess() {
        hideLoading();
        Navigator.openDoctorMain(this);
        // The screen is finished so that Back from the main screen does not return to log-in.
        finish();
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // Every LoginEvent on the bus is handled here, whatever presenter sent it.
        switch (event.eventType) {
            case 1000:
                onLoginSuccess();
                break;
            case 1001:
                hideLoading();
                ToastUtil.show(this, Navigator.errorMessageOf(this, event));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
