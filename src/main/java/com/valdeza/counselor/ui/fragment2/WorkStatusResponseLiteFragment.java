/*
 * Shows a work-status post that the caller passes in whole as a WorkStatusInfo under "list". It
 * uses the same layout, reply tabs, like, comment, share and team actions as
 * WorkStatusResponseFragment, but never loads the post itself. onCreate stores the post, and
 * initData builds the views and tabs from it before the base setup runs, so statusInfo must be
 * present by then. Like taps go through supportContent and return as WorkStatusLuckEvent, which
 * moves supportNum together with likeNext and rebroadcasts it as EvluateInfo. getTitle supplies
 * the group name, and a sticky Comment1Info keeps the reply count and first tab title current.
 */
package com.valdeza.counselor.ui.fragment2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImageAdapter;
import com.valdeza.counselor.event.TeamWorkEvent;
import com.valdeza.counselor.event.WorkStatusLuckEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.Comment1Info;
import com.valdeza.counselor.model.entity.sign.EvluateInfo;
import com.valdeza.counselor.model.entity.sign.WorkStatusInfo;
import com.valdeza.counselor.ui.activity.DispatchImageActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.RoundedImageView;
import com.valdeza.counselor.ui.widget.dialog.FeedbackDialog;
import com.valdeza.counselor.ui.widget.dialog.ShareDialogConId;
import com.valdeza.counselor.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.WebUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作状态点赞/※点赞回复界面
 *
 */
public class WorkStatusResponseLiteFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener {

    RoundedImageView photoView;
    TextView titleView6;
    TextView contentView;
    TextView supportView;
    TextView timeView;
    TextView luckView1;
    TextView responseView;
    TextView teamNameView;
    LinearLayout teamWorkLayout;
    NoScrollViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;
    CategoryPagerAdapter2 pagerAdapter;
    EditText commentEdit;
    /**
     * Holds the bottom share button. initTabs also stores the top share button in a local variable
     * of the same name, which leaves this field unchanged.
     */
    ImageView shareButton;
    FeedbackDialog commentDialog;
    /**
     * Set once in onCreate from the arguments and never reloaded here; every builder and click
     * handler except the share ones reads it without a check.
     */
    WorkStatusInfo statusInfo;
    /**
     * Like count shown in both tv_luck and tv_luck1. It is seeded in initViews and then adjusted
     * locally on each successful like result.
     */
    int supportNum;
    /** Whether a tap on the count likes this post; false while the user likes it. */
    boolean likeNext;

    @Override
    public String getTitle() {
        // Until onCreate has stored a post, no title is given.
        if (statusInfo != null) {
            return statusInfo.getGroupName();
        }else {
            return null;
        }
    }
    @Override
    public int getLayoutId2() {
        return R.layout.fragment_workstatus_response;
    }

