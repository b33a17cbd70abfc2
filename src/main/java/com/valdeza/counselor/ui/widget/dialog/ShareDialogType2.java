/*
 * Shows a bottom share sheet. Each platform button closes the dialog and hands a `SocializeMedia`
 * target to a `ShareHelper` built around a `ShareCallback2`. The inside-share button opens
 * `GroupMemberChoseActivity`, and the id it sends depends on `type`. When `type` is 2, the id is
 * parsed from the `packdetailsid` parameter of `content`. For any other value, it comes from
 * `AppData`'s stored news id.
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
import com.valdeza.counselor.AppData;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.user.ShareCallback2;
import com.valdeza.counselor.ui.activity.GroupMemberChoseActivity;
import com.valdeza.counselor.util.ShareHelper;
import com.valdeza.counselor.util.WebUrls;

public class ShareDialogType2 extends Dialog implements View.OnClickListener {

    /**
     * Only set by the seven-argument constructor; `share` relies on it.
     */
    private ShareHelper shareManager;
    private boolean showInsideShare = false;

    String content;
    /**
     * Chooses the id source on inside-share and is also forwarded as the int `type` extra.
     */
    int type;

    public ShareDialogType2(int _type, Activity activity, String title, String summary, int newsId, String content,
                            boolean showInsideShare) {
        // The themed constructor must run first; the fields follow it.
        this(activity, R.style.dialog_fullscreen);
        this.showInsideShare = showInsideShare;
        this.content = content;
        this.type = _type;
        shareManager = ShareHelper.create(activity,
                new ShareCallback2(title, summary, content, newsId));
    }

    public ShareDialogType2(Activity activity, int themeResId) {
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
        // If false, the inside-share view gets no listener and keeps its layout visibility.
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
        // Dismisses first, so every branch runs with the sheet already closed.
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
                Intent intent;
                // Both branches send the same `groupType`, `type` and `share` extras and differ
                // only in where the `newsId` value comes from.
                if (type == 2) {
                    intent = new Intent(getContext(), GroupMemberChoseActivity.class);
                    intent.putExtra("groupType", 3L);
                    intent.putExtra("type", type);
                    intent.putExtra("share", true);
                    // Defaults to 0. Content with `packdetailsid=9` sends 9 as `newsId`. A value
                    // that does not parse as a long is caught and 0 is sent.
                    long suiteId = 0;
                    String suiteIdStr = WebUrls.getUrlParam(content, "packdetailsid");
                    try {
                        suiteId = Long.valueOf(suiteIdStr);
                    } catch (Exception e) {
                    }
                    intent.putExtra("newsId", suiteId);
                    getContext().startActivity(intent);
                } else {
                    intent = new Intent(getContext(), GroupMemberChoseActivity.class);
                    intent.putExtra("groupType", 3L);
                    intent.putExtra("type", type);
                    intent.putExtra("share", true);
                    WebUrls.getUrlParam(content, "newsid");
                    // The id comes from the app-wide `AppData` instance, so it reflects whatever
                    // value was last stored there rather than `content`.
                    intent.putExtra("newsId", AppData.getInstance().getNewsId());
                    getContext().startActivity(intent);
                }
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
