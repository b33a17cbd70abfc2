package com.valdeza.counselor.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.config.AppPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures for upload and sharing: Base64 encoding (the backend takes images as Base64 strings),
 * decoding, cropping through the system crop screen and capturing a view to a file.
 */
public class ImageUtil {

    /** Request code that startCrop's result comes back with. */
    private static final int REQUEST_CROP = 909;
    /** Longest side of an image prepared for upload. */
    private static final int MAX_SIDE = 1280;

    /**
     * Reads the image file, scales it down to at most MAX_SIDE and gives it as Base64 JPEG, or null
     * when it can't be read as an image.
     */
    public static String encodeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The bitmap as Base64 PNG. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The picture behind a file or content URI, or null when it can't be read. */
    public static Bitmap decodeBitmap(Uri uri) {
        try {
            InputStream in = ISATApplication.getInstance().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the system crop screen on the picture at source, square, writing the result to
     * outputPath; the fragment gets the result with request code 909.
     */
    public static void startCrop(Fragment fragment, Uri source, String outputPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Draws the whole view (for a scroll view, all of its content) into a JPEG in the image folder
     * and gives the file's path, or "" when it can't be written.
     */
    public static String captureView(Activity activity, View view) {
        View content = view instanceof ScrollView || view instanceof NestedScrollView
                ? ((ViewGroup) view).getChildAt(0) : view;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(content.getWidth(), 1), Math.max(content.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        File file = new File(AppPaths.IMAGE_DIR, "capture_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
