/*
 * Wraps an instant message whose first element is a file, either received or built from a local
 * path for sending. showMessage shows the file name as text in the chat bubble. save fetches the
 * file's bytes asynchronously and stores them in the public Downloads directory under the last
 * segment of the file name, reporting the outcome with a toast.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.valdeza.counselor.util.FileUtils;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.File;

public class FileMessage extends Message{

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        return ISATApplication.getInstance().getString(R.string.summary_file);
    }

    @Override
    public void save() {
        if (message == null) return;
        // Assumes element 0 is a file element; any other type fails the cast.
        final TIMFileElem e = (TIMFileElem) message.getElement(0);
        e.getFile(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(byte[] bytes) {
                String url = e.getFileName();
                // Only the text after the last "/" is used as the saved name; for example
                // "docs/report.pdf" gives "report.pdf", and a name with no slash is kept whole.
                String[] strings = url.split("/");
                String lastParm = strings[strings.length - 1];
                // An existing file with that name is not overwritten; the user is only told it
                // already exists.
                if (FileUtils.fileExists(lastParm, Environment.DIRECTORY_DOWNLOADS)) {
                    Toast.makeText(ISATApplication.getInstance(), ISATApplication.getInstance().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
                } else {
                    File file = FileUtils.saveFile(bytes, lastParm, Environment.DIRECTORY_DOWNLOADS);
                    if (file != null) {
                    Toast.makeText(ISATApplication.getInstance(), ISATApplication.getInstance().getString(R.string.save_succ)+"path : "+file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ISATApplication.getInstance(), ISATApplication.getInstance().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    @Override
    public void showMessage(MessageAdapter.MessageViewHolder holder, Context context) {
        clearView(holder);

        TIMFileElem e = (TIMFileElem) message.getElement(0);
        TextView text = new TextView(ISATApplication.getInstance());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // White text on the sender's own bubble, black on others.
        text.setTextColor(ISATApplication.getInstance().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        text.setText(e.getFileName());
        getBubbleView(holder).addView(text);
        showStatus(holder);
    }

    public FileMessage(String filePath) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(filePath);
        // Keeps the text after the last "/"; for example "/sdcard/a.txt" gives "a.txt". With no
        // slash, lastIndexOf returns -1, so the whole path is used.
        elem.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
        message.addElement(elem);
    }
}
