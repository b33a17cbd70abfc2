/*
 * Shows a feed where each row reads as a masked nickname, a fixed phrase and the bracketed mind
 * type name, together with a relative time, an avatar and an optional message. onBindView composes
 * the sentence and bindContent styles and binds it, so the bracketed type at the end is coloured
 * by a span while the text before it stays plain.
 */
package com.valdeza.counselor.ui.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.PerMindInfo;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.MaskUtils;
import com.valdeza.counselor.util.TimeFormatUtils;

import java.util.List;

/**
 * 病友动态适配器
 */
public class MindInfoAdapter2 extends BaseItemAdapter {

    List<PerMindInfo> minds;

    public void setMinds(List<PerMindInfo> minds) {
        this.minds = minds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return minds == null ? 0 : minds.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {

        PerMindInfo info = minds.get(position);
        String mindTypeName = "【" + info.mindTypeName + "】";
        // Names go through MaskUtils.maskName before display, so the raw nickname is not shown.
        String nickName = MaskUtils.maskName(info.nickName);
        String content = nickName + "  送出一个" + mindTypeName;
        bindContent(holder, content, info.timeCommit, mindTypeName, info.userPhotoUrl, info.mindDesp);
    }

    private void bindContent(ItemViewHolder holder, String content, String timeStr, String subStr, String imgUrl, String msgContent) {

        TextView tvContent = holder.findView(R.id.tv_content);
        ImageView ivAva = holder.findView(R.id.iv_ava);

        // 取消高亮颜色
        tvContent.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //点击部分字体颜色，及去除下划线
                ds.setColor(ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        // The span covers exactly the last subStr.length() characters, where the bracketed type
        // was appended; a two-character type name gives a four-character subStr, so the last four
        // characters are coloured.
        style.setSpan(clickableSpan, style.length() - subStr.length(), style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only reacts to touches when the TextView uses LinkMovementMethod.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(style);

        holder.setText2(R.id.tv_time, TimeFormatUtils.formatRelativeTime(timeStr, true, "yyyy-MM-dd HH:mm:ss"));

        // Uri.parse rejects null, so a missing photo URL becomes an empty string, and the default
        // avatar is passed for both trailing image arguments.
        if (imgUrl == null) {
            imgUrl = "";
        }
        int defaultAva = AvatarResources.getDefaultAvatar(0, false);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), ivAva, Uri.parse(imgUrl), true, defaultAva, defaultAva);

        boolean hasMsg = !TextUtils.isEmpty(msgContent);
        // Visibility is set on every bind, so a recycled row that showed a message hides it when
        // the next entry has none; the text is written only when shown.
        holder.setVisible(R.id.tv_msg, hasMsg);
        if (hasMsg) {
            holder.setText2(R.id.tv_msg, msgContent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_send_gift;
    }

}
