/*
 * Runs a decode loop across threads: the camera sends one preview frame to decodeHandler, which
 * decodes it on the decode HandlerThread and posts success or failure back to this handler on the
 * thread that created it. A failure asks the camera for one more frame, so frames are handled
 * strictly one at a time and none queue up. A success asks for no further frame and passes the
 * Result to the activity. Construction starts the thread and the preview, so quit must be called
 * to stop both.
 */
package com.valdeza.counselor.ui.widget.scanner.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valdeza.counselor.ui.activity.CaptureActivity;
import com.valdeza.counselor.ui.widget.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the scan: takes preview frames one at a time, decodes each on a background thread within
 * the activity's crop rect, and gives the first result to the activity's handleDecode.
 * The decode mode says what to look for: 256 bar codes, 512 QR codes, 768 both.
 */
public class CaptureActivityHandler extends Handler {

    private static final int BARCODE_MODE = 256;
    private static final int QRCODE_MODE = 512;
    private static final int MSG_DECODE = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        // The mode is read as bit flags, so 768 (256 | 512) takes both branches, and a mode with
        // neither bit leaves the format set empty.
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // decodeWithState uses the readers built from these hints, so they are set once rather
        // than for every frame.
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        };
        cameraManager.startPreview();
        // Only the first frame is requested here; every later request comes from a failed decode
        // in handleMessage.
        cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
    }

    /** On the decode thread: turns the landscape frame upright, crops it and looks for a code. */
    private void decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90 degrees clockwise: pixel (x, y) of a width × height frame moves to
                // row x, column height - 1 - y of a frame that is height wide; e.g. with width 4
                // and height 3, pixel (0, 0) goes to index 2. Only the first width × height bytes,
                // the luminance plane, are copied, and the rest stays zero.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result result = null;
        Rect rect = activity.getCropRect();
        try {
            // The rotated frame is height wide and width tall, hence the swapped sizes. A crop
            // rect outside that portrait frame makes the constructor throw
            // IllegalArgumentException, which is caught below and treated as a frame with no code.
            PlanarYUVLuminanceSource source = rect == null
                    ? new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false)
                    : new PlanarYUVLuminanceSource(rotated, height, width, rect.left, rect.top,
                    rect.width(), rect.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // nothing found in this frame
        } finally {
            // Reset after every attempt so reader state from one frame does not carry into the
            // next.
            reader.reset();
        }
        if (result != null) {
            // Sending through this handler moves the result from the decode thread to the thread
            // this object was created on, where handleMessage runs.
            obtainMessage(MSG_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(MSG_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MSG_SUCCEEDED) {
            // No further frame is requested here after a success.
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == MSG_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    public void quit() {
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most half a second for a decode in progress to finish, then drops any
            // results already posted so that handleDecode is not called after quit.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
