/* Stand-in for the Tencent IM SDK (not served by any registry): file element; the loopback reads the local file back. */
package com.tencent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void getFile(TIMValueCallBack<byte[]> cb) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
        } catch (IOException e) {
            cb.onError(6004, e.getMessage());
            return;
        }
        cb.onSuccess(bytes);
    }
}
