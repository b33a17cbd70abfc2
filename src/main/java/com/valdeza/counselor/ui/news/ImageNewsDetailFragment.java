/*
 * Shows one image news item as a pager of its images, with a bottom bar for comments, favourite
 * and share, or a single send button when an account argument is given. onCreate reads the
 * arguments and loadData asks the presenter for the item by id. The NewsInfoEvent that comes back
 * through postEvent stores the item, and bindNews then builds the pager and requests stats and
 * comments. A NewsStatEvent with related items inflates an extra recommendation page, and page
 * selection then resizes the pager so that page fills the screen. The comment badge is fed by the
 * item's own count, by CommentListEvent and by CommentBusiEvent from EventBus.
 */
package com.valdeza.counselor.ui.news;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.BusiEvent;
import com.valdeza.counselor.event.CommentBusiEvent;
import com.valdeza.counselor.event.CommentListEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.NewsInfoEvent;
import com.valdeza.counselor.event.NewsStatEvent;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.news.Publisher;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.ISatCommonActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.NewsDetailPagerAdapter;
import com.valdeza.counselor.ui.adapter.RelatedImageNewsAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.NewsDetailPresenter;
import com.valdeza.counselor.ui.widget.badgeview.QBadgeView;
import com.valdeza.counselor.ui.widget.dialog.CommentDialog2;
import com.valdeza.counselor.ui.widget.dialog.ShareDialogType1;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.counselor.util.WebUrls;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 图文资讯详情
 *
 */

public class ImageNewsDetailFragment extends BaseFragment<NewsDetailPresenter> implements View.OnClickListener, EventCallback {
    ImageView backButton;
    ImageView shareButton;
    ImageView shareBottomButton;
    ImageView commentListButton;
    ImageView collectButton;
    ImageView healthIconView;
    ViewPager viewPager;
    EditText commentEdit;
    /**
     * The shown item: set from the "news" argument in onCreate, and replaced in postEvent when a
     * NewsInfoEvent carries an item with a non-zero id.
     */
    News news;
    CommentDialog2 commentDialog;
    /**
     * Created in bindNews; onPageSelected, showRelatedNews and onEvent all read it, so they expect
     * bindNews to have run.
     */
    NewsDetailPagerAdapter imagePagerAdapter;
    List<News> relatedNews;
    /**
     * Recommendation page built by showRelatedNews; while it is null onPageSelected leaves the
     * pager layout untouched.
     */
    View relatedView;
    /**
     * Favourite flag, where 1 means selected; set from NewsStatEvent.isFav and from a BusiEvent
     * with tab id 1014101, and copied onto collectButton by refreshFavIcon.
     */
    long favState;
    LinearLayout bottomBar;
    TextView sendView;
    /**
     * From the "account" argument; when it is non-empty the fragment is in send mode: the bottom
     * bar is hidden, tv_send is shown, and tapping it shares the item with this account.
     */
    String account;
    /** The news id; its opener passes it under the "userId" key. */
    long newsId;

