/*
 * Validates phone-change and code-check input, sends account requests, and updates the stored user
 * record. verifyCode and changePhone run the same checks in order: phone format, then a non-empty
 * code, then a key, falling back to the "codeKey" preference. They show a toast and return false
 * at the first failure, or send a CodeCheckRequest and return true. updateAccount only edits and
 * saves the local UserInfo. bindPhoneCard sends without checks and picks its endpoint from
 * familyId. Each request's Subscription goes into the inherited subscriptions collection.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.data.session.SessionManager;
import com.valdeza.counselor.event.CodeCheckEvent;
import com.valdeza.counselor.event.PhoneCardBindEvent;
import com.valdeza.counselor.event.PhoneChangeEvent;
import com.valdeza.counselor.model.entity.user.Contact;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.CodeCheckRequest;
import com.valdeza.counselor.model.param.PhoneCardBindRequest;
import com.valdeza.counselor.util.PrefsHelper;
import com.valdeza.counselor.util.PhoneUtil;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import rx.Subscription;

/**
 * 类的描述 个人账户相关请求，包括校验验证码，修改电话号码，证件绑定
 */

public class AccountPresenter extends AccountBasePresenter {


	/**
	 * 校验验证码
	 *
	 * @return 是否已发起请求
	 */
	public boolean verifyCode(String phone, String code, String key) {
		// isVerifyOk is never reassigned, so every early exit returns false and the final negation
		// returns true only once the request has been issued.
		boolean isVerifyOk = false;
		if (!PhoneUtil.isValidPhone(phone)) {
			ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_phone_tip);
			return isVerifyOk;
		}
		if (TextUtils.isEmpty(code)) {
			ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_code_tip);
			return isVerifyOk;
		}

		// An empty or null key is replaced by the value saved under "codeKey", so a caller may
		// pass no key after a code was requested elsewhere; if that is empty too, the user is
		// asked to get a code first.
		if (TextUtils.isEmpty(key)) {
			key=PrefsHelper.loadString(ISATApplication.getInstance(),"codeKey");
		}
		
		if (TextUtils.isEmpty(key)) {
			ToastUtil.show(ISATApplication.getInstance(), R.string.get_code_first);
			return isVerifyOk;
		}

		// The request carries only code and key; the phone is checked for format above but, unlike
		// in changePhone, is not sent.
		CodeCheckRequest request = new CodeCheckRequest();
		request.code = code;
		request.key = key;
		Subscription subscription = getApi().request( "verifyCodeCheck.mo",
				request, CodeCheckEvent.class, this);
		subscriptions.add(subscription);
		return !isVerifyOk;
	}


	/**
	 * 处理改变手机
	 *
	 * @return 是否已发起请求
	 */
	public boolean changePhone(String phone, String code, String key) {
		boolean isChangeOk = false;
		if (!PhoneUtil.isValidPhone(phone)) {
			ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_phone_tip);
			return isChangeOk;
		}

		if (TextUtils.isEmpty(code)) {
			ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_code_tip);
			return isChangeOk;
		}

		if (TextUtils.isEmpty(key)) {
			key=PrefsHelper.loadString(ISATApplication.getInstance(),"codeKey");
		}
		
		if (TextUtils.isEmpty(key)) {
			ToastUtil.show(ISATApplication.getInstance(), R.string.get_code_first);
			return isChangeOk;
		}
		
		CodeCheckRequest request = new CodeCheckRequest();
		request.code=code;
		request.key=key;
		// Here the phone is sent along with code and key, so the server receives the number being
		// switched to together with the code that proves it.
		request.phone = phone;

		Subscription subscription = getApi().request( "userPhoneChange.mo",
				request, PhoneChangeEvent.class, this);
		subscriptions.add(subscription);
		return !isChangeOk;
	}


	/**
	 * 该方法只更新本地的值
	 *
	 * @param account
	 */
	public void updateAccount(String account) {
		
		UserInfo userInfo = ISATApplication.getUserInfo();
		if(userInfo!=null){
			List<Contact> userAccountList = userInfo.userAccountList;
			if(userAccountList!=null&&userAccountList.size()>0){
				for (Contact contact : userAccountList) {
					// Only the first contact whose accountType equals 1010102 is changed. The
					// method returns right after saving, so later matches are left alone. With a
					// null user, an empty list or no match, nothing is written.
					if (contact.accountType == 1010102) {
						contact.account=account;

						// 更新默认账户
						userInfo.account=account;
						// saveUser gets the same UserInfo instance that was edited in place, so
						// the contact entry and the default account field are persisted together.
						SessionManager sessionManager = new SessionManager();
						sessionManager.saveUser(userInfo);
						
						return;
					}
				}
			}
		}
	}

	
	/**
	 * 证件绑定
	 * @param cardNo
	 * @param mobile
	 * @param code
	 * @param key
	 * @param familyId
	 */
	public void bindPhoneCard(String cardNo,String mobile,
							  String code, String key,long familyId){
		PhoneCardBindRequest request = new PhoneCardBindRequest();
		request.familyId=familyId;

		// familyId 0 puts cardNo in idcCode and calls userAuthByMobile.mo; any other value, e.g.
		// 42, puts it in idCard and calls dataAuth.mo with familyId 42.
		if(familyId==0){
			request.idcCode = cardNo;
		}else {
			request.idCard = cardNo;
		}
		request.code=code;
		request.mobile=mobile;
		request.key=key;

		Subscription subscription = getApi().request(familyId==0?"userAuthByMobile.mo":"dataAuth.mo",
				request, PhoneCardBindEvent.class, this);
		subscriptions.add(subscription);
	}
}
