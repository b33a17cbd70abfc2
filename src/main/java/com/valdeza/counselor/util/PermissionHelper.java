/*
 * Requests runtime permissions through RxPermissions bound to the given activity and reacts to a
 * single combined result. On denial, storage shows a toast and on grant it creates the storage
 * dirs; location starts location updates on grant; phone-state and contacts show a toast on
 * denial. Every method except the storage one passes the result to an optional callback.
 */
package com.valdeza.counselor.util;

import android.Manifest;
import android.app.Activity;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.lib.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 权限申请工具
 */
public class PermissionHelper {

    /**
     * Receives the combined grant result. Any request method accepts null here and then skips the
     * notification.
     */
    public interface PermissionCallback{
        void onResult(boolean granted);
    }

    public static void requestStoragePermission(Activity activity){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // Storage dirs are created only after a grant.
                        if (!granted) {
                            ToastUtil.show(ISATApplication.getInstance(),R.string.permission_write_storage);
                        }else{
                            ISATApplication.createStorageDirs();
                        }
                    }
                });
    }

    public static void requestLocationPermission(Activity activity, final PermissionCallback callback){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if(granted){
                           // startLocation is called before the callback is notified.
                           ISATApplication.getInstance().startLocation();
                        }
                        if(callback!=null){
                            callback.onResult(granted);
                        }
                    }
                });
    }

    public static void requestPhoneStatePermission(Activity activity,final PermissionCallback callback){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // Unlike location, a denial here shows a toast and still notifies the
                        // callback with false.
                        if (!granted) {
                            ToastUtil.show(ISATApplication.getInstance(),R.string.permission_phone_state);
                        }
                        if(callback!=null){
                            callback.onResult(granted);
                        }
                    }
                });
    }

    public static void requestContactsPermission(Activity activity,final PermissionCallback callback){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            ToastUtil.show(ISATApplication.getInstance(),R.string.permission_contacts);
                        }
                        if(callback!=null){
                            callback.onResult(granted);
                        }
                    }
                });
    }


}
