/*
 * Lets the logged-in user invite others and follow their referral rewards. Five share entries go
 * through one ShareHelper, built in onCreate with a fixed title, message, registration URL and
 * icon. The QR entry and the reward-detail entry open other pages. The rules and lucky-draw
 * entries open a WebActivity through createWebIntent. loadData asks the RewardPresenter for the
 * latest reward figures, which come back as a RewardEvent and fill the invite-count and points
 * labels.
 */
package com.valdeza.counselor.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.RewardEvent;
import com.valdeza.counselor.model.entity.ShareCallback;
import com.valdeza.counselor.model.entity.org.AdvPic;
import com.valdeza.counselor.ui.activity.WebActivity;
import com.valdeza.counselor.ui.fragment.user.InvitePatientFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.RewardPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ShareHelper;
import com.valdeza.counselor.util.ShareText;

import org.greenrobot.eventbus.Subscribe;

/**
 * 推荐有奖
 */
public class RecommendFragment extends BaseFragment<RewardPresenter> implements View.OnClickListener {

    /**
     * These views are looked up in initData and stay null until then; every clickable one uses
     * this fragment as its single listener.
     */
    TextView qrCodeView;

    TextView wechatView;

    TextView wechatFriendView;

    TextView sinaView;

    TextView qqView;

    TextView qzoneView;

    /**
     * Created in onCreate, which runs before the fragment's views exist, so it is ready before any
     * share entry can be clicked.
     */
    ShareHelper shareHelper;

    LinearLayout ruleLayout;

    TextView drawView;

    TextView inviteNumberView;

    TextView pointsView;

    TextView rewardDetailView;

    /**
     * The page address travels inside an AdvPic under the extra ad, and the title under the extra
     * title. Whatever WebActivity reads must match these two keys.
     */
    public Intent createWebIntent(String url, String title) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        AdvPic advPic = new AdvPic();
        advPic.url = url;
        intent.putExtra("title", title);
        intent.putExtra("ad", advPic);
        return intent;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_recommend;
    }

    @Override
    public String getTitle() {
        return getString(R.string.recommend_prize);
    }

    @Override
    public void onClick(View v) {

        // One switch serves every clickable view by its id. An id that is not listed falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.tv_qr_code:
                Navigator.openCommonPage(getContext(), InvitePatientFragment.class.getName());
                break;
            // 微信
            case R.id.tv_wechat:
                shareTo(SocializeMedia.WEIXIN);
                break;
            // 微信朋友圈
            case R.id.tv_wechat_friend:
                shareTo(SocializeMedia.WEIXIN_MONMENT);
                break;
            // 微博
            case R.id.tv_sina:
                shareTo(SocializeMedia.SINA);
                break;
            // QQ好友
            case R.id.tv_qq:
                shareTo(SocializeMedia.QQ);
                break;
            // QQ空间
            case R.id.tv_qzone:
                shareTo(SocializeMedia.QZONE);
                break;
            // 奖励规则
            case R.id.ll_rule:
                String url = "https://portal.example/m/htm/award_doc.html";
                startActivity(createWebIntent(url, getResources().getString(R.string.reward_rules)));
                break;
            // 奖励明细
            case R.id.tv_reward_detail:
                Navigator.openCommonPage(getContext(), RewardDetailFragment.class.getName());
                break;
            // 抽奖
            case R.id.tv_draw:
                // The lucky-draw page gets the logged-in user id appended as a query parameter.
                // The id is read fresh on each click rather than stored in the fragment.
                String drawUrl = "https://portal.example/m/rotor.aspx?from=android&userid=" + ISATApplication.getLoginUserId();
                startActivity(createWebIntent(drawUrl, getResources().getString(R.string.lucky_draw)));
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Share content is fixed when the fragment is created. getShareTitle is called with false,
        // and the message, URL and icon all come from ShareText.
        shareHelper = ShareHelper.create(getActivity(), new ShareCallback(ShareText.getShareTitle(false), ShareText.getShareMessage(), ShareText.getRegisterDoctorUrl(), ShareText.getShareIcon()));
    }

    @Subscribe
    public void onEvent(RewardEvent event) {
        // Only events from this fragment's own presenter with type 1000 update the labels. Any
        // other type leaves both labels as they were.
        if (event.presenter != presenter) {
            return;
        }
        if (event.eventType == 1000) {

            // Both counts are inserted as format arguments of their string resources, so each
            // resource must hold one matching placeholder.
            inviteNumberView.setText(getString(R.string.invite_number, event.totalUser));
            pointsView.setText(getString(R.string.current_points, event.score));

        }
    }

    @Override
    public void loadData() {
        // Only the reward summary is requested; nothing else on this page is loaded from the
        // presenter.
        presenter.loadLatestReward();
    }

    @Override
    public void initData() {
        // The QR, rule, detail and draw views get their listener as each is found. The five share
        // views get it after all lookups, so every listener is in place before super.initData
        // runs.
        qrCodeView = (TextView) rootView.findViewById(R.id.tv_qr_code);
        qrCodeView.setOnClickListener(this);
        wechatView = (TextView) rootView.findViewById(R.id.tv_wechat);
        wechatFriendView = (TextView) rootView.findViewById(R.id.tv_wechat_friend);
        sinaView = (TextView) rootView.findViewById(R.id.tv_sina);
        qqView = (TextView) rootView.findViewById(R.id.tv_qq);
        qzoneView = (TextView) rootView.findViewById(R.id.tv_qzone);
        ruleLayout = (LinearLayout) rootView.findViewById(R.id.ll_rule);
        ruleLayout.setOnClickListener(this);
        inviteNumberView = (TextView) rootView.findViewById(R.id.tv_invite_number);
        pointsView = (TextView) rootView.findViewById(R.id.tv_points);
        rewardDetailView = (TextView) rootView.findViewById(R.id.tv_reward_detail);
        rewardDetailView.setOnClickListener(this);
        drawView = (TextView) rootView.findViewById(R.id.tv_draw);
        drawView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        wechatFriendView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);

        super.initData();
    }

    @Override
    public RewardPresenter createPresenter() {
        return new RewardPresenter();
    }

    /**
     * 分享
     */
    public void shareTo(SocializeMedia platform) {

        // The SocializeMedia value picks the target platform; the shared content is the one fixed
        // in onCreate.
        shareHelper.share(platform);
    }
}
