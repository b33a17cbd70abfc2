/*
 * Shows news channels as ViewPager tabs in one of three modes chosen from the arguments read in
 * onCreate. With neither a publisher nor a key it is the main news page with search and channel
 * editing; a publisher adds a collapsible header about that author or organization; a key alone
 * shows that key's default channels without a header. initData inflates the matching stub and
 * finds the views, loadData asks NewsTabPresenter for publisher info or tab lists, and results
 * come back through the EventCallback methods postEvent and notifyEvent. Every tab build goes
 * through setupTabs, which replaces the pager adapter, and on the main page onResume reloads
 * channels from the sticky ChannelStorgeEvent that ChannelEditFragment edits, keeping the current
 * tab index.
 */
package com.valdeza.counselor.ui.news;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.event.AuthorOrgEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.BusiEvent;
import com.valdeza.counselor.event.ChannelStorgeEvent;
import com.valdeza.counselor.event.DoctorBindEvent;
import com.valdeza.counselor.event.TabChangeEvent;
import com.valdeza.counselor.event.TabListEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.news.Publisher;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.NewsTabPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorBuilder;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorDialog;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.AppBarStateListener;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HtmlUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯频道列表，传入发布者时同时展示健康号或机构的信息
 */

public class PublisherFragment extends BaseFragment<NewsTabPresenter> implements View.OnClickListener, EventCallback {

    PagerSlidingTabStrip1 tabStrip;

    ViewPager viewPager;

    CategoryPagerAdapter2 pagerAdapter;

    ImageView chooseButton;

    ImageButton moreButton;

    /**
     * Set only in publisher mode, like titleView4 and the other header views, so the app bar
     * listener null-checks the two it touches.
     */
    RelativeLayout contentLayout;

    TextView titleView4;

    ImageView healthIcon;

    TextView nameView;

    TextView descView;

    TextView fansView;

    TextView focusButton;

    /**
     * The author or organization shown in the header; postEvent replaces it with the object
     * carried by an AuthorOrgEvent.
     */
    Publisher publisher;

    /**
     * With no publisher, a non-null key selects key-only mode and is passed to
     * getDefaultCategories.
     */
    String publisherKey;

    /**
     * Category id of the tab to select when a TabListEvent builds the tabs; 0 leaves the first tab
     * selected.
     */
    long initialTabId;

    /**
     * 1 means the viewer follows the publisher and the button shows has_focus; any other value
     * shows add_focus. Updated from AuthorOrgEvent and BusiEvent.
     */
    long focusStatus;

