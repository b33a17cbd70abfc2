/*
 * Handles login by IM signature, phone code, or stored hash; every path ends in postLogin, which
 * builds the userLogin observable and passes it to dataStore.onLogin together with the last saved
 * account and password. Replies come back through postEvent. A LoginEvent with a non-empty IM
 * signature starts the IM login, and a WalletEvent picks the primary fund and hands it to the
 * application. Every event is then passed to the base class.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.LoginEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.WalletEvent;
import com.valdeza.counselor.model.entity.order.Fund;
import com.valdeza.counselor.model.entity.order.Wallet;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.LoginRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.OrderTextUtils;
import com.valdeza.counselor.util.PhoneUtil;
import com.valdeza.counselor.util.PrefsHelper;
import com.valdeza.lib.crypto.HashUtil;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class LoginPresenter extends AccountBasePresenter {

	public void readManufacturer() {
		UserInfoRequest request = new UserInfoRequest();
		// The reply is delivered to this presenter as a MyInfoEvent.
		Subscription s = getApi().request("imerrorput.mo", request, MyInfoEvent.class, this);
		this.subscriptions.add(s);
	}

	@Override
	public void postEvent(BaseEvent event) {
		if(event instanceof LoginEvent) {
			LoginEvent loginEvent = (LoginEvent) event;
			UserInfo userObj = loginEvent.userObj;
			String imUserSign = loginEvent.imUserSign;
			// userObj is dereferenced here, so it must be present whenever a signature is
			// returned.
			if(!TextUtils.isEmpty(imUserSign))
				loginIm(userObj.userId, imUserSign);
		} else if(event instanceof WalletEvent) { // 钱包查询事件
			Wallet account = ((WalletEvent)event).account;
			if(account != null) {
				List<Fund> funds = account.funds;
				// update fund
				Fund fund = selectFund(funds);
				// The fund is chosen by OrderTextUtils.findPrimaryFund.
				ISATApplication.getInstance().handleFund(fund);
			}
		}
		// Runs for every event after the local handling, so later handlers see the fund and IM
		// updates already applied.
		super.postEvent(event);
	}

	private Fund selectFund(final List<Fund> funds) {
		return OrderTextUtils.findPrimaryFund(funds);
	}

	/**
	 * Always returns true. It logs in with verifyType 1 and no code key, the only path that
	 * records account and password.
	 */
	public boolean imLogin(String account, String imUserSign) {
		doLogin(account, imUserSign, null, 1);
		return true;
	}

	/**
	 * Returns false and shows a toast at the first failing check: phone format, empty code, then
	 * missing code key. An empty codeKey falls back to the one saved in preferences; the check
	 * fails only if both are empty.
	 */
	public boolean loginWithCode(String phone, String code, String codeKey) {
		if(!PhoneUtil.isValidPhone(phone)){
			ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_phone_tip);
			return false;
		}
		if(TextUtils.isEmpty(code)){
			ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_code_tip);
			return false;
		}
		if(TextUtils.isEmpty(codeKey)) {
			codeKey = PrefsHelper.loadString(ISATApplication.getInstance(), "codeKey");
		}
		if(TextUtils.isEmpty(codeKey)) {
			ToastUtil.show(ISATApplication.getInstance(), R.string.get_code_first);
			return false;
		}
		doLogin(phone, code, codeKey, 2);
		return true;
	}

    // 最后登录的用户名和密码
    private String account;
    private String password;
	
	private void doLogin(String name, String pwd, String codeKey, int verifyType) {
		String version = DeviceUtils.getVersionName(ISATApplication.getInstance());
		String deviceId = DeviceUtils.getDeviceId(ISATApplication.getInstance());
		// Only verifyType 1 updates the stored pair; code and hash logins leave the previous
		// values, which postLogin still passes on.
		if(verifyType == 1) {
			password = pwd;
			account = name; // 仅在帐号密码登录时保存用户名密码
		}
		LoginRequest req = LoginRequest.createLoginRequest(name, pwd, codeKey, version, deviceId, verifyType);
		postLogin(req);
	}

	public void postLogin(Object req) {
		Observable loginOb = getApi().createObservable("userLogin.mo", req, LoginEvent.class, false);
		// The observable is not subscribed here; dataStore.onLogin receives it and returns the
		// subscription that this presenter tracks.
		Subscription s = dataStore.onLogin(account, password, loginOb, this);
		this.subscriptions.add(s);
	}

	public void loginByHash(String hash) {
		String version = DeviceUtils.getVersionName(ISATApplication.getInstance());
		String deviceId = DeviceUtils.getDeviceId(ISATApplication.getInstance());

		// The device id is appended before hashing, e.g. hash "abc" on device "d1" gives
		// HashUtil.hash("abcd1"). That result is sent as the password, with the raw hash as the
		// name and verifyType 3.
		String sHash = hash + deviceId;
		String encryptedHash = HashUtil.hash(sHash);
		LoginRequest req = LoginRequest.createLoginRequest(hash, encryptedHash, null, version, deviceId, 3);
		postLogin(req);
	}

}
