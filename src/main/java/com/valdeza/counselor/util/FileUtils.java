package com.valdeza.counselor.util;

import com.valdeza.counselor.ISATApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the app's own cache files.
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
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the bytes to the cache file of the given name, replacing it. */
    public static void writeBytes(byte[] data, String name) {
        try {
            OutputStream out = new FileOutputStream(getPath(name));
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