    /**
     * Unlike the loading variant, this does not touch the inherited title view; the title comes
     * from getTitle instead. Click wiring happens even if statusInfo is null, but the views are
     * filled only when it is set.
     */
    private void initViews() {
        photoView = (RoundedImageView) rootView.findViewById(R.id.civ_photo);
        titleView6 = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        supportView = (TextView) rootView.findViewById(R.id.tv_luck);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        luckView1 = (TextView) rootView.findViewById(R.id.tv_luck1);
        luckView1.setOnClickListener(this);
        responseView = (TextView) rootView.findViewById(R.id.tv_message_response);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
        teamNameView = (TextView) rootView.findViewById(R.id.tv_teamwork_name);
        teamWorkLayout = (LinearLayout) rootView.findViewById(R.id.ll_teamwork);
        teamWorkLayout.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        ImageAdapter imageAdapter = new ImageAdapter();
        imageAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // Only taps on an item's civ_photo view open the viewer, and they send the whole
                // image list under "list" with no position.
                if (view.getId()==R.id.civ_photo) {
                    Intent intent = new Intent(getContext(), DispatchImageActivity.class);
                    Bundle bundle = new Bundle();
                    statusInfo.getImgList();
                    bundle.putSerializable("list", (Serializable) statusInfo.getImgList());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(imageAdapter);
        supportView.setOnClickListener(this);
        if (statusInfo != null) {
            // The same default avatar is passed for both of the last two image arguments.
            int defAvator = AvatarResources.getDefaultAvatar(0, false);
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), photoView, Uri.parse(statusInfo.getHeadImg()), true, defAvator, defAvator);
            titleView6.setText(statusInfo.getNick());
            contentView.setText(statusInfo.getDescdata());
            supportView.setText(String.valueOf(statusInfo.getSupportNum()));
            luckView1.setText(String.valueOf(statusInfo.getSupportNum()));
            responseView.setText(String.valueOf(statusInfo.getCommentNum()));
            // The raw creation time is shown through String.valueOf, with no formatting here.
            timeView.setText(String.valueOf(statusInfo.getTime_create()));
            imageAdapter.setSignList(statusInfo.getImgList());
            // Seeds the like state from the post; afterwards only the like handlers change
            // supportNum and likeNext.
            supportNum = statusInfo.getSupportNum();
            likeNext = !statusInfo.isIsSupport();
            teamNameView.setText(statusInfo.getGroupName());
        }
    }

    /**
     * Builds the reply tabs and wires the bottom bar. It reads statusInfo with no null check, so
     * it relies on onCreate having stored a post.
     */
    private void initTabs() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        commentEdit = (EditText) rootView.findViewById(R.id.et_comment);
        // This screen has two share buttons, iv_bottom_share and iv_share, and both lead to the
        // same dialog.
        shareButton = (ImageView)rootView.findViewById(R.id.iv_bottom_share);
        shareButton.setOnClickListener(this);
        commentEdit.setOnClickListener(this);
        // This local shadows the field, so the field keeps the bottom button and this one is only
        // wired for clicks.
        ImageView shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        int textMinWidth = DensityUtil.dp2px(getContext(), 32);
        List<Category> categoryList = new ArrayList<Category>();
        // The first tab's title formats the comment count into tv_total_response. Both tabs
        // receive the con id, group id and a copy of supportNum taken now, which later like
        // results do not update.
        categoryList.add(Category.createCategory(getResources().getString(R.string.tv_total_response, statusInfo.getCommentNum()),
                ISATApplication.getInstance().getString(R.string.tv_total_response),
                CommentFragment.class.getName(),
                statusInfo.getCon_id(),
                statusInfo.getGroupid(),supportNum));
        categoryList.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_only_doctor),
                ISATApplication.getInstance().getString(R.string.tv_only_doctor),
                CommentListFragment.class.getName(),
                statusInfo.getCon_id(),
                statusInfo.getGroupid(),supportNum));
        // 平分空间
        int delta = (DeviceUtils.getScreenWidth(getContext()) - textMinWidth * 3 - DensityUtil.dp2px(getContext(), 17 * 2 + 34))
                / 2;
        // delta is the screen width minus three textMinWidth slots and 68 dp (17*2+34), halved.
        // For example, with a width of 720 where dp2px gives 64 for 32 and 136 for 68: (720 − 192
        // − 136) / 2 = 196 as right padding.
        tabStrip.setTabWidth(textMinWidth);
        tabStrip.setRightPadding(delta);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categoryList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // A limit of 2 covers both pages, so neither child fragment is torn down when switching
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        final AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // Runs later on the UI thread, with the cast assuming an AppBarLayout.Behavior. The
        // callback always returns true, so touch dragging of the app bar is always allowed.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                final boolean canDrag = true;
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return canDrag;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_comment:
                showCommentDialog();
                break;
            // Both share buttons build the same dialog from the truncated post text and the topic
            // link made from group id and con id. Each returns early when there is no post.
            case R.id.iv_bottom_share:
                if (statusInfo == null) {
                    return;
                }
                ShareDialogConId shareDialog = new ShareDialogConId(106,getActivity(),"有一篇好的帖子分享给你", WebUrls.truncateSummary(statusInfo.getDescdata()),
                        AppIconProvider.getIcon(),WebUrls.getTopicUrl(statusInfo.getGroupid(), statusInfo.getCon_id()), true);
                shareDialog.showAtBottom();
                break;
            case R.id.iv_share:
                if (statusInfo == null) {
                    return;
                }
                ShareDialogConId shareDialog1 = new ShareDialogConId(106,getActivity(),"有一篇好的帖子分享给你", WebUrls.truncateSummary(statusInfo.getDescdata()),
                        AppIconProvider.getIcon(),WebUrls.getTopicUrl(statusInfo.getGroupid(), statusInfo.getCon_id()), true);
                shareDialog1.showAtBottom();
                break;
            case R.id.ll_teamwork:
                // Loads the organisation's groups; the TeamWorkEvent handler then opens the page
                // of the group whose name matches this post's group.
                long userId = ISATApplication.getLoginUserId();
                long orgId = ISATApplication.getDoctorDetail().orgId;
                presenter.loadOrgGroups(userId, orgId);
                break;
            // Like requests here carry the current user's id, not the post author's. Above zero,
            // likeNext is sent and then flipped; at zero, true is sent and likeNext is left false.
            case R.id.tv_luck:
                if(supportNum > 0){
                    if (likeNext) {
                        presenter.supportContent(statusInfo.getGroupid(), ISATApplication.getLoginUserId(), statusInfo.getCon_id(), likeNext);
                        likeNext = false;
                    }else{
                        presenter.supportContent(statusInfo.getGroupid(), ISATApplication.getLoginUserId(), statusInfo.getCon_id(), likeNext);
                        likeNext = true;
                    }
                }else {
                    presenter.supportContent(statusInfo.getGroupid(), ISATApplication.getLoginUserId(), statusInfo.getCon_id(), true);
                    likeNext = false;
                }
                break;
            case R.id.tv_luck1:
                if(supportNum > 0){
                    if (likeNext) {
                        presenter.supportContent(statusInfo.getGroupid(), ISATApplication.getLoginUserId(), statusInfo.getCon_id(), likeNext);
                        likeNext = false;
                    }else {
                        presenter.supportContent(statusInfo.getGroupid(), ISATApplication.getLoginUserId(), statusInfo.getCon_id(), likeNext);
                        likeNext = true;
                    }
                }else {
                    presenter.supportContent(statusInfo.getGroupid(), ISATApplication.getLoginUserId(), statusInfo.getCon_id(), true);
                    likeNext = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            statusInfo = (WorkStatusInfo) bundle.getParcelable("list");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Comment1Info info) {
        responseView.setText(String.valueOf(info.total));
        TextView tv = (TextView) ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(0);
        tv.setText("全部回复(" + info.total + ")");
    }

    @Override
    public void initData() {
        // Views come before tabs because initTabs copies the supportNum that initViews seeds; both
        // run before super.initData.
        initViews();
        initTabs();
        super.initData();
    }

    /**
     * 评论对话框
     */
    public void showCommentDialog() {
        // The dialog gets the post's group id, its con id and the logged-in user, with statusInfo
        // read unchecked.
        commentDialog = new FeedbackDialog(getContext(), statusInfo.getGroupid(), statusInfo.getCon_id(),ISATApplication.getLoginUserId());
        commentDialog.showFullWidth(getActivity());
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Subscribe
    public void onEvent(WorkStatusLuckEvent event) {
        // Only like results from this fragment's presenter update this count.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // likeNext was flipped in onClick, so true here means un-liked; the count stays at
                // zero or above.
                if (likeNext) {
                    if(supportNum > 0){
                        supportNum -= 1;
                        supportView.setText(String.valueOf(supportNum));
                        luckView1.setText(String.valueOf(supportNum));
                    }
                } else {
                    // Example: the count is 0, so the tap takes the else branch, sends true and
                    // leaves likeNext false; this branch then shows 1.
                    supportNum += 1;
                    supportView.setText(String.valueOf(supportNum));
                    luckView1.setText(String.valueOf(supportNum));
                }
                // Posted after either success branch, even when a zero count stayed unchanged, so
                // listeners always get the current value.
                EvluateInfo evluateInfo = new EvluateInfo();
                evluateInfo.num = supportNum;
                EventBus.getDefault().post(evluateInfo);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }


    @Subscribe
    public void onEvent(TeamWorkEvent event) {
        if (event.presenter != presenter) {
            // Group lists requested by other presenters are ignored.
            return;
        }
        switch (event.eventType) {
            case 1000:
                // An empty group list shows the empty page state instead of navigating.
                if (event.data.size() == 0) {
                    this.pageStateLayout.showEmpty();

                } else {
                    // Groups are matched by name, not id. Every match opens its own
                    // TeamWorkResponseFragment page with that group under "list", so duplicate
                    // names open several pages and no match opens none.
                    String teamName = statusInfo.getGroupName();
                    for (int i = 0; i < event.data.size(); i++) {
                        if (event.data.get(i).getName().equals(teamName)) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putParcelable("list", event.data.get(i));
                            Navigator.openCommonPageWithBundle(getContext(), TeamWorkResponseFragment.class.getName(), bundle1);
                        }
                    }
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }


}
