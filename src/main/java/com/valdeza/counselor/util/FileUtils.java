/*
 * Handles two kinds of file: cache files named relative to the application's internal files
 * directory, and files in public external folders chosen by an Environment directory name. Each
 * write opens a new FileOutputStream, which replaces any file of that name. I/O errors are printed
 * and become null or a plain return instead of being thrown.
 */
package com.valdeza.counselor.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.valdeza.counselor.ISATApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the app's own cache files and files in the shared folders.
 */
public class FileUtils {
    /** The full path of a cache file of the given name in the app's files folder. */
    public static String getPath(String name) {
        return new File(ISATApplication.getInstance().getFilesDir(), name).getPath();
    }

    /** The whole file as UTF-8 text, or null when it can't be read. */
    public static String readString(File file) {
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoding all the bytes at once keeps a multi-byte UTF-8 character intact even when
            // it straddles two 4096-byte reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is also an IOException, so it too
            // gives null.
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the bytes to the cache file of the given name, replacing it. */
    public static void writeBytes(byte[] data, String name) {
        try {
            // The method returns nothing either way, so a failed write shows only in the log.
            OutputStream out = new FileOutputStream(getPath(name));
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Whether a file of this name is in the given public folder (e.g. Downloads). */
    public static boolean fileExists(String name, String publicDir) {
        return new File(Environment.getExternalStoragePublicDirectory(publicDir), name).exists();
    }

    /** Writes the bytes to a new file of this name in the given public folder; null on failure. */
    public static File saveFile(byte[] data, String name, String publicDir) {
        File dir = Environment.getExternalStoragePublicDirectory(publicDir);
        // The result of mkdirs is not checked because it is also false when the folder already
        // exists; a real failure surfaces as the IOException below.
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            OutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Draws the drawable into a PNG cache file and gives its path; null when it can't be written. */
    public static String getDrawablePath(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
        // each side is at least one pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, because a drawable paints only within them.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // The timestamp gives each call a new file, so paths returned earlier keep their own
        // pictures.
        String path = getPath("drawable_" + System.currentTimeMillis() + ".png");
        try {
            OutputStream out = new FileOutputStream(path);
            // PNG ignores the quality argument and keeps the drawable's transparency.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The file path behind a file:// or a media content:// URI (e.g. one the gallery returned). */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // A file URI already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // An empty cursor leaves path null, as does a provider that returns no cursor at all.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
