/*
 * Shows one group's detail page: a header filled from the TeamWork1Info parcelable passed under
 * the "list" argument, a tab strip over a pager of content pages, and buttons to publish, join the
 * group chat or go back. onCreate reads the argument and asks the presenter for the group's
 * categories. The GroupClassEvent reply decides whether setupTabs builds one tab per category or
 * setupDefaultTabs builds only the fixed tabs. A sticky WorkStatusEvent triggers refreshData, and
 * the WorkStatus1Event reply updates the topic count. Each handler ignores replies posted for
 * other presenters by comparing event.presenter.
 */
package com.valdeza.counselor.ui.teamwork;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.GroupClassEvent;
import com.valdeza.counselor.event.WorkStatus1Event;
import com.valdeza.counselor.event.WorkStatusEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.work.GroupClassInfo;
import com.valdeza.counselor.model.entity.work.TeamWork1Info;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment2.PublishFragment;
import com.valdeza.counselor.ui.fragment2.TeamPersonFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.RoundedImageView;
import com.valdeza.counselor.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the right, back and join-group buttons, and onClick dispatches
 * on the view id.
 */
public class GroupDetailFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener {


    CategoryPagerAdapter2 pagerAdapter;
    PagerSlidingTabStrip1 tabStrip;
    NoScrollViewPager viewPager;
    TeamWork1Info groupInfo;
    TextView groupButton;// 进群按钮
    RoundedImageView avatar;// 头像
    TextView title;// 群名称
    TextView content;// 标题内容
    TextView memberCount;// 成员数量
    TextView topicCount;// 话题数量
    TextView backButton;// 返回
    TextView rightButton;// 右边图标
    AppBarLayout appBar;

    /**
     * Passed to every subjects request; refreshData sets it to true before each request, and
     * nothing in this class sets it back to false.
     */
    boolean refresh = true;
    /**
     * Sort order sent with loadSubjects; nothing here reassigns it, so each request uses 1.
     */
    private long sortType = 1;

    /**
     * Requests the group's subjects for the logged-in user, and the reply arrives as
     * WorkStatus1Event. The call is skipped when there is no presenter, but groupInfo must already
     * be set from the arguments.
     */
    private void requestWorkStatus() {
        long userId = ISATApplication.getLoginUserId();
        if (presenter != null) {
            presenter.loadSubjects(refresh, userId, groupInfo.getGroupid(), sortType);
        }
    }

