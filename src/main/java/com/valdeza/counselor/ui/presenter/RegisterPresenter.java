/*
 * Registers a user with a phone number, SMS code and code key, checking the input locally before
 * any request is sent. When the RegisterEvent arrives, postEvent completes the returned user with
 * the token fields from the event, saves it, and logs into instant messaging before the base
 * presenter passes the event on.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.RegisterEvent;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.RegisterRequest;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.PhoneUtil;
import com.valdeza.counselor.util.PrefsHelper;
import com.valdeza.lib.util.ToastUtil;

import rx.Subscription;

/**
 * 注册
 */
public class RegisterPresenter extends AccountBasePresenter {
    /**
     * Each check that fails shows a toast and returns false with no request sent. true means only
     * that the request was started, not that registration succeeded.
     */
    public boolean register(String phone, String code, String key) {
        if (!PhoneUtil.isValidPhone(phone)) {
            ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_phone_tip);
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_code_tip);
            return false;
        }

        // A missing key falls back to the value stored under "codeKey"; only when both are empty
        // does registration stop.
        if(TextUtils.isEmpty(key)){
            key = PrefsHelper.loadString(ISATApplication.getInstance(), "codeKey");
        }

        if(TextUtils.isEmpty(key)){
            ToastUtil.show(ISATApplication.getInstance(), R.string.get_code_first);
            return false;
        }

        // The app version name and device id go along with the phone, code and key.
        RegisterRequest request = RegisterRequest.createRegisterReq(key, phone, code, DeviceUtils.getVersionName(ISATApplication.getInstance()),
                DeviceUtils.getDeviceId(ISATApplication.getInstance()));
        Subscription subscription = getApi().request("userRegist.mo", request,
                RegisterEvent.class, this);

        subscriptions.add(subscription);

        return true;
    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof RegisterEvent){
            RegisterEvent registerEvent = (RegisterEvent)event;
            UserInfo user = registerEvent.userObj;
            // tid and imUserSign come at the event's top level, so they are copied onto the user
            // object before it is saved, and the IM login uses them.
            user.tid = registerEvent.tid;
            user.imUserSign = registerEvent.imUserSign;

            dataStore.saveUser(user);

            loginIm(user.userId, user.imUserSign);
        }

        super.postEvent(event);
    }
}
