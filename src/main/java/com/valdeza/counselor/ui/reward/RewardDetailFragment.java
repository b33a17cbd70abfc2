/*
 * Shows the referral reward history as a paged list, with a summary of invited users and earned
 * points and money above it. loadData shows the loading state and requests the first page.
 * Pull-to-refresh and load-more also request pages through loadRewards, with isRefresh telling the
 * presenter which kind. Each RewardEvent from this fragment's own presenter stops the refresh
 * spinner, then either fills the list and summary or shows the error. showErrorPage handles a
 * failed load-more differently from a failed refresh.
 */
package com.valdeza.counselor.ui.reward;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.RewardEvent;
import com.valdeza.counselor.model.entity.coupon.Reward;
import com.valdeza.counselor.ui.adapter.RewardAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.RewardPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 奖励明细
 */
public class RewardDetailFragment extends BaseFragment<RewardPresenter> {


    TextView userNumberView;
    TextView rewardView;
    TextView inviteView;

    CommonSwipeRefreshLayout refreshLayout;

    RewardAdapter rewardAdapter;

    /**
     * True for the first page or a pull-to-refresh, and false for load-more. showErrorPage reads
     * it to choose how a failure is shown, so it must be set before each request.
     */
    boolean isRefresh = true;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_reward_detail;
    }

    @Override
    public String getTitle() {
        return getString(R.string.reward_detail);
    }

    @Subscribe
    public void onEvent(RewardEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);

        // A success event fills the list and the summary text together, while a failure is handed
        // to showEvent.
        switch (event.eventType) {
            case 1000:
                showRewards(event.dataList, event.end);

                // 设置奖励
                setRewardText(event.totalScore, event.totalMoney, event.totalUser, event.totalMoneyCoupon);
                break;
            case 1001:
                showEvent(event, true);
                break;
        }
    }

    /**
     * 设定奖励文本信息
     */
    private void setRewardText(String totalScore, String totalMoney, int totalUser, String totalMoneyCoupon) {
        String invite = getString(R.string.invite_user_number, totalUser);
        SpannableString spannableString1 = new SpannableString(invite);
        // 将邀请人数加大并变换颜色
        int size = String.valueOf(totalUser).length();
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
        spannableString1.setSpan(absoluteSizeSpan, 4, 4 + size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        spannableString1.setSpan(foregroundColorSpan, 4, 4 + size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userNumberView.setText(spannableString1);

        // 将积分、金额加大并变换颜色
        String rewardString = getString(R.string.reward_text_doc, totalScore, totalMoney);
        SpannableString spannableString2 = new SpannableString(rewardString);
        // The score is assumed to start after the first 3 characters of the formatted text. With
        // totalScore 80, size is 2 and characters 3 to 5 are enlarged to 22 dp and colored.
        size = totalScore.length();
        absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        spannableString2.setSpan(absoluteSizeSpan, 3, 3 + size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        spannableString2.setSpan(foregroundColorSpan, 3, 3 + size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        size = totalMoney.length();
        // The money is assumed to start 3 characters after the score ends. With totalScore 80 and
        // totalMoney 12.5, pos is 3 + 2 + 3 = 8 and characters 8 to 12 are styled.
        int pos = 3 + totalScore.length() + 3;
        // A fresh span object is needed here because setting the same span object again on a
        // SpannableString moves it rather than adding a second one.
        absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        spannableString2.setSpan(absoluteSizeSpan, pos, pos + size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        spannableString2.setSpan(foregroundColorSpan, pos, pos + size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        rewardView.setText(spannableString2);
    }

    @Override
    public void showErrorPage(String tip) {
        // A failed load-more marks the footer as failed and leaves the list as it is. A failed
        // first load or refresh only shows the tip as a toast.
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), tip);
        }
    }

    @Override
    public void loadData() {
        isRefresh = true;
        // Only this initial load shows the loading state; refresh and load-more do not call
        // showLoading.
        pageStateLayout.showLoading();
        loadRewards();
    }

    @Override
    public void initData() {
        userNumberView = (TextView) rootView.findViewById(R.id.tv_user_number);
        rewardView = (TextView) rootView.findViewById(R.id.tv_reward);
        inviteView = (TextView) rootView.findViewById(R.id.tv_invite);
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite entry closes the activity hosting this fragment.
                finishActivity();
            }
        });

        // The coupon entry and its divider line are hidden on this page.
        rootView.findViewById(R.id.tv_coupon).setVisibility(View.GONE);
        rootView.findViewById(R.id.line_coupon).setVisibility(View.GONE);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // A transparent DividerItemDecoration spaces the rows without drawing a visible line.
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_20, 0));
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 20.0F));
        rewardAdapter = new RewardAdapter();
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(rewardAdapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadRewards();
            }
        });

        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadRewards();
            }
        });

        refreshLayout.setAdapter(loadMoreAdapter);
        super.initData();
    }

    public void loadRewards() {
        presenter.loadRewards(isRefresh);
    }

    @Override
    public RewardPresenter createPresenter() {
        return new RewardPresenter();
    }

    public void showRewards(List<Reward> rewards, boolean end) {
        // An empty list switches to the empty state without calling setRewards, so the adapter
        // keeps whatever it last held.
        if (rewards.size() == 0) {
            pageStateLayout.showEmpty();
        } else {
            pageStateLayout.showContent();
            rewardAdapter.setRewards(rewards);
        }
        // The event's end flag decides the footer: loadMoreEnd when it marks the last page, and
        // loadMoreComplete otherwise so another load-more can follow.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

}
