/*
 * Handles account tasks for screens: it requests phone verification codes and QR codes through the
 * shared API, saves the code key when that event arrives, and signs the user into two messaging
 * SDKs. loginIm must be called first. It initialises the iLive SDK, sets up the refresh,
 * friendship and group event singletons, and registers this object as the user-status listener. It
 * then starts the iLive login and after it the EMClient login, both with the same identifier and
 * signature. Only a successful iLive login runs initIm, and that login posts an IMLoginEvent with
 * code 1000, or 1001 on failure.
 */
package com.valdeza.counselor.ui.presenter;

import android.os.Build;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.data.session.SessionManager;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.FriendshipEvent;
import com.valdeza.counselor.event.GroupEvent;
import com.valdeza.counselor.event.IMLoginEvent;
import com.valdeza.counselor.event.IMStatusEvent;
import com.valdeza.counselor.event.MessageEvent;
import com.valdeza.counselor.event.QREvent;
import com.valdeza.counselor.event.RefreshEvent;
import com.valdeza.counselor.event.SendCodeEvent;
import com.valdeza.counselor.model.param.CodeSendRequest;
import com.valdeza.counselor.model.param.QrCodeRequest;
import com.valdeza.counselor.util.PhoneUtil;
import com.valdeza.counselor.util.PrefsHelper;
import com.valdeza.counselor.util.im.MIMManager;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

import rx.Subscription;

public class AccountBasePresenter extends BasePresenter implements ILiveLoginManager.TILVBStatusListener  {
	SessionManager dataStore = new SessionManager();

    private void readManufacturer() {
        String manufacturer = Build.MANUFACTURER;
    }

    /**
     * 初始化腾讯云消息
     */
    private void initIm() {
        readManufacturer();
        // This runs only from the iLive success callback in imLogin, so offline push is switched
        // on after a successful login, never before.
        TIMOfflinePushSettings pushSettings = new TIMOfflinePushSettings();
        pushSettings.setEnabled(true);
        TIMManager.getInstance().configOfflinePushSettings(pushSettings);
    	// Calling getInstance here only makes sure these singletons exist; the returned objects
    	// are not kept.
    	MIMManager.getInstance();
    	MessageEvent.getInstance();
    }

    /**
     * 超时需要重新登录
     */
    @Override
    public void onForceOffline(int i, String s) {
        // The iLive SDK calls this through the listener set in loginIm. This method does not log
        // in again itself; EventBus subscribers to IMStatusEvent decide what to do.
        LogUtil.i("onUserSigExpired：票据过期，重新登录");
        EventBus.getDefault().post(new IMStatusEvent());
    }

    /**
     * 二维码
     */
    public void loadQrCode(long psyerId) {
    	QrCodeRequest req = new QrCodeRequest();
    	req.psyerId = psyerId;
        // The reply arrives as a QREvent through this presenter's event handling. The subscription
        // joins the shared list like every other request.
        Subscription sub = getApi().requestJv("jvPsycDocQRode.mo", req, QREvent.class, this);
        subscriptions.add(sub);
    }
    
    public boolean sendVerifyCode(String phone, long type) {
        // An invalid number only shows a toast and sends nothing. The false return tells the
        // caller that no request went out.
        if (!PhoneUtil.isValidPhone(phone)) {
            ToastUtil.show(ISATApplication.getInstance(), R.string.input_right_phone_tip);
            return false;
        }
        CodeSendRequest req = CodeSendRequest.createCodeSendReq(phone, type);
        Subscription  sub = getApi().request("verifyCodeSend.mo", req, SendCodeEvent.class, this);
        subscriptions.add(sub);
        return true;
    }
    
    @Override
    public void postEvent(BaseEvent event) {
        // The key from the verification-code reply is stored under "codeKey" in preferences before
        // the event is passed on. It can be read back after the event itself is gone.
        if (event instanceof SendCodeEvent) {// 如果是验证码发送，保存key，
            PrefsHelper.saveString(ISATApplication.getInstance(), "codeKey", ((SendCodeEvent) event).key);
        }
        super.postEvent(event);
    }

    /**
     * 初始化腾讯云sdk
     */
    public void loginIm(long userId, final String userSig) {
        LogUtil.e("开始初始化腾讯im:" + userId);
        int appid = 1400034465;
        //接入sdk
        ILiveSDK.getInstance().initSdk(ISATApplication.getInstance().getApplicationContext(), appid, 12230);

        // The refresh, friendship and group event objects are set up before either login call is
        // made.
        RefreshEvent.getInstance();
        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init();
        //设置用户状态监听
        ILiveLoginManager.getInstance().setUserStatusListener(this);
        //登录
        final String identifier = String.valueOf(userId);
        // Both logins use the user id as text for the account, e.g. userId 42 becomes "42".
        imLogin(identifier, userSig);
        // The chat client (Hyphenate) signs in with the same account and signature.
        EMClient.getInstance().login(identifier, userSig, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.e("环信帐号登录成功,id:" + identifier);
            }

            @Override
            public void onError(int code, String error) {
                LogUtil.e("环信帐号登录失败," + code + "--" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * im登录
     */
    private void imLogin(final String account, final String userSig) {
        ILiveLoginManager.getInstance().iLiveLogin(account, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                //初始化im
        initIm();
                LogUtil.e("IM帐号登录成功,id:" + account);
                // Subscribers tell success from failure by the code: 1000 here, 1001 in onError.
                EventBus.getDefault().post(new IMLoginEvent(1000));
            }

            @Override
            public void onError(String module, final int errCode, String errMsg) {
                LogUtil.e("IM帐号登录失败," + module + "--" + errCode + "--" + errMsg);
                EventBus.getDefault().post(new IMLoginEvent(1001));
            }

        });
    }


}
