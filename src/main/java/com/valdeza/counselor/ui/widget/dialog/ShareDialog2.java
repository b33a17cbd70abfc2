/*
 * Shows a bottom share sheet. Each platform button closes the dialog and passes a `SocializeMedia`
 * target to a `ShareHelper`. That helper is built around a `ShareCallback` holding the title,
 * summary, content and news id. When enabled, an extra button instead opens
 * `GroupMemberChoseActivity` for sharing inside the app. The news id for that screen is parsed
 * from the `newsid` parameter of `content`.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.ShareCallback;
import com.valdeza.counselor.ui.activity.GroupMemberChoseActivity;
import com.valdeza.counselor.util.ShareHelper;
import com.valdeza.counselor.util.WebUrls;

public class ShareDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Only set by the six-argument constructor; `share` calls it without a null check.
     */
    private ShareHelper shareManager;
    /**
     * Controls whether the inside-share button is made visible and given a click listener in
     * `initViews`.
     */
    private boolean showInsideShare = false;

    /**
     * Passed to the share callback, and parsed with `WebUrls.getUrlParam` for the inside-share
     * news id.
     */
    String content;


    public ShareDialog2(Activity activity, String title, String summary, int newsId, String content,
                        boolean showInsideShare) {
        // Chains to the theme constructor first, because `super` must come before the fields are
        // assigned.
        this(activity, R.style.dialog_fullscreen);
        this.showInsideShare = showInsideShare;
        this.content = content;
        shareManager = ShareHelper.create(activity,
                new ShareCallback(title, summary, content, newsId));
    }

    public ShareDialog2(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    private void initViews() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_share_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat_friend).setOnClickListener(this);
        findViewById(R.id.tv_share_sina).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_q_friend).setOnClickListener(this);

        TextView shareInside = (TextView) findViewById(R.id.tv_share_inside);
        // When false, no listener is attached here, so the view keeps the layout's visibility and
        // does nothing on tap.
        if (showInsideShare) {
            shareInside.setVisibility(View.VISIBLE);
            shareInside.setOnClickListener(this);
        }
    }

    public void share(SocializeMedia platform) {
        shareManager.share(platform);
    }

    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onClick(View v) {
        // Closing happens before the switch, so the sheet is gone whichever action follows.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_share_circle:
                share(SocializeMedia.WEIXIN_MONMENT);
                break;
            case R.id.tv_share_wechat_friend:
                share(SocializeMedia.WEIXIN);
                break;
            case R.id.tv_share_qzone:
                share(SocializeMedia.QZONE);
                break;
            case R.id.tv_share_sina:
                share(SocializeMedia.SINA);
                break;
            case R.id.tv_share_q_friend:
                share(SocializeMedia.QQ);
                dismiss();
                break;
            case R.id.tv_share_inside:
                Intent intent = new Intent(getContext(), GroupMemberChoseActivity.class);
                // Sent as a long extra, so the receiver must read it as a long.
                intent.putExtra("groupType", 3L);
                intent.putExtra("share", true);
                // Defaults to 0. Content ending in `?newsid=42` gives 42. If the parameter value
                // cannot be parsed as a long, the exception is caught and 0 is sent.
                long newsId = 0;
                String newsIdStr = WebUrls.getUrlParam(content, "newsid");
                try {
                    newsId = Long.valueOf(newsIdStr);
                } catch (Exception e) {
                }
                intent.putExtra("newsId", newsId);
                // Starts the activity from the dialog's context, which is the `Activity` given to
                // the constructor.
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }
}
