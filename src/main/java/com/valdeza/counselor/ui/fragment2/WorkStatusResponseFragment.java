/*
 * Shows one work-status post (author, text, images, like and reply counts) above a two-tab reply
 * pager, and lets the user like it, comment, share it or open its team. onCreate asks the
 * presenter for the group's posts using the TeamWorkItem passed under "list". The WorkStatusEvent
 * that follows picks the post whose con id matches, and only then are the views and tabs built.
 * Like taps go through supportContent and come back as WorkStatusLuckEvent, which moves supportNum
 * together with likeNext and rebroadcasts the count as EvluateInfo. Presenter events from other
 * presenters are ignored, and a sticky Comment1Info keeps the reply count and first tab title
 * current.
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
import com.valdeza.counselor.event.WorkStatusEvent;
import com.valdeza.counselor.event.WorkStatusLuckEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.im.TeamWorkItem;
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
public class WorkStatusResponseFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener {

    RoundedImageView photoView;
    TextView titleView5;
    TextView contentView;
    TextView luckView;
    TextView timeView;
    TextView luckView1;
    TextView responseView;
    TextView teamNameView;
    LinearLayout teamWorkLayout;
    NoScrollViewPager viewPager;
    PagerSlidingTabStrip1 tabStrip;
    CategoryPagerAdapter2 pagerAdapter;
    EditText commentEdit;
    FeedbackDialog commentDialog;
    /**
     * Item taken from the arguments: its group id drives the load in onCreate, and its con id
     * picks the post out of the returned list.
     */
    TeamWorkItem workItem;
    /**
     * Stays null until a loaded post matches workItem. The share handler checks it, but the
     * comment and like handlers read it directly, so they rely on a post having loaded.
     */
    WorkStatusInfo statusInfo;
    /**
     * Like count shown in both tv_luck and tv_luck1. It is seeded from the post, then changed
     * locally on each successful like result rather than reloaded.
     */
    int supportNum;
    /** Whether a tap on the count likes this post; false while the user likes it. */
    boolean likeNext;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_workstatus_response;
    }

    /**
     * Looks up the views in rootView and wires their clicks even when statusInfo is null, then
     * fills them only if a post is set. It is called from the WorkStatusEvent handler, so rootView
     * must already exist by then.
     */
    private void initViews() {
        photoView = (RoundedImageView) rootView.findViewById(R.id.civ_photo);
        titleView5 = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        luckView = (TextView) rootView.findViewById(R.id.tv_luck);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        luckView1 = (TextView) rootView.findViewById(R.id.tv_luck1);
        // titleView is not declared in this class; it is the inherited title view, which the load
        // handler later sets to the group name.
        titleView = (TextView) rootView.findViewById(R.id.tv_center_title);
        luckView1.setOnClickListener(this);
        responseView = (TextView) rootView.findViewById(R.id.tv_message_response);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
        teamNameView = (TextView) rootView.findViewById(R.id.tv_teamwork_name);
        teamWorkLayout = (LinearLayout) rootView.findViewById(R.id.ll_teamwork);
        teamWorkLayout.setOnClickListener(this);
        // Horizontal strip of the post's images, fed by ImageAdapter below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        ImageAdapter imageAdapter = new ImageAdapter();
        imageAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // Only taps on an item's civ_photo view open the viewer. The whole image list goes
                // under "list", and the tapped position is not passed along.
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
        luckView.setOnClickListener(this);
        if (statusInfo != null) {
            // The same default avatar is passed for both of the last two image arguments.
            int defAvator = AvatarResources.getDefaultAvatar(0, false);
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), photoView, Uri.parse(statusInfo.getHeadImg()), true, defAvator, defAvator);
            titleView5.setText(statusInfo.getNick());
            contentView.setText(statusInfo.getDescdata());
            luckView.setText(String.valueOf(statusInfo.getSupportNum()));
            luckView1.setText(String.valueOf(statusInfo.getSupportNum()));
            responseView.setText(String.valueOf(statusInfo.getCommentNum()));
            // The raw creation time is shown through String.valueOf, with no date formatting here.
            timeView.setText(String.valueOf(statusInfo.getTime_create()));
            imageAdapter.setSignList(statusInfo.getImgList());
            // Seeds the local like state from the server's values; from here on, only the like
            // handlers change supportNum and likeNext.
            supportNum = statusInfo.getSupportNum();
            likeNext = !statusInfo.isIsSupport();
            teamNameView.setText(statusInfo.getGroupName());
        }
    }

    /**
     * Builds the reply tabs and wires the comment field and share button. It reads statusInfo
     * without a null check, so it is only called after initViews has found a post.
     */
    private void initTabs() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        commentEdit = (EditText) rootView.findViewById(R.id.et_comment);
        commentEdit.setOnClickListener(this);
        ImageView shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        int textMinWidth = DensityUtil.dp2px(getContext(), 32);
        List<Category> categoryList = new ArrayList<Category>();
        // The first tab's title has the comment count formatted into tv_total_response. Both tabs
        // carry the con id, group id and the current supportNum, copied as it stands now, so later
        // like changes do not reach these categories.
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
        // delta is what remains of the screen width after three textMinWidth slots and 68 dp
        // (17*2+34), halved. For example, with a width of 1080 where dp2px gives 96 for 32 and 204
        // for 68: (1080 − 288 − 204) / 2 = 294, which becomes the strip's right padding.
        tabStrip.setTabWidth(textMinWidth);
        tabStrip.setRightPadding(delta);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categoryList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both child fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        final AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // Runs later on the UI thread. The cast assumes the app bar's behavior is an
        // AppBarLayout.Behavior, and the callback always returns true, so the app bar can always
        // be dragged by touch.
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
            case R.id.iv_share:
                if (statusInfo == null) {
                    return;
                }
                // The 106 and the fixed title are passed as they stand. The summary is the
                // truncated post text, and the link is built from the group id and con id.
                ShareDialogConId shareDialog = new ShareDialogConId(106,getActivity(),"有一篇好的帖子分享给你", WebUrls.truncateSummary(statusInfo.getDescdata()),
                        AppIconProvider.getIcon(),WebUrls.getTopicUrl(statusInfo.getGroupid(), statusInfo.getCon_id()), true);
                shareDialog.showAtBottom();
                break;
            case R.id.ll_teamwork:
                // Loads the organisation's groups for the logged-in user. The answer arrives as a
                // TeamWorkEvent, which opens the page of the group whose name matches this post's
                // group.
                long userId = ISATApplication.getLoginUserId();
                long orgId = ISATApplication.getDoctorDetail().orgId;
                presenter.loadOrgGroups(userId, orgId);
                break;
            // Like requests carry the current user's id. While the count is above zero, the
            // request sends likeNext and then flips it. At zero, it always sends true and leaves
            // likeNext false, so the next like-result event counts up from zero. tv_luck1 follows
            // the same rules.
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
        // Without arguments nothing is loaded, and the page stays unfilled, since only the
        // WorkStatusEvent handler builds the views.
        Bundle bundle = getArguments();
        if (bundle != null) {
            workItem = (TeamWorkItem) bundle.getParcelable("list");
            long userId = ISATApplication.getLoginUserId();
            // Requests the group's whole post list rather than the single post; the
            // WorkStatusEvent handler filters it by con id.
            presenter.loadFirstSubjects(userId, Long.valueOf(workItem.getGroupId()));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Comment1Info info) {
        responseView.setText(String.valueOf(info.total));
        TextView tv = (TextView) ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(0);
        tv.setText("全部回复(" + info.total + ")");
    }

    @Override
    public String getTitle() {
        // Gives no title; the title view is instead set directly once the post loads.
        return null;
    }

    @Override
    public void initData() {
        // Adds nothing, since loading starts in onCreate.
        super.initData();
    }

    /**
     * 评论对话框
     */
    public void showCommentDialog() {
        // The dialog receives the post's group id, its con id and the logged-in user. statusInfo
        // is read without a check, so this only works once a post has loaded.
        commentDialog = new FeedbackDialog(getContext(), statusInfo.getGroupid(), statusInfo.getCon_id(),ISATApplication.getLoginUserId());
        commentDialog.showFullWidth(getActivity());
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Subscribe
    public void onEvent(WorkStatusLuckEvent event) {
        // Only like results from this fragment's presenter change this count. 1000 is success and
        // 1001 is an error.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // likeNext was already flipped in onClick, so true here means the post was just
                // un-liked. The count never drops below zero.
                if (likeNext) {
                    if(supportNum > 0){
                        supportNum -= 1;
                        luckView.setText(String.valueOf(supportNum));
                        luckView1.setText(String.valueOf(supportNum));
                    }
                } else {
                    // Example: the count is 5 and the post is not yet liked, so likeNext starts
                    // true. The tap sends true and sets likeNext to false, and this branch then
                    // shows 6.
                    supportNum += 1;
                    luckView.setText(String.valueOf(supportNum));
                    luckView1.setText(String.valueOf(supportNum));
                }
                // Posted after either success branch, even when the count was zero and did not
                // change, so listeners always receive the current value.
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
    public void onEvent(WorkStatusEvent event) {
        // Post lists requested by other presenters are dropped.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                List<WorkStatusInfo> workStatusInfos = event.data;
                // The loop has no break, so if several posts share the con id, the last one wins.
                // If none match, statusInfo keeps its earlier value (null on the first load) and
                // nothing is built.
                if (workStatusInfos != null && workStatusInfos.size() > 0) {
                    for (int i = 0; i < workStatusInfos.size(); i++) {
                        if (workStatusInfos.get(i).getCon_id() == Long.valueOf(workItem.getConId())) {
                            statusInfo = workStatusInfos.get(i);
                        }
                    }
                }
                // Each successful load rebuilds the views and tabs from scratch, including a new
                // pager adapter.
                if (statusInfo != null) {
                    initViews();
                    initTabs();
                    // The inherited title view shows the group name, not the author.
                    titleView.setText(statusInfo.getGroupName());
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(TeamWorkEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // An empty group list switches the page to its empty state instead of navigating.
                if (event.data.size() == 0) {
                    this.pageStateLayout.showEmpty();

                } else {
                    // Groups are matched by name, not id. Each match opens its own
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
