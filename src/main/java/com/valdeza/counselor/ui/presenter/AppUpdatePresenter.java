/*
 * Checks the app version with the server, shows an update prompt built from the reply, and
 * downloads the new APK and passes it to the system installer. checkVersion sends the request, and
 * the reply comes back to this presenter as a CheckVerEvent. The caller then passes the reply data
 * to showUpdateDialog. Pressing update calls downloadApk, which posts a progress notification,
 * streams the file to a download directory, refreshes the notification as progress arrives, and on
 * success removes it and opens the file with an install intent. The dialog and the notification
 * manager are kept in fields so that the click listener and the download callbacks can reach them.
 */
package com.valdeza.counselor.ui.presenter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.CheckVerEvent;
import com.valdeza.counselor.model.entity.CheckVerRespData;
import com.valdeza.counselor.model.param.VerCheckRequest;
import com.valdeza.counselor.net.http.FileDownloadCallback;
import com.valdeza.counselor.net.http.GetRequestBuilder;
import com.valdeza.counselor.net.http.HttpManager;
import com.valdeza.counselor.net.http.RequestBuilder;
import com.valdeza.counselor.ui.widget.dialog.Customized2ButtonsWindowDialog;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.FileUtil;

import java.io.File;

import org.xutils.common.util.LogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class AppUpdatePresenter extends BasePresenter{

	/**
	 * Rebuilt on every showUpdateDialog call; the click listener reads this field, so it always
	 * refers to the most recently built dialog.
	 */
	Customized2ButtonsWindowDialog updateDialog;

	public void checkVersion() {
		DeviceUtils.getVersionCode(ISATApplication.getInstance());
		VerCheckRequest request = new VerCheckRequest(1007145,
				DeviceUtils.getVersionName(ISATApplication.getInstance()));
		// The subscription is kept with the presenter's other requests, and the reply is delivered
		// to this presenter as a CheckVerEvent.
		Subscription s = getApi().request("checkAppVer.mo", request, CheckVerEvent.class, this);
		this.subscriptions.add(s);
	}

	private NotificationManager notificationManager;
	public void showUpdateDialog(final CheckVerRespData respData, final Context context) {
		updateDialog = new Customized2ButtonsWindowDialog(context);
		// With no reply data the method returns before show, so no prompt appears.
		if(respData==null){
			return;
		}
		// An isForce of 1 makes the update mandatory: the dialog cannot be cancelled and has no
		// negative button. Any other value leaves it cancellable.
		if (respData.isForce==1) {
			updateDialog.setCancelable(false);
			updateDialog.hideNegativeButton();
		}else {
			updateDialog.setCancelable(true);
		}
		// 检查更新弹框标题
		updateDialog.setTitleText(R.string.check_for_updates);
		// The reply's remark becomes the message only when it is non-empty; otherwise the dialog
		// keeps its default message.
		if(respData.remark!=null&&!TextUtils.isEmpty(respData.remark)){
			updateDialog.setMessage(respData.remark);
		}

		updateDialog.setPositiveButton(R.string.update, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no url the click does nothing, and the dialog stays open.
				if (respData.url == null) {
					return;
				}
				// A forced update swaps the message and hides the dialog rather than dismissing
				// it; an optional update dismisses it. The download starts in both cases.
				if (respData.isForce == 1) {
					updateDialog.setMessageText(R.string.updates);
					updateDialog.hide();
				} else {
					updateDialog.dismiss();
				}
				downloadApk(respData.url, context);
			}
		});
		// Any exception from show is printed and swallowed, so a failure to display does not
		// propagate to the caller.
		try {
			updateDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void downloadApk(String url, final Context context) {
		String id="com.valdeza.doctor_01";
		String channelName="com.valdeza.counselor";
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from Android O onward; on older releases the channel id
		// set on the builder has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(id,
					channelName, NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setLightColor(Color.GREEN);
			notificationChannel.enableLights(true);
			notificationChannel.enableVibration(true);
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			notificationManager.createNotificationChannel(notificationChannel);
		}

		// The notification starts as a 0-of-100 progress bar, with the downloading text formatted
		// with 0.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setChannelId(id)
				.setSmallIcon(AppIconProvider.getIcon())
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.downloading, 0))
				.setProgress(100, 0, false);

		// Id 1001 is reused by the progress updates, the error notice and the cancel in onSuccess,
		// so all of them act on this one notification.
		notificationManager.notify(1001, builder.build());

		// Uses AppPaths.DOWNLOAD_DIR when external storage is mounted; otherwise it uses a folder
		// under the system root directory.
		String downPath =Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED) ? AppPaths.DOWNLOAD_DIR : Environment
				.getRootDirectory().getAbsolutePath()
				+ "/ehealth/download/";
		RequestBuilder r = HttpManager.get();
		r.url(url);
		((GetRequestBuilder)r).build().execute(new FileDownloadCallback(downPath, "com.valdeza.counselor.apk") {
			@Override
			public void onStart(java.net.HttpURLConnection response, int id) {
				super.onStart(response, id);
			}

			@Override
			public void onProgress(float progress, long total, int id) {
				super.onProgress(progress, total, id);
				// Progress is treated as a fraction and rounded to a percent, e.g. 0.437 becomes
				// 44.
				int p = Math.round(progress * 100);
				LogUtil.e("" + p);
				builder.setProgress(100, p, false).setContentText(context.getString(R.string.downloading, p));
				// The builder is updated on every callback, but the notification is only reposted
				// at multiples of 5, e.g. at 45 but not at 46. Each post runs on the computation
				// scheduler, off the callback thread.
				if (p%5 == 0) {
					Observable.create(new Observable.OnSubscribe<Object>() {

						@Override
						public void call(Subscriber<? super Object> subscriber) {
							notificationManager.notify(1001, builder.build());
						}
					}).subscribeOn(Schedulers.computation()).subscribe();
				}
			}

			@Override
			public void onError(java.net.HttpURLConnection call, Exception e, int id) {
				// On failure the progress bar is removed and the text switches to the failed
				// message; the notification stays visible under the same id.
				builder.setContentText(context.getString(R.string.downloading_failed)).setProgress(0, 0, false);
				notificationManager.notify(1001, builder.build());
			}

			@Override
			public void onSuccess(File file, int id) {
				// The notification is removed and the APK opens through an ACTION_VIEW intent with
				// the package-archive type. The read-permission flag lets the receiving app open
				// the URI from FileUtil.getFileUri; setFlags replaces any other flags.
				notificationManager.cancel(1001);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(FileUtil.getFileUri(context, file),
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(intent);
			}
		});
	}

}