    @Override
    public void loadData() {
        // Only the news id is sent here. The news item is bound later, when a NewsInfoEvent
        // arrives in onBusEvent.
        presenter.loadNewsInfo(newsId);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_news_detail_image_text;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Reads the arguments and sets a black status bar; the cast requires the host activity to
     * implement ISatCommonActivity, and any other host throws ClassCastException.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ISatCommonActivity) getActivity()).setStatusBarColor(android.R.color.black);
        Bundle arguments = getArguments();
        if (arguments != null) {
            account = arguments.getString("account");
            newsId = arguments.getLong("userId");
            news = arguments.getParcelable("news");
            // The view event is sent only for an item passed in with its view flag false; when
            // only an id is passed, news is still null here and no view event is sent.
            if (news != null && !news.view) {
                //浏览数据打点
                presenter.operateBusiWithPending(1013103L,
                        1000100108L,
                        news.newsId,
                        1);
            }
        }
    }

    /**
     * Handles CommentBusiEvent posted on EventBus, counting it only when it is for this item and
     * carries a comment. The presenter adds the comment, the pager is refreshed, and the local
     * count goes up by one, so a count of 4 becomes a badge of 5.
     */
    @Subscribe
    public void onEvent(CommentBusiEvent commentBusiEvent) {
        if (news != null && news.newsId == commentBusiEvent.newsId && commentBusiEvent.comment != null) {
            presenter.refreshCommentLayout(commentBusiEvent.comment);
            imagePagerAdapter.notifyDataSetChanged();
            news.numComment += 1;
            showCommentBadge(news.numComment);
        }
    }

    /**
     * Finds the views and routes every button to onClick; the base initData is called last, after
     * the send mode setup.
     */
    @Override
    public void initData() {
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        shareBottomButton = (ImageView) rootView.findViewById(R.id.iv_share_bottom);
        healthIconView = (ImageView) rootView.findViewById(R.id.iv_health_icon);
        healthIconView.setOnClickListener(this);
        commentListButton = (ImageView) rootView.findViewById(R.id.iv_comment_list);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        collectButton = (ImageView) rootView.findViewById(R.id.iv_collect);
        commentEdit = (EditText) rootView.findViewById(R.id.et_comment);
        commentListButton.setOnClickListener(this);
        commentEdit.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareBottomButton.setOnClickListener(this);
        // The three callbacks run on each swipe; only onPageSelected does any work.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //ignore
            }

            @Override
            public void onPageSelected(int position) {
                // the last page holds the related news view and covers the whole screen
                if (relatedView != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // On any page but the last, the pager sits between re_top and lin_bottom; on
                    // the last page it is pinned to the parent top with no bottom rule, so it
                    // spans over the bars.
                    if (position != imagePagerAdapter.getCount() - 1) {
                        params.addRule(RelativeLayout.ABOVE, R.id.lin_bottom);
                        params.addRule(RelativeLayout.BELOW, R.id.re_top);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    // Fresh params replace the old ones, so the ABOVE tv_send rule from initData
                    // is added again in send mode.
                    if (!TextUtils.isEmpty(account)) {
                        params.addRule(RelativeLayout.ABOVE, R.id.tv_send);
                    }
                    viewPager.setLayoutParams(params);
                    // On the recommendation page the author icon and the top share button are
                    // hidden, and they come back when the user swipes to an image page.
                    if (position == imagePagerAdapter.getCount() - 1) {
                        healthIconView.setVisibility(View.INVISIBLE);
                        shareButton.setVisibility(View.INVISIBLE);
                    } else {
                        healthIconView.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //ignore
            }
        });
        bottomBar = (LinearLayout) rootView.findViewById(R.id.lin_bottom);
        sendView = (TextView) rootView.findViewById(R.id.tv_send);
        // Send mode changes the pager's current params in place; onPageSelected adds the same rule
        // to each fresh set of params it builds.
        if (!TextUtils.isEmpty(account)) {
            bottomBar.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_send);
            sendView.setOnClickListener(this);
        }
        super.initData();
    }

    @Override
    public NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter(this);
    }

    /**
     * Runs once a NewsInfoEvent supplies the item, and does nothing while news is null. It passes
     * the item to the presenter, requests stats and comments for its id, and creates a new pager
     * adapter from the item's resources of type 1004100203, replacing any earlier adapter.
     */
    private void bindNews() {
        if (news == null) {
            return;
        }
        presenter.setNews(news);
        presenter.loadNewsStat(news.newsId);
        presenter.loadComments(news.newsId, false);
        imagePagerAdapter = new NewsDetailPagerAdapter(news.getResList(1004100203L));
        viewPager.setAdapter(imagePagerAdapter);
        // The badge starts from the item's own count until a CommentListEvent gives a total.
        showCommentBadge(news.numComment);
        // Only items of source type 1015101 that have an author show the author's photo in
        // healthIconView, with the default avatar passed for both fallback slots.
        if (news.getSrcType() == 1015101L) {
            Publisher publisher = news.authorObj;
            if (publisher != null) {
                int pId = AvatarResources.getDefaultAvatar(0, false);
                ImageLoaderProvider.getInstance().display(getContext(),
                        healthIconView,
                        Uri.parse(publisher.getPhotoUrl()),
                        true,
                        true,
                        pId,
                        pId);
            }
        }
    }

    /**
     * Dispatches taps by view id; ids not listed fall through to default and do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
            case R.id.iv_share_bottom:
                if (news != null) {
                    // Sharing is refused with a toast unless status is 2. Otherwise the dialog
                    // gets a formatted title, a shortened summary of the HTML content, the app
                    // icon and the item's web URL.
                    if (news.status != 2L) {
                        ToastUtil.show(getContext(), R.string.cant_share_tip);
                        return;
                    }
                    ShareDialogType1 share = new ShareDialogType1(1,
                            getActivity(),
                            WebUrls.formatNewsTitle(news),
                            WebUrls.truncateSummary(news.htmlContent),
                            AppIconProvider.getIcon(),
                            WebUrls.getNewsUrl(news.newsId),
                            true);
                    share.showAtBottom();
                }
                break;
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_collect:
                // Sends the opposite of the current state, 0 when favState is 1 and 1 otherwise.
                // favState and the icon are not changed here; postEvent updates them from a
                // BusiEvent.
                if (favState == 1) {
                    presenter.operateBusiWithPending(1014101L,
                            1000100106L,
                            news.newsId,
                            0L);
                } else {
                    presenter.operateBusiWithPending(1014101L,
                            1000100106L,
                            news.newsId,
                            1L);
                }
                break;
            case R.id.iv_comment_list:
                if (news == null) {
                    return;
                }
                // Opens CommentsFragment with the whole item under the "news" key.
                Bundle bundle = new Bundle();
                bundle.putParcelable("news", news);
                Navigator.openCommonPageWithBundle(getContext(), CommentsFragment.class.getName(), bundle);
                break;
            case R.id.et_comment:
                // Both arguments are null, so the dialog opens with no @-name and no user.
                showCommentDialog(null, null);
                break;
            case R.id.iv_health_icon:
                AuthorInfo authorInfo = news.authorObj;
                // Uses the same source type check as bindNews, so the author page opens only for
                // items whose author photo is shown.
                if (authorInfo != null && news.getSrcType() == 1015101L) {
                    openAuthorPage(authorInfo);
                }
                break;
            case R.id.tv_send:
                // Runs the base onCommitClicked first, then asks the presenter to share the item
                // with account; notifyEvent and postEvent each dismiss progress when an
                // ImShareEvent arrives.
                onCommitClicked();
                presenter.shareNews(news.newsId, account);
                break;
            default:
                break;

        }
    }

    private void openAuthorPage(Publisher publisher) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("publisher", publisher);
        Navigator.openCommonPageWithBundle(getContext(),
                PublisherFragment.class.getName(),
                bundle);
    }

    /**
     * Each call builds a new full-width comment dialog for this item and keeps it in
     * commentDialog; it does nothing while news is null.
     */
    public void showCommentDialog(String atSomeone, UserInfo userInfo) {
        if (news == null) {
            return;
        }
        commentDialog = new CommentDialog2(getContext(),
                atSomeone,
                news.newsId,
                userInfo);
        commentDialog.showFullWidth(getActivity());
    }

    /**
     * A count of 0 or less adds no badge. A positive count builds a new QBadgeView on the comment
     * list button each time, so 12 shows "12" in red at the top end corner.
     */
    private void showCommentBadge(long count) {
        if (count > 0) {
            new QBadgeView(getContext())
                    .bindTarget(commentListButton)
                    .setBadgeText(String.valueOf(count))
                    .setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.red))
                    .setBadgeTextSize(8, true)
                    .setBadgePadding(2, true)
                    .setGravityOffset(0, 1, true)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false);
        }
    }

    /**
     * Any favState other than 1 shows the collect icon unselected.
     */
    private void refreshFavIcon() {
        collectButton.setSelected(favState == 1);
    }

    /**
     * Builds the recommendation page: its own toolbar whose back arrow closes the activity, and a
     * two-column grid of related items with pull-to-refresh disabled and load-more marked complete
     * at once. Tapping an item opens RelatedImageNewsFragment with that item. The page is then
     * handed to the pager adapter, which bindNews must already have created.
     */
    private void showRelatedNews() {
        relatedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_relate_image_news, null);
        // toolbar and titleView are base-class fields, here pointed at the recommendation page's
        // own views.
        toolbar = (Toolbar) relatedView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        titleView = (TextView) relatedView.findViewById(R.id.tv_center_title);
        titleView.setText(R.string.image_recommend);
        CommonSwipeRefreshLayout commonSwipeRefreshLayout = (CommonSwipeRefreshLayout) relatedView.findViewById(R.id.swipeRefreshLayout);
        commonSwipeRefreshLayout.setBackgroundResource(R.color.white);
        commonSwipeRefreshLayout.setEnabled(false);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        commonSwipeRefreshLayout.addItemDivider(getResources().getDimensionPixelSize(R.dimen.divider_10), true);
        commonSwipeRefreshLayout.setLayoutManager(layoutManager);
        final RelatedImageNewsAdapter relatedAdapter = new RelatedImageNewsAdapter(relatedNews);
        relatedAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int postion) {
                News news = relatedAdapter.getItem(postion);
                Bundle bundle = new Bundle();
                bundle.putParcelable("news", news);
                Navigator.openCommonPageWithBundle(getContext(),
                        RelatedImageNewsFragment.class.getName(),
                        bundle);
            }
        });
        LoadMoreAdapter relatevLoadMoreAdapter = new LoadMoreAdapter(relatedAdapter, commonSwipeRefreshLayout);
        commonSwipeRefreshLayout.setAdapter(relatevLoadMoreAdapter);
        relatevLoadMoreAdapter.loadMoreComplete();
        imagePagerAdapter.setHasRecommendView(relatedView);
    }

    /**
     * Only ImShareEvent is handled: progress is dismissed and the text Navigator.errorMessageOf
     * builds from the event is shown as a toast. Other events are ignored.
     */
    @Override
    public void notifyEvent(BaseEvent messageBody) {
        if (messageBody instanceof ImShareEvent) {
            dismissProgress();
            ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), messageBody));
        }
    }

    /**
     * 处理各种Event
     */
    @Override
    public void postEvent(BaseEvent messageBody) {
        // A NewsStatEvent sets the favourite flag and the related list; the recommendation page is
        // added only when that list is non-empty.
        if (messageBody instanceof NewsStatEvent) {
            NewsStatEvent statEvent = (NewsStatEvent) messageBody;
            favState = statEvent.isFav;
            refreshFavIcon();
            relatedNews = statEvent.newsList;
            if (relatedNews != null && relatedNews.size() > 0) {
                showRelatedNews();
            }
        } else if (messageBody instanceof BusiEvent) {
            // Every BusiEvent refreshes the icon, but favState changes only for tab 1014101, the
            // same code iv_collect sends.
            BusiEvent event = (BusiEvent) messageBody;
            if (event.tabId == 1014101L) {
                favState = event.currentStatus;
            }
            refreshFavIcon();
        } else if (messageBody instanceof CommentListEvent) {
            CommentListEvent listEvent = (CommentListEvent) messageBody;
            showCommentBadge(listEvent.total);
        } else if (messageBody instanceof ImShareEvent) {
            // Success shows a toast, closes the activity and posts the event again on EventBus.
            // When the share's user action is 100, the article gets news style 1012105 and is
            // posted sticky, so a subscriber that registers later still gets it.
            dismissProgress();
            ToastUtils.showIconToast(getContext(), R.string.send_success,R.drawable.ic_recharge_success);
            finishActivity();
            EventBus.getDefault().post(messageBody);
            ImShareEvent imShareEvent = (ImShareEvent) messageBody;
            if (imShareEvent.getImShare()
                    .getUserAction() == 100) {
                imShareEvent.getImShare()
                        .getArticleObj()
                        .setNewsStyle(1012105);
                EventBus.getDefault().postSticky(imShareEvent.getImShare()
                        .getArticleObj());
            }
        } else if (messageBody instanceof NewsInfoEvent) {
            NewsInfoEvent newsInfoEvent = (NewsInfoEvent) messageBody;
            // Items with id 0 are dropped, and the presenter must exist; a valid item replaces
            // news, and bindNews builds the page from it.
            if (presenter != null && newsInfoEvent.newsObj.newsId != 0) {
                news = newsInfoEvent.newsObj;
                bindNews();
            }
        }
    }

}
