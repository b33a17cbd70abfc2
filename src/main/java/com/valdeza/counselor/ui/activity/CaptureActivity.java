/*
 * Runs a camera barcode scanner. onResume builds a fresh CameraManager and then either opens the
 * camera at once, if the preview surface still exists, or registers for surface callbacks and
 * waits for surfaceCreated. initCamera2 opens the driver, creates the decode handler and maps the
 * on-screen crop view into camera coordinates. handleDecode takes the text after "id=" and asks
 * NewsTabPresenter for that organization, which answers through postEvent or notifyEvent. The
 * hasSurface flag, shared by the lifecycle and surface callbacks, decides which opening path runs,
 * and onPause releases the handler, sound and camera.
 */
package com.valdeza.counselor.ui.activity;

import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AuthorOrgEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.ui.presenter.NewsTabPresenter;
import com.valdeza.counselor.ui.widget.scanner.decode.BeepManager;
import com.valdeza.counselor.ui.widget.scanner.decode.CaptureActivityHandler;
import com.valdeza.counselor.ui.widget.scanner.decode.InactivityTimer;
import com.valdeza.counselor.ui.widget.zxing.camera.CameraManager;
import com.valdeza.lib.util.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Scans a QR code with the camera and opens the organization whose id it carries.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, EventCallback {
    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Null until initCamera2 creates it and reset to null in onPause and onResume, so
     * getCaptureHandler can return null.
     */
    private CaptureActivityHandler captureHandler;
    private InactivityTimer inactivityTimer;
    private CameraManager cameraManager;
    private BeepManager beepManager;
    private ImageView scanLine;

    NewsTabPresenter presenter;
    private RelativeLayout captureContainer;
    private RelativeLayout cropView;
    private SurfaceView preview = null;
    /**
     * Stays null until calculateCropRect runs after the camera has opened.
     */
    private Rect cropRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; it survives a pause that leaves the
     * surface intact.
     */
    private boolean hasSurface = false;

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        // The toolbar's navigation icon closes the scanner.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        presenter = new NewsTabPresenter(this);
        // Keeps the display on while scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_scan);
        preview = (SurfaceView) findViewById(R.id.capture_preview);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // Moves the scan line vertically from the top of its parent down to 90% of the parent's
        // height.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        // A repeat count of -1 repeats forever, and RESTART sends the line back to the top after
        // each 4.5-second pass.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);

        initToolbar();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and converts it to
     * pixels. If any step fails it returns 0, and the crop offset then stays unadjusted.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());

            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The camera resolution is landscape while the screen is portrait, so view widths scale by the
     * camera's y and view heights by its x. Example: camera 1920x1080, container 540x960, crop
     * view 400x400 at window (70, 200) with a 30 px status bar gives offset (70, 170). Then x =
     * 70*1080/540 = 140, y = 170*1920/960 = 340, and both sides are 800, so the rect is (140, 340,
     * 940, 1140).
     */
    private void calculateCropRect() {
        // note the height and width here is x and y coord in portrait
        // orientation
        int height = cameraManager.getCameraResolution().y;
        int width = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropView.getLocationInWindow(location);

        // Lifts the window y coordinate by the status bar height before scaling.
        Point offset = new Point(location[0], location[1] - getStatusBarHeight());

        int clipHeight = cropView.getWidth();
        int clipWidth = cropView.getHeight();

        int scaleHeight = captureContainer.getWidth();
        int scaleWidth = captureContainer.getHeight();

        // Multiplying before dividing keeps integer precision, and the division truncates.
        int x = offset.x * height / scaleHeight;
        int y = offset.y * width / scaleWidth;

        int clipH = clipHeight * height / scaleHeight;
        int clipW = clipWidth * width / scaleWidth;

        // clipH becomes the rect's width and clipW its height, following the swapped axes.
        cropRect = new Rect(x, y, x + clipH, y + clipW);
    }

    /**
     * A barcode has been decoded: signal it, then request the organization
     * whose id follows "id=" in the scanned text.
     *
     * @param rawResult The contents of the barcode.
     * @param bundle    Extra decode data (not used).
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeep();

        String orgID = null;

        String url = rawResult.getText();
        // Only the first "id=" counts, and everything after it to the end becomes the id; for
        // example, text ending in "id=42" yields "42".
        int id_start = url.indexOf("id=");
        String id_str = "id=";
        if (0 <= id_start) {
            try {
                orgID = url.substring(id_start + id_str.length(),
                        url.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Empty text, no "id=", or nothing after it (text ending in "id=") shows a toast and
        // closes the scanner.
        if (TextUtils.isEmpty(url) || id_start < 0
                || TextUtils.isEmpty(orgID)) {
           ToastUtil.show(this, R.string.scan_fail);
            finish();
            return;
        }

        // The loading indicator is hidden again in postEvent or notifyEvent.
        showLoading();
        presenter.requestOrgInfo(orgID);
    }

    @Override
    public void onPause() {
        // The handler is dropped so the next initCamera2 builds a fresh one.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // If the surface never arrived, the callback added in onResume is removed, so no
        // surfaceCreated call reaches this paused activity.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new CameraManager is built on every resume, after onPause closed the previous one.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(preview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            preview.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; initCamera2 then throws IllegalStateException.
        if (holder == null) {
            Log.e(TAG,
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against initializing the camera twice when the surface already counts as present.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void postEvent(BaseEvent baseEvent) {
        hideLoading();
        // Every event is cast to AuthorOrgEvent, so any other event type throws
        // ClassCastException.
        AuthorOrgEvent authorOrgEvent = (AuthorOrgEvent) baseEvent;
        // With a null orgObj the loading indicator is hidden, but the scanner stays open and
        // nothing else happens.
        if (null != authorOrgEvent.orgObj) {
            onAuthorOrgEvent(authorOrgEvent);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated.
        hasSurface = false;

    }

    @Override
    public void notifyEvent(BaseEvent baseEvent) {
        hideLoading();
        // Navigator derives the message from the event and shows it with the application context;
        // the scanner stays open.
        ToastUtil.show(ISATApplication.getInstance(), Navigator.errorMessageOf(ISATApplication.getInstance(), baseEvent));
    }


    public void onAuthorOrgEvent(AuthorOrgEvent event) {
        // Finishing right after opening the organization screen keeps the scanner out of the back
        // stack.
        Navigator.openOrgInfo(this, event.orgObj);
        finish();
    }


        /**
         * The order matters: calculateCropRect needs the camera resolution, which is read after
         * openDriver, and the handler is created only once per resume.
         */
        private void initCamera2(SurfaceHolder surfaceHolder) {
            if (surfaceHolder == null) {
                throw new IllegalStateException("No SurfaceHolder provided");
            }
            // A second call while the camera is open returns without changes.
            if (cameraManager.isOpen()) {
                Log.w(TAG,
                        "initCamera() while already open -- late SurfaceView callback?");
                return;
            }
            try {
                cameraManager.openDriver(surfaceHolder);
                if (captureHandler == null) {
                    // 768: decode mode flags passed to the handler
                    captureHandler = new CaptureActivityHandler(this, cameraManager,
                            768);
                }
                calculateCropRect();
            } catch (IOException ioe) {
                Log.w(TAG, ioe);
                showCameraErrorDialog();
            } catch (RuntimeException e) {
                Log.w(TAG, "Unexpected error initializing camera", e);
                showCameraErrorDialog();
            }
        }

    /**
     * Both buttons only dismiss the dialog; the activity itself stays open.
     */
    private void showCameraErrorDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        dialog.setMessage(getString(R.string.unable_to_open_camera));
        dialog.setTitle(getString(R.string.error));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back, and returning true consumes every menu selection, including
        // items other than home.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
