/*
 * Wraps a TIM message with one video element, either received or built from a local file path. It
 * shows a thumbnail in the chat bubble, and its summary line is a fixed string resource.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMVideoElem;

import java.io.File;

/**
 * 视频消息
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    public VideoMessage(String videoPath) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        message.addElement(elem);
    }

    /**
     * Shows a frame of the video.
     */
    @Override
    public void showMessage(MessageAdapter.MessageViewHolder holder, Context context) {
        clearView(holder);
        // The first element must be a TIMVideoElem; any other type throws ClassCastException.
        TIMVideoElem elem = (TIMVideoElem) message.getElement(0);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Both sides are capped at a third of the screen width, e.g. 1080 px wide gives 360 px.
        // adjustViewBounds keeps the aspect ratio inside that box.
        int maxSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        image.setMaxWidth(maxSize);
        image.setMaxHeight(maxSize);
        ImageLoaderProvider.getInstance().display(context, image, Uri.fromFile(new File(elem.getVideoPath())), true);
        getBubbleView(holder).addView(image);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return ISATApplication.getInstance().getString(R.string.summary_video);
    }

    @Override
    public void save() {
    }
}
