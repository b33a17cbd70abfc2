package com.valdeza.counselor;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.hyphenate.easeui.MyEaseSpUtils;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.data.session.SessionManager;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.order.Fund;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.AppIconProvider;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.bugly.imsdk.crashreport.CrashReport;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * Process-wide application object holding the logged-in user, the last successful location and the
 * derived city code; it also receives location results.
 */
public class ISATApplication extends MultiDexApplication implements AMapLocationListener {
    private String city;
    private String cityCode;
    private AMapLocation location;

    private AMapLocationClient locationClient;

    //已登录用户信息
    UserInfo userInfo;

    public static boolean ocrReady;

    /**
     * Assigned in onCreate; the static getters read through it, so they rely on onCreate having
     * run first.
     */
    private static ISATApplication instance;
    /**
     * Returns null when no user is logged in.
     */
    public static DoctorDetail getDoctorDetail() {
        if (getUserInfo() != null) {
            return getUserInfo().getExpertObj();
        }
        return null;
    }

    /**
     * Returns 0 when there is no user or the familyId is not positive.
     */
    public static long getFamilyId() {
        if (getUserInfo() != null && getUserInfo().familyId > 0) {
            return getUserInfo().familyId;
        }
        return 0;
    }

    public static ISATApplication getInstance() {
        return instance;
    }

    /**
     * Never returns null: yields an empty string when there is no user or the tid is empty.
     */
    public static String getTid() {
        if (getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().tid)) {
            return getUserInfo().tid;
        }
        return "";
    }

    public static UserInfo getUserInfo() {
        return instance.userInfo;
    }

    public static long getLoginUserId() {
        if (getUserInfo() != null && getUserInfo().userId > 0) {
            return getUserInfo().userId;
        }
        return 0;
    }

    /**
     * Each directory is created only if missing; mkdirs also creates any missing parent
     * directories.
     */
    public static void createStorageDirs() {
        File foloder = new File(AppPaths.rootDir);
        if (!foloder.exists()) {
            foloder.mkdirs();
        }

        File imageFoloder = new File(AppPaths.imageDir);
        if (!imageFoloder.exists()) {
            imageFoloder.mkdirs();
        }

        File patientFoloder = new File(AppPaths.patientDir);
        if (!patientFoloder.exists()) {
            patientFoloder.mkdirs();
        }

        File certFoloder = new File(AppPaths.certDir);
        if (!certFoloder.exists()) {
            certFoloder.mkdirs();
        }

        File certTempFolder = new File(AppPaths.certTempDir);
        if (!certTempFolder.exists()) {
            certTempFolder.mkdirs();
        }
    }

    private void initLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode gives a single fix for each startLocation call rather than continuous
        // updates.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
    }

    /**
     * Being logged in depends only on a non-empty tid, not on the whole user object.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getTid());
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    public String getCityCode() {
        return cityCode;
    }

    public AMapLocation getLocation() {
        return location;
    }

    public void handleFund(Fund fund) {

    }

    /**
     * ocrReady is set asynchronously by the callback, so it stays false until token initialization
     * finishes.
     */
    public void initOcr(){
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                ocrReady = true;
            }
            @Override
            public void onError(OCRError error) {
                ocrReady = false;
                error.printStackTrace();
            }
        }, getApplicationContext(),  "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    /**
     * Depends on locationClient, which is created only in the main process during onCreate.
     */
    public void startLocation() {
        locationClient.startLocation();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        x.Ext.setDebug(false);
        SessionManager sm = new SessionManager();
        userInfo = sm.getCurrentUser();
        MyEaseSpUtils.init(instance);

        // Push, location, OCR and crash reporting are set up only in the main process; in other
        // processes locationClient stays null.
        if (MsfSdkUtils.isMainProcess(this)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    notification.doNotify(getApplicationContext(), AppIconProvider.getNotificationIcon());
                }
            });
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(this);
            initLocationOption();

            initOcr();

            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        }

        AppComponent.getInstance().init(instance);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success; a failed fix keeps the previous location, city and city
        // code.
        if (aMapLocation.getErrorCode() == 0) {
            location = aMapLocation;
            EventBus.getDefault().post(location);
            city = aMapLocation.getCity();
            // For example, adcode "110105" gives cityCode "110100"; a null code or one of two or
            // fewer characters leaves cityCode unchanged.
            String cc = aMapLocation.getAdCode();
            // city-level code: last two digits of the area code replaced by "00"
            if (!TextUtils.isEmpty(cc) && cc.length() > 2) {
                cityCode = cc.substring(0, cc.length() - 2) + "00";
            }

            LogUtil.e("城市:" + city + "--" + cityCode + "---" + cc);
        } else {
            LogUtil.e(aMapLocation.getErrorInfo() + "++");
        }
    }

    /**
     * Null and empty input both map to "".
     */
    public static String nullToEmpty(String str){
        return TextUtils.isEmpty(str)?"":str;
    }

    public String getCity() {
        return city;
    }
}
