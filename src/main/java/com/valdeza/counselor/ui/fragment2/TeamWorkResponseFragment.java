/*
 * Shows a team's header (avatar, name, description, member count and post count) above two tabs,
 * discussion and members, and opens the team's group chat. The TeamWorkInfo passed in the
 * arguments under "list" feeds the header, the tabs and every request. Any WorkStatusEvent,
 * including one left sticky on the bus, triggers a subject reload. A WorkStatus1Event from this
 * fragment's presenter updates the post count in the header.
 */
package com.valdeza.counselor.ui.fragment2;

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
import com.valdeza.counselor.event.WorkStatus1Event;
import com.valdeza.counselor.event.WorkStatusEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.TeamWorkInfo;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.RoundedImageView;
import com.valdeza.counselor.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *团队讨论响应界面
 */

public class TeamWorkResponseFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener {
    /**
     * Only refresh() assigns isRefresh, always to true, and page is never reassigned, so every
     * request goes out as a refresh of page 1.
     */
    boolean isRefresh = true;
    private long page = 1;
    TeamWorkInfo teamWork;
    RoundedImageView photo;
    TextView titleText, contentText, memberCountText, messageCountText,groupText;
    PagerSlidingTabStrip1 tabStrip;
    NoScrollViewPager viewPager;
    CategoryPagerAdapter2 pagerAdapter;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_teamworkresponse;
    }

    @Override
    public String getTitle() {
        return null;
    }
    private void initTabs() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        groupText=(TextView)rootView.findViewById(R.id.tv_group) ;
        groupText.setOnClickListener(this);
        viewPager.setNoScroll(true);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        int tabWidth = DensityUtil.dp2px(getContext(), 12);
        List<Category> categoryList = new ArrayList<>();
        long groupId=teamWork.getGroupid();
        // Both tabs carry this team's group id; the tab fragments take their groupId from the id
        // of the Category in their arguments.
        categoryList.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_talking),ISATApplication.getInstance().getString(R.string.tv_talking), TalkingFragment.class.getName(),teamWork.getGroupid()));
        categoryList.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_number),ISATApplication.getInstance().getString(R.string.tv_number), TeamPersonFragment.class.getName(),teamWork.getGroupid()));
        // The spacing divides the screen width left after three tab widths and 68 dp into four
        // gaps. On a 1080-pixel screen where 12 dp is 36 px and 68 dp is 204 px, that gives (1080
        // - 312) / 4 = 192 px.
        int  xx=   DeviceUtils.getScreenWidth(getContext());
        int  cc=   tabWidth * 3 + DensityUtil.dp2px(getContext(), 68)  ;
        int spacing = (xx-cc) / 4;
        tabStrip.setTabWidth(tabWidth);
        tabStrip.setRightPadding(spacing);
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categoryList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Both tabs fall within the offscreen limit, so switching between them does not recreate
        // either one.
        viewPager.setOffscreenPageLimit(2);
        final AppBarLayout appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // Posted so it runs after the app bar has been laid out, when its CoordinatorLayout params
        // hold a resolved Behavior; the drag callback always allows the app bar to be dragged.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }

                });


            }
        });
    }
    private void initHeader() {
        photo = (RoundedImageView) rootView.findViewById(R.id.civ_photo);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleView = (TextView) rootView.findViewById(R.id.tv_center_title);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        memberCountText = (TextView) rootView.findViewById(R.id.tv_teamwork_person);
        messageCountText = (TextView) rootView.findViewById(R.id.tv_teamwork_message);

        // Without team data, the views are found but left unfilled.
        if (teamWork != null) {
            // The same default avatar is passed for both fallback arguments of the image loader.
            int defaultSrc = AvatarResources.getDefaultAvatar(0, false);
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), photo,
                    Uri.parse(teamWork.getImg()), true, defaultSrc, defaultSrc);
            titleText.setText(teamWork.getName());
            contentText.setText(teamWork.getDesc());
            memberCountText.setText(String.valueOf(teamWork.getMemNum()));
            messageCountText.setText(String.valueOf(teamWork.getSubjectNum()));
            titleView.setText(teamWork.getName());
        }
    }

    private void loadSubjects() {

        long userId = ISATApplication.getLoginUserId();
        presenter.loadSubjects(isRefresh, userId, teamWork.getGroupid(), page);
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_group ) {
            if (teamWork == null) {
                return;
            }
            // Opens the team's group chat, passing the team's chat group id as a string, its name
            // and image, and the chat client's current user.
            Intent intent = new Intent(getActivity(), Chat1Activity.class);
            intent.putExtra("username", teamWork.getName());
            intent.putExtra("userId", String.valueOf(teamWork.getImgroupid()));
            intent.putExtra("photo", teamWork.getImg());
            intent.putExtra("chatType", 2);
            intent.putExtra("chat_group", 2);
            intent.putExtra("chat_group_work", 5);
            intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
            startActivity(intent);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            teamWork = bundle.getParcelable("list");
        }
    }
    /**
     * Runs on the main thread and is sticky, so a WorkStatusEvent posted before this fragment
     * registered is still delivered; any WorkStatusEvent, whatever its sender or type, triggers a
     * reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WorkStatusEvent event) {
        refresh();
    }
    @Override
    public void initData() {
        // The header is set up before the tabs; both read teamWork, and the tab setup uses its
        // group id.
        initHeader();
        initTabs();
        super.initData();
    }

    public void refresh() {
        isRefresh = true;
        loadSubjects();
    }

    @Subscribe
    public void onEvent(WorkStatus1Event event) {
        // Only responses to this fragment's own presenter update the post count.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                messageCountText.setText(String.valueOf(event.total));
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }
}