    /**
     * 刷新数据
     */
    @Subscribe
    public void onEvent(WorkStatus1Event event) {
        // The event bus delivers this event to every registered subscriber, so replies to other
        // fragments' presenters are dropped here.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {


            case 1000:
                // Only the topic count is taken from the reply, so a total of 12 shows "话题  12".
                // The member count keeps the value read from the arguments.
                topicCount.setText("话题  " + String.valueOf(event.total));
                break;

            case 1001:
                showEventError(event);
                break;
        }


    }

    /**
     * 刷新数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WorkStatusEvent event) {
        // Because the subscription is sticky, the last posted WorkStatusEvent is delivered again
        // when this fragment registers, so a refresh can run right after registration.
        refreshData();
    }

    @Override
    public String getTitle() {
        // No pager title is supplied; the visible title is set from the group name in bindViews.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group arrives as a parcelable under the "list" key, and the category request started
        // below is answered by GroupClassEvent, which builds the tabs.
        Bundle bundle = getArguments();
        if (bundle != null)
            groupInfo = bundle.getParcelable("list");
        /** 获取群组类别 */

        presenter.loadCategories(groupInfo.getGroupid(), ISATApplication.getLoginUserId(), 0);
    }

    @Override
    public void initData() {
        bindViews();

        super.initData();
    }

    private void bindViews() {
        // Looks up the header widgets and wires the right and back buttons. titleView is an
        // inherited field, and it also receives the group name.
        avatar = (RoundedImageView) rootView.findViewById(R.id.civ_photo);
        title = (TextView) rootView.findViewById(R.id.tv_title);
        titleView = (TextView) rootView.findViewById(R.id.tv_center_title);
        content = (TextView) rootView.findViewById(R.id.tv_content);
        memberCount = (TextView) rootView.findViewById(R.id.tv_teamwork_person);
        topicCount = (TextView) rootView.findViewById(R.id.tv_teamwork_message);
        rightButton = (TextView) rootView.findViewById(R.id.tv_right);
        rightButton.setOnClickListener(this);
        backButton = (TextView) rootView.findViewById(R.id.tv_backreturn);
        backButton.setOnClickListener(this);
        if (groupInfo != null) {
            // The same default avatar resource serves as both the placeholder image and the error
            // image.
            int defaultImageResId = AvatarResources.getDefaultAvatar(0, false);
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), avatar, Uri.parse(groupInfo.getImgUrl()),
                    true, defaultImageResId, defaultImageResId);
            title.setText(groupInfo.getGname());
            content.setText(groupInfo.getGdesc());
            // Counts come from the passed group, so memNum 8 shows "用户  8". The topic text set on
            // the next line is later overwritten by the WorkStatus1Event reply.
            memberCount.setText("用户  " + String.valueOf(groupInfo.getMemNum()));
            topicCount.setText("话题  " + String.valueOf(groupInfo.getContentNum()));
            titleView.setText(groupInfo.getGname());
        }


    }

    /**
     * 初始化社群类别
     *
     * @param groupClassInfoList 社群类别
     */
    private void setupTabs(List<GroupClassInfo> groupClassInfoList) {

        // Tabs are added in a fixed order: hottest and newest (both HotNewAnswerFragment, keyed by
        // the group id), then one InviteAnswerListFragment tab per category, then the
        // TeamPersonFragment members tab. For example, two categories produce five tabs.
        this.viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        groupButton = (TextView) rootView.findViewById(R.id.tv_group);
        groupButton.setOnClickListener(this);
        this.tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        int tabWidth = DensityUtil.dp2px(getContext(), 12.0F);

        List<Category> categories = new ArrayList<Category>();
        long comminmityId = groupInfo.getGroupid();

        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_most_hot), ISATApplication.getInstance().getString(R.string.tv_most_hot), HotNewAnswerFragment.class.getName(), groupInfo.getGroupid()));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_newest), ISATApplication.getInstance().getString(R.string.tv_newest), HotNewAnswerFragment.class.getName(), groupInfo.getGroupid()));
        for (int index = 0; index < groupClassInfoList.size(); index++) {
            // Each category tab carries its category id as a long together with the category's own
            // group id, rather than only groupInfo's id.
            categories.add(Category.createCategory(
                    groupClassInfoList.get(index).getCategoryName(),
                    groupClassInfoList.get(index).getCategoryName(),
                    InviteAnswerListFragment.class.getName(),
                    Long.valueOf(groupClassInfoList.get(index).getCategoryId()).longValue(),
                    groupClassInfoList.get(index).getGroupId()));
        }
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_number), ISATApplication.getInstance().getString(R.string.tv_number), TeamPersonFragment.class.getName(), groupInfo.getGroupid()));
        int width = DeviceUtils.getScreenWidth(getContext());
        int rightPadding = width - (tabWidth * 3 + DensityUtil.dp2px(getContext(), 68));

        rightPadding = rightPadding / 2;
        tabStrip.setTabWidth(tabWidth);
        // This strip uses fixed left and right tab padding, while setupDefaultTabs sets a computed
        // right padding instead.
        tabStrip.setTabPaddingLeftRight(36);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        this.viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(this.viewPager);
        // Setting the offscreen limit to the page count keeps every page alive. With five tabs the
        // limit is 5, so switching tabs never recreates a page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // The drag callback is installed immediately here, whereas setupDefaultTabs defers it with
        // post.
        setupDragCallback();
    }

    /**
     * Fallback used when the group has no categories. It builds three tabs (hottest, newest,
     * members), calls setNoScroll(true), which setupTabs does not, and spaces the tabs with a
     * computed right padding.
     */
    private void setupDefaultTabs() {
        this.viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        groupButton = (TextView) rootView.findViewById(R.id.tv_group);
        groupButton.setOnClickListener(this);
        viewPager.setNoScroll(true);
        this.tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        int tabWidth = DensityUtil.dp2px(getContext(), 12.0F);

        List<Category> categories = new ArrayList<Category>();
        long comminmityId = groupInfo.getGroupid();

        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_most_hot), ISATApplication.getInstance().getString(R.string.tv_most_hot), HotNewAnswerFragment.class.getName(), groupInfo.getGroupid()));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_newest), ISATApplication.getInstance().getString(R.string.tv_newest), HotNewAnswerFragment.class.getName(), groupInfo.getGroupid()));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_number), ISATApplication.getInstance().getString(R.string.tv_number), TeamPersonFragment.class.getName(), groupInfo.getGroupid()));
        int width = DeviceUtils.getScreenWidth(getContext());
        // Splits the width left after three tabs and 68 dp into four gaps. For example, with 36 px
        // tabs and 68 dp = 204 px on a 1080 px screen, (1080 - 312) / 4 = 192 px.
        int rightPadding = (width - (tabWidth * 3 + DensityUtil.dp2px(getContext(), 68))) / 4;

        tabStrip.setTabWidth(tabWidth);
        tabStrip.setRightPadding(rightPadding);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        this.viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(this.viewPager);
        // With three pages and a limit of 2, every page stays within range from any position, so
        // none is destroyed.
        viewPager.setOffscreenPageLimit(2);
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // Works on a local AppBarLayout inside a Runnable queued with post, so the appBar field
        // stays unset on this path.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {

                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        // Returning true lets the header be dragged by touch regardless of the
                        // pager content's scroll state.
                        return true;
                    }

                });
            }
        });
    }


    /**
     * 社群类别
     */
    @Subscribe
    public void onEvent(GroupClassEvent event) {
        // Answers the loadCategories call made in onCreate.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                List<GroupClassInfo> list = event.data;
                // A non-empty list gives one tab per category, while a null or empty list falls
                // back to the three default tabs.
                if (list != null && list.size() > 0) {
                    setupTabs(event.data);
                } else {
                    setupDefaultTabs();
                }

                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Reuses the appBar stored by setupTabs, or looks it up if it is null. The casts require the
     * app bar to sit in a CoordinatorLayout with an AppBarLayout.Behavior attached.
     */
    public void setupDragCallback() {
        if (appBar == null) {
            appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }

        });

    }

    /**
     * Entry point for the sticky WorkStatusEvent: it forces refresh and re-requests subjects,
     * whose reply updates the topic count.
     */
    public void refreshData() {
        refresh = true;
        requestWorkStatus();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_teamworkresponse;
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                Bundle bundle = new Bundle();
                // Opens PublishFragment through Navigator, passing the group id under "groupid".
                bundle.putLong("groupid", Long.valueOf(groupInfo.getGroupid()));
                Navigator.openCommonPageWithBundle(getContext(), PublishFragment.class.getName(), bundle);
                break;
            case R.id.tv_group:

                if (groupInfo != null) {
                    // Opens the group chat with the group name, the group id as a string and the
                    // image URL. The current chat user is read from EMClient.
                    Intent intent = new Intent(getActivity(), Chat1Activity.class);
                    intent.putExtra("username", groupInfo.getGname());
                    intent.putExtra("userId", String.valueOf(groupInfo.getGroupid()));
                    intent.putExtra("photo", groupInfo.getImgUrl());
                    intent.putExtra("chatType", 2);
                    intent.putExtra("chat_group", 2);
                    intent.putExtra("chat_group_work", 5);
                    intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                    startActivity(intent);
                }

                break;
            case R.id.tv_backreturn:
                // Back closes the hosting activity through the inherited finishActivity.
                finishActivity();
                break;
            default:
                break;
        }

    }
}
