/*
 * Offers image sharing to a fixed set of platforms from a bottom sheet. The three-argument
 * constructor creates a ShareHelper with this dialog as its listener. A platform click closes the
 * sheet and calls share. ShareHelper then calls getShareContent for the image parameters and
 * onShareComplete with a result code, which picks a toast.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamImage;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.util.ShareHelper;

import java.io.File;

public class ShareDialog extends Dialog implements View.OnClickListener,  ShareHelper.ShareListener{

    /**
     * Created only in the three-argument constructor. The theme-only constructor leaves it unset,
     * so share then has no helper.
     */
    private ShareHelper shareHelper;

    /** 分享标题 */
    private String shareTitle;
    /** 分享图片路径 */
    private String imagePath;

    /**
     * Chains to the theme constructor first, then stores the title and image path that
     * getShareContent reads later.
     */
    public ShareDialog(Activity activity, String shareTitle, String imagePath) {
        this(activity, R.style.dialog_fullscreen);
        this.shareTitle = shareTitle;
        this.imagePath = imagePath;

        shareHelper = ShareHelper.create(activity, this);
    }

    public ShareDialog( Activity activity,int themeResId) {
        super(activity, themeResId);
    }

    private void bindViews() {
        TextView btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnCancel.setOnClickListener(this);

        findViewById(R.id.tv_share_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat_friend).setOnClickListener(this);
        findViewById(R.id.tv_share_sina).setOnClickListener(this);

        // Both QQ targets are hidden, so only the two WeChat targets, Sina and cancel can be
        // tapped.
        TextView btnSinQQ = (TextView) findViewById(R.id.tv_share_qzone);
        View qqFriend = findViewById(R.id.tv_share_q_friend);
        qqFriend.setVisibility(View.GONE);
        btnSinQQ.setVisibility(View.GONE);
    }

    public void share(SocializeMedia platform) {
        shareHelper.share(platform);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
    }

    @Override
    public void onShareStart(ShareHelper shareActivity) {

    }

    @Override
    public BaseShareParam getShareContent(ShareHelper shareActivity,
                               SocializeMedia platform) {
        // The title serves as both title and content, and the image is read from the file at
        // imagePath.
        ShareParamImage shareContent = new ShareParamImage(shareTitle, shareTitle, null);
        ShareImage image = new ShareImage(new File(imagePath));
        shareContent.setImage(image);
        if (platform == SocializeMedia.SINA) {
            // Only Sina gets the title set a second time through setContent.
            shareContent.setContent(shareTitle);
        }
        return shareContent;
    }

    @Override
    public void onShareComplete(ShareHelper shareActivity, int result) {
        // 200 shows the success toast and 202 the cancel toast; any other code shows nothing. The
        // application context is used because the dialog is already dismissed by then.
        if (result == 200) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT)
                    .show();
        } else if (result == 202) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_cancel, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The sheet is dismissed before sharing starts. The cancel id matches no branch below, so
        // it only dismisses.
        dismiss();
        if (id == R.id.tv_share_circle) {
            share(SocializeMedia.WEIXIN_MONMENT);
        } else if (id == R.id.tv_share_wechat_friend) {
            share(SocializeMedia.WEIXIN);
        } else if (id == R.id.tv_share_sina) {
            share(SocializeMedia.SINA);
        }
    }

    public void showAtBottom() {
        // 支持从底部弹出
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }
}
