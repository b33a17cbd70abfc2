/*
 * Shows a bottom share sheet. Each platform button closes the dialog and hands a `SocializeMedia`
 * target to a `ShareHelper` built around a `ShareCallback1`. The optional inside-share button
 * opens `GroupMemberChoseActivity`, passing the caller's `type` and an id. That id is parsed from
 * the `con_id` parameter of `content` rather than from `newsid`.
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
import com.valdeza.counselor.model.entity.user.ShareCallback1;
import com.valdeza.counselor.ui.activity.GroupMemberChoseActivity;
import com.valdeza.counselor.util.ShareHelper;
import com.valdeza.counselor.util.WebUrls;

public class ShareDialogConId extends Dialog implements View.OnClickListener {

    /**
     * Only set by the seven-argument constructor; `share` uses it without a null check.
     */
    private ShareHelper shareManager;
    private boolean showInsideShare = false;

    String content;
    /**
     * Caller-supplied value forwarded unchanged as the `type` extra on inside-share.
     */
    int type;

    public ShareDialogConId(int _type, Activity activity, String title, String summary, int newsId, String content,
                            boolean showInsideShare) {
        // The themed constructor must run first, so the fields are assigned after it.
        this(activity, R.style.dialog_fullscreen);
        this.showInsideShare = showInsideShare;
        this.content = content;
        this.type = _type;
        shareManager = ShareHelper.create(activity,
                new ShareCallback1(title, summary, content, newsId));
    }

    public ShareDialogConId(Activity activity, int themeResId) {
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
        // Without the flag no listener is attached, so the view keeps the layout's visibility and
        // taps do nothing.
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
        // The dialog is dismissed before any branch runs, so share and navigation happen with the
        // sheet closed.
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
                // Sent as a long; `type` is sent as an int, so the receiver must read each with
                // its matching type.
                intent.putExtra("groupType", 3L);
                intent.putExtra("type", type);
                intent.putExtra("share", true);
                // Defaults to 0. Content containing `con_id=15` gives 15 under the `newsId` key. A
                // value that does not parse as a long is caught and leaves 0.
                long newsId = 0;
                String newsIdStr = WebUrls.getUrlParam(content, "con_id");
                try {
                    newsId = Long.valueOf(newsIdStr);
                } catch (Exception e) {
                }
                intent.putExtra("newsId", newsId);
                // Launched from the dialog's context, the `Activity` passed to the constructor.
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