    /**
     * True when the logged-in doctor's author id matches an AuthorInfo publisher; it switches the
     * header layout and the fan count style.
     */
    boolean isSelf = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            publisher = bundle.getParcelable("publisher");
            publisherKey = bundle.getString("key");
            initialTabId = bundle.getLong("tabId");
            focusStatus = bundle.getLong("status");
        }
    }

    /**
     * Selects the tab with the event's category id among the presenter's followed categories; id 0
     * is ignored, and an id not found selects the first tab.
     */
    @Subscribe
    public void onEvent(TabChangeEvent event) {
        if (presenter != null && event.tabId != 0) {
            List<Category> currCategories = presenter.getFocusCategories();
            int currCheckedId = findTabPosition(currCategories, event.tabId);
            if (viewPager != null) viewPager.setCurrentItem(currCheckedId);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshCategories();
    }

    /**
     * Main mode only. Copies the sticky channel list into the presenter, saves it and rebuilds the
     * tabs, reusing the previous adapter's matched fragments and the current page index. Nothing
     * is rebuilt before setupTabs has run once, since pagerAdapter is null until then, or when no
     * category is followed.
     */
    public void refreshCategories() {
        if (publisher == null && publisherKey == null) {
            ChannelStorgeEvent event = EventBus.getDefault().getStickyEvent(ChannelStorgeEvent.class);
            if (event != null && presenter != null) {
                presenter.categories = event.categories;
                presenter.saveTabs();
                List<Category> currCategories = presenter.getFocusCategories();
                if (currCategories.size() > 0) {
                    if (pagerAdapter != null && viewPager != null)
                        setupTabs(currCategories, pagerAdapter.getMatchedFragments(), viewPager.getCurrentItem());
                }
            }
        }
    }

    /**
     * An AuthorInfo publisher only needs its info here because initData already built its tabs; an
     * OrgInfo publisher also requests its tab list by publish id, and the main page requests list
     * 0. Key-only mode requests nothing. The loading state shown here ends when a TabListEvent
     * calls showContent.
     */
    @Override
    public void loadData() {

        if (publisher != null || publisherKey != null) {

            if (publisher != null) {
                presenter.requestPublisherInfo(publisher);

                if (publisher instanceof OrgInfo) {
                    pageStateLayout.showLoading();
                    presenter.requestTabList(publisher.getPublishId());
                }
            }

        } else {
            pageStateLayout.showLoading();
            presenter.requestTabList(0);
        }

    }

    @Override
    public void initData() {

        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);

        // When the header collapses, its content hides and the compact title appears; any other
        // state does the reverse.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.AppBarState state) {

                if (contentLayout != null)
                    contentLayout.setVisibility(state == AppBarState.COLLAPSED ? View.INVISIBLE : View.VISIBLE);

                if (titleView4 != null)
                    titleView4.setVisibility(state == AppBarState.COLLAPSED ? View.VISIBLE : View.INVISIBLE);
            }
        });

        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        chooseButton = (ImageView) rootView.findViewById(R.id.iv_chose);

        RelativeLayout tabLayout = (RelativeLayout) rootView.findViewById(R.id.re_tab);

        ViewStub stubSearch = (ViewStub) rootView.findViewById(R.id.viewStub_search);

        ViewStub stubNewsFocus = (ViewStub) rootView.findViewById(R.id.viewStub_news_focus_info);

        // Main mode gets the search bar with search and back buttons, and the channel-choose
        // button stays visible.
        if (publisher == null && publisherKey == null) {

            View inflatedSearch = stubSearch.inflate();

            inflatedSearch.findViewById(R.id.tv_search).setOnClickListener(this);

            ImageView backButton = (ImageView) inflatedSearch.findViewById(R.id.iv_back);
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
        } else {
            // Channel editing is offered only on the main page.
            chooseButton.setVisibility(View.GONE);

            if (publisher != null) {
                View inflatedInfo = stubNewsFocus.inflate();

                // 创建频道详情布局
                inflatedInfo.findViewById(R.id.iv_back).setOnClickListener(this);
                inflatedInfo.findViewById(R.id.tv_focus).setOnClickListener(this);

                titleView4 = (TextView) inflatedInfo.findViewById(R.id.tv_title);
                focusButton = (TextView) inflatedInfo.findViewById(R.id.tv_focus);
                contentLayout = (RelativeLayout) inflatedInfo.findViewById(R.id.re_content);
                moreButton = (ImageButton) inflatedInfo.findViewById(R.id.btn_more);


                moreButton.setOnClickListener(this);
                DoctorDetail detail = ISATApplication.getDoctorDetail();
                if (detail != null && publisher instanceof AuthorInfo) {
                    // A zero authorId never matches, so a doctor without an author binding is
                    // never treated as the owner.
                    if (detail.authorId != 0 && detail.authorId == publisher.getPublishId()) {
                        isSelf = true;
                        focusButton.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                        // Replaces the header's default children with the owner layout at 190dp,
                        // which is why the header views below are looked up afterwards inside
                        // contentLayout.
                        contentLayout.removeAllViews();
                        contentLayout.setBackgroundResource(R.drawable.ic_health_bg);
                        contentLayout.getLayoutParams().height = DensityUtil.dp2px(getContext(), 190);
                        LayoutInflater.from(getContext()).inflate(R.layout.layout_health_number_info, contentLayout, true);
                    }
                }

                healthIcon = (ImageView) contentLayout.findViewById(R.id.iv_health_icon);
                healthIcon.setOnClickListener(this);
                nameView = (TextView) contentLayout.findViewById(R.id.tv_health_name);
                descView = (TextView) contentLayout.findViewById(R.id.tv_health_desc);
                fansView = (TextView) contentLayout.findViewById(R.id.tv_focus_number);

                bindPublisherInfo();

                // Author pages build their default channels locally and show tabs at once;
                // organization pages wait for the TabListEvent requested in loadData.
                if (publisher instanceof AuthorInfo) {

                    onLoadFinished();

                    List<Category> currCategories = presenter.getDefaultCategories((String) null);

                    setupTabs(currCategories, null, 0);

                }

            } else {

                onLoadFinished();

                // 只显示频道列表，不显示频道详情布局
                List<Category> currCategories = presenter.getDefaultCategories(publisherKey);

                setupTabs(currCategories, null, 0);

            }
        }

        chooseButton.setOnClickListener(this);

        super.initData();
    }

    public void onLoadFinished() {

    }

    /**
     * Builds a new CategoryPagerAdapter2 on every call, passing the publisher's id as authorId or
     * orgId by its type (the other stays 0, and both are 0 without a publisher) plus any fragments
     * kept from an earlier adapter. The strip is bound after the adapter is set, and currCheckedId
     * is a page index, not a category id.
     */
    private void setupTabs(List<Category> categories, SparseArray<BaseFragment> matchesFragments, int currCheckedId) {
        long authorId = 0;
        long orgId = 0;

        if (publisher != null) {
            if (publisher instanceof AuthorInfo) {
                authorId = publisher.getPublishId();
            } else if (publisher instanceof OrgInfo) {
                orgId = publisher.getPublishId();
            }
        }

        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), matchesFragments, categories, authorId, orgId);

        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);

        viewPager.setCurrentItem(currCheckedId);
    }


    /**
     * Reads the publisher field and the header views found in initData's publisher branch, so both
     * must be set before it runs.
     */
    private void bindPublisherInfo() {

        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), healthIcon, Uri.parse(publisher.getPhotoUrl()), true, true);

        nameView.setText(publisher.getPublishName());

        if (publisher.getPublishDesc() != null) {
            // A null description leaves the previous text in place.
            String descHtml = HtmlUtils.stripHtml(publisher.getPublishDesc());

            descView.setText(Html.fromHtml(descHtml));
        }

        // Other viewers see the formatted focus_number string; the owner sees the bare count at 16
        // density-independent pixels. E.g. 42 fans gives the text "42" with the span over both
        // characters.
        if (!isSelf) fansView.setText(getString(R.string.focus_number, String.valueOf(publisher.numFans)));
        else {
            String text = publisher.numFans + "";
            SpannableString spannableString = new SpannableString(text);

            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);

            spannableString.setSpan(absoluteSizeSpan, 0, String.valueOf(publisher.numFans).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            fansView.setText(spannableString);
        }

        focusButton.setText(focusStatus == 1 ? R.string.has_focus : R.string.add_focus);

        titleView4.setText(publisher.getPublishName());
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();

        switch (v.getId()) {

            case R.id.iv_back://返回
                finishActivity();
                break;

            case R.id.tv_search://搜索
                Navigator.openNewsSearch(getContext(), null);
                break;

            case R.id.iv_chose://频道选择
                // Posted sticky before navigating because ChannelEditFragment reads it in its
                // onCreate; the list also goes into the bundle.
                EventBus.getDefault().postSticky(new ChannelStorgeEvent(presenter.categories));
                bundle.putParcelableArrayList("categories", presenter.categories);
                Navigator.openCommonPageWithBundle(getContext(), ChannelEditFragment.class.getName(), bundle);
                break;

            case R.id.tv_focus://关注
                long publisherId = 0;
                long publishType = 0;

                if (publisher != null) {
                    publisherId = publisher.getPublishId();
                    publishType = publisher.getBusiType();
                }
                // The direction follows the button label: add_focus sends 1, anything else sends
                // 0. The result returns as a BusiEvent carrying the new status.
                if (focusButton.getText().toString().equals(getString(R.string.add_focus))) {
                    presenter.logBusiness(1014102, publishType, publisherId, 1);
                } else {
                    presenter.logBusiness(1014102, publishType, publisherId, 0);
                }
                break;

            case R.id.btn_more:
                showMoreMenu();
                break;

        }
    }

    private void showMoreMenu() {

        // getItemCount returns 1, so the menu shows only the unbind row at position 0.
        BaseItemAdapter baseItemAdapter = new BaseItemAdapter() {
            @Override
            public int getItemCount() {
                return 1;
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_filter_text;
            }

            @Override
            public void onBindView(ItemViewHolder holder, int position) {
                TextView tvText = (TextView) holder.findView(R.id.tv_text);

                // Removes the left margin and centers the text in the narrow popup.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvText.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                if (position == 0) {
                    tvText.setText(R.string.unbind_health_number);
                } else if (position == 1) {
                    tvText.setText(R.string.share);
                }
            }
        };
        baseItemAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                if (position == 0) {
                    showUnbindDialog(publisher.getPublishId());
                }
            }
        });

        // The menu is a 70dp-wide popup anchored to moreButton that closes on an outside touch.
        IndicatorBuilder indicatorBuilder = new IndicatorBuilder(getActivity());
        indicatorBuilder.width(DensityUtil.dp2px(getContext(), 70));
        indicatorBuilder.bgColor(Color.WHITE);
        indicatorBuilder.arrowDirection(12);
        indicatorBuilder.height(Color.WHITE);
        indicatorBuilder.gravity(689);
        indicatorBuilder.cancelable(true);
        indicatorBuilder.arrowRatio(0.5f);
        indicatorBuilder.radius(4);

        indicatorBuilder.layoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        indicatorBuilder.adapter(baseItemAdapter);
        IndicatorDialog indicatorDialog = indicatorBuilder.create();
        indicatorDialog.setCanceledOnTouchOutside(true);
        indicatorDialog.show(moreButton);
    }

    /**
     * Confirming calls bindDoctor with the publisher's id; the outcome arrives in postEvent as a
     * DoctorBindEvent. The other button only closes the dialog.
     */
    private void showUnbindDialog(final long publisherId) {

        final CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        customDialog.setMessage(getString(R.string.unbind_tip), null);
        customDialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.bindDoctor(publisherId);
                customDialog.dismiss();
            }
        });
        customDialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.news);
    }

    @Override
    public boolean shouldShowBackIcon() {
        return false;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_news;
    }

    @Override
    public NewsTabPresenter createPresenter() {
        return new NewsTabPresenter(this);
    }

    /**
     * BusiEvent errors become a toast with text from Navigator.errorMessageOf; every other event
     * goes to showEventError.
     */
    @Override
    public void notifyEvent(BaseEvent event) {

        if (event instanceof BusiEvent) {
            String message = Navigator.errorMessageOf(ISATApplication.getInstance(), event);
            ToastUtil.show(getContext(), message);
        } else {
            showEventError(event);
        }
    }

    @Override
    public void postEvent(BaseEvent event) {

        // If both are set, the author object wins over the organization object.
        if (event instanceof AuthorOrgEvent) {
            AuthorOrgEvent orgEvent = (AuthorOrgEvent) event;

            if (orgEvent.authorObj != null) {
                publisher = orgEvent.authorObj;
            } else if (orgEvent.orgObj != null) {
                publisher = orgEvent.orgObj;
            }

            focusStatus = orgEvent.isFav;

            bindPublisherInfo();

        } else if (event instanceof TabListEvent) {

            // Ends the loading state started in loadData.
            pageStateLayout.showContent();
            List<Category> currCategories = presenter.getFocusCategories();

            // Organizations get an "all" tab with id 0 at index 0 before the tab lookup, so the
            // returned index counts it.
            if (publisher != null && publisher instanceof OrgInfo) {
                currCategories.add(0, Category.createCategory(0, getString(R.string.all), "0", 0, publisherKey, NewsListFragment.class.getName()));
            }

            setupTabs(currCategories, null, findTabPosition(currCategories, initialTabId));
        } else if (event instanceof BusiEvent) {

            BusiEvent busiEvent = (BusiEvent) event;

            // E.g. 10 fans with status 1 become 11; any other status makes 9. The same event is
            // then reposted on the default bus carrying the updated publisher, so other
            // subscribers can refresh.
            focusStatus = ((BusiEvent) event).currentStatus;

            if (publisher != null) {
                if (focusStatus == 1) {
                    publisher.numFans += 1;
                } else {
                    publisher.numFans -= 1;
                }

                busiEvent.publisher = publisher;
                EventBus.getDefault().post(busiEvent);
            }

            bindPublisherInfo();
        } else if (event instanceof DoctorBindEvent) {
            ToastUtil.show(getContext(), "");

            // Clearing authorId means a later owner check fails, then the page closes.
            ISATApplication.getDoctorDetail().authorId = 0;

            finishActivity();
        }
    }

    /**
     * Returns the index of the first category whose id matches, or 0 when the id is 0, the list is
     * empty or nothing matches. E.g. ids [0, 5, 9] and tab id 9 give 2.
     */
    private int findTabPosition(List<Category> currCategories, long initialTabId) {
        int currCheckedId = 0;

        if (initialTabId != 0 && currCategories.size() > 0) {
            for (int i = 0; i < currCategories.size(); i++) {
                if (currCategories.get(i).id == initialTabId) {
                    return i;
                }
            }
        }

        return currCheckedId;
    }
}
