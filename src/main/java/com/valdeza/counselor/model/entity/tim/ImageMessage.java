/*
 * Wraps a picture message. It either builds a new outgoing message from a local path or wraps one
 * that was received. The picture is drawn from its local path, scaled to fit a square a third of
 * the screen wide, inside the bubble that the base class prepares. The picture can be copied into
 * Downloads, and a toast reports how that went.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.valdeza.counselor.util.FileUtils;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片消息
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param isOri true sends the original picture, false a compressed one
     */
    public ImageMessage(String path, boolean isOri) {
        // A new message holds exactly one image element, which showMessage and save later read as
        // element 0.
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public void showMessage(MessageAdapter.MessageViewHolder holder, Context context) {
        clearView(holder);
        // Only the first element is shown, whatever else the message contains.
        TIMImageElem e = (TIMImageElem) message.getElement(0);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Pictures are shown at most a third of the screen width across and high.
        int maxSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        // For example, a 1,080-pixel-wide screen limits the picture to 360 by 360 pixels;
        // setAdjustViewBounds keeps its aspect ratio.
        image.setMaxWidth(maxSize);
        image.setMaxHeight(maxSize);
        ImageLoaderProvider.getInstance().display(context, image, Uri.fromFile(new File(e.getPath())), true);
        // clearView has already emptied this bubble, so a reused row shows only this picture.
        getBubbleView(holder).addView(image);
        // Called last so the sending spinner and the error mark match the message's current
        // status.
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return ISATApplication.getInstance().getString(R.string.summary_image);
    }

    /**
     * Copies the picture into Downloads under its own file name, like FileMessage.save.
     */
    @Override
    public void save() {
        File src = new File(((TIMImageElem) message.getElement(0)).getPath());
        String name = src.getName();
        // A file with the same name in Downloads stops the save with a toast instead of
        // overwriting it.
        if (FileUtils.fileExists(name, Environment.DIRECTORY_DOWNLOADS)) {
            Toast.makeText(ISATApplication.getInstance(), ISATApplication.getInstance().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        // The buffer is sized to the whole file so the picture is read in one pass.
        byte[] bytes = new byte[(int) src.length()];
        File file = null;
        // try-with-resources closes the stream even when reading fails.
        try (FileInputStream in = new FileInputStream(src)) {
            int n = 0;
            // Loops because read may return fewer bytes than asked; a return value of -1 means end
            // of file and stops the loop.
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            // saveFile returns the written file, or null; either way the result decides the toast
            // below.
            file = FileUtils.saveFile(bytes, name, Environment.DIRECTORY_DOWNLOADS);
        } catch (IOException ex) {
            // file stays null and the failure is shown below
        }
        if (file != null) {
            // On success the toast shows the full path of the saved copy.
            Toast.makeText(ISATApplication.getInstance(), ISATApplication.getInstance().getString(R.string.save_succ) + "path : " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ISATApplication.getInstance(), ISATApplication.getInstance().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
