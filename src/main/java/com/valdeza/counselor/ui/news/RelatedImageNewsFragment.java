/*
 * Shows a related image news item passed in under the "news" argument, as a pager of its images
 * with comment, favourite and share controls, or a send button when an account is given. Because
 * the item is already present after onCreate, loadData binds it directly: it hands it to the
 * presenter, requests stats and comments, builds the pager, and sets the badge and author photo.
 * Presenter replies reach postEvent. There a NewsStatEvent with related items adds a
 * recommendation page whose taps open another instance of this fragment. CommentBusiEvent from
 * EventBus keeps the comment count current.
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

public class RelatedImageNewsFragment extends BaseFragment<NewsDetailPresenter> implements View.OnClickListener, EventCallback {
    ImageView backButton;
    ImageView shareButton;
    ImageView shareBottomButton;

    ImageView commentListButton;
    ImageView collectButton;
    ImageView healthIconView;
    ViewPager viewPager;

    EditText commentEdit;
    /**
     * Item read from the "news" argument in onCreate and never replaced; the handlers return early
     * while it is null.
     */
    News news;
    CommentDialog2 commentDialog;
    /**
     * Created in loadData; onPageSelected, showRelatedNews and onEvent read it afterwards.
     */
    NewsDetailPagerAdapter imagePagerAdapter;
    List<News> relatedNews;
    /**
     * Recommendation page built by showRelatedNews; while it is null, page selection changes no
     * layout.
     */
    View relatedView;
    /**
     * Favourite flag, where 1 means selected; set from NewsStatEvent.isFav and from a BusiEvent
     * with tab id 1014101.
     */
    long favState;
    LinearLayout bottomBar;
    TextView sendView;
    /**
     * From the "account" argument; a non-empty value switches to send mode, hiding the bottom bar
     * and showing tv_send.
     */
    String account;

    /**
     * Binds the item from the arguments and does nothing when none was passed. A new adapter is
     * built from the item's resources of type 1004100203, replacing any earlier one.
     */
    @Override
    public void loadData() {
        if (news == null) {
            return;
        }
        presenter.setNews(news);
        presenter.loadNewsStat(news.newsId);
        presenter.loadComments(news.newsId, false);
        imagePagerAdapter = new NewsDetailPagerAdapter(news.getResList(1004100203L));
        viewPager.setAdapter(imagePagerAdapter);
        // The item's own comment count seeds the badge until a CommentListEvent or
        // CommentBusiEvent updates it.
        showCommentBadge(news.numComment);
        // Only source type 1015101 with an author loads the author's photo into healthIconView,
        // using the default avatar for both fallback slots.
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
     * implement ISatCommonActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ISatCommonActivity) getActivity()).setStatusBarColor(android.R.color.black);
        Bundle arguments = getArguments();
        if (arguments != null) {
            account = arguments.getString("account");
            news = arguments.getParcelable("news");
            // The view event goes out only when the item's view flag is false, using its newsId.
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
     * EventBus handler: a comment for this item is added through the presenter, the pager is
     * refreshed and the count goes up by one, so 0 becomes a badge of 1.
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
     * Looks up the views, routes the buttons to onClick and sets up send mode, then calls the base
     * initData last.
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
                    // Image pages keep the pager between re_top and lin_bottom; the last page is
                    // pinned to the parent top with no bottom rule, so it fills the screen over
                    // the bars.
                    if (position != imagePagerAdapter.getCount() - 1) {
                        params.addRule(RelativeLayout.ABOVE, R.id.lin_bottom);
                        params.addRule(RelativeLayout.BELOW, R.id.re_top);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    // New params replace the old ones, so the ABOVE tv_send rule from initData is
                    // added again in send mode.
                    if (!TextUtils.isEmpty(account)) {
                        params.addRule(RelativeLayout.ABOVE, R.id.tv_send);
                    }
                    viewPager.setLayoutParams(params);
                    // The author icon and the top share button are hidden only on the
                    // recommendation page.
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
        // Adds the tv_send rule to the pager's existing params in place; later page selections
        // rebuild the params and add it again.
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
     * Routes taps by view id; every branch that uses the item first returns while news is null.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
            case R.id.iv_share_bottom:
                if (news != null) {
                    // A status other than 2 gets a refusal toast; otherwise a share dialog opens
                    // with the title, a shortened HTML summary, the app icon and the item's web
                    // URL.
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
                if (news == null) {
                    return;
                }
                // Requests the opposite of the current state; the icon only changes when postEvent
                // receives a BusiEvent for tab 1014101.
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
                // Opens CommentsFragment with the whole item under "news".
                Bundle bundle = new Bundle();
                bundle.putParcelable("news", news);
                Navigator.openCommonPageWithBundle(getContext(), CommentsFragment.class.getName(), bundle);
                break;
            case R.id.et_comment:
                // Opens the comment dialog with no @-name and no user.
                showCommentDialog(null, null);
                break;
            case R.id.iv_health_icon:
                if (news == null) {
                    return;
                }
                AuthorInfo authorInfo = news.authorObj;
                // Opens the author page only for source type 1015101 with an author, the same case
                // in which loadData shows the photo.
                if (authorInfo != null && news.getSrcType() == 1015101L) {
                    openAuthorPage(authorInfo);
                }
                break;
            case R.id.tv_send:
                if (news == null) {
                    return;
                }
                // Send mode runs the base onCommitClicked, then has the presenter share the item
                // with account; the ImShareEvent branches dismiss the progress.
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
     * Builds and shows a new full-width comment dialog for this item each call, keeping it in
     * commentDialog.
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
     * Skips counts of 0 or less; otherwise attaches a new red badge with the count to the comment
     * list button's top end corner, so 7 reads "7".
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
     * Only favState 1 marks the collect icon as selected.
     */
    private void refreshFavIcon() {
        collectButton.setSelected(favState == 1);
    }


    /**
     * Inflates the recommendation page with its own toolbar, whose back arrow closes the activity,
     * and a two-column grid of related items. Pull-to-refresh is disabled and load-more is marked
     * complete straight away. The finished view goes to the pager adapter that loadData created.
     */
    private void showRelatedNews() {
        relatedView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_relate_image_news, null);
        // toolbar and titleView are inherited fields, here pointed at views inside the
        // recommendation page.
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
        // A tapped related item opens a new RelatedImageNewsFragment with that item, so related
        // items can be followed one after another.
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
     * Only ImShareEvent is handled here: progress is dismissed and the message from
     * Navigator.errorMessageOf is shown as a toast.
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
        // Sets the favourite flag and stores the related list; a null or empty list adds no
        // recommendation page.
        if (messageBody instanceof NewsStatEvent) {
            NewsStatEvent statEvent = (NewsStatEvent) messageBody;
            favState = statEvent.isFav;
            refreshFavIcon();
            relatedNews = statEvent.newsList;
            if (relatedNews != null && relatedNews.size() > 0) {
                showRelatedNews();
            }
        } else if (messageBody instanceof BusiEvent) {
            BusiEvent event = (BusiEvent) messageBody;
            // Any BusiEvent refreshes the icon, but only tab 1014101 changes favState.
            if (event.tabId == 1014101L) {
                favState = event.currentStatus;
            }
            refreshFavIcon();
        } else if (messageBody instanceof CommentListEvent) {
            CommentListEvent listEvent = (CommentListEvent) messageBody;
            showCommentBadge(listEvent.total);
        } else if (messageBody instanceof ImShareEvent) {
            // On a successful share this shows a toast, closes the activity and posts the event
            // again on EventBus. For user action 100, the article's style is set to 1012105 and it
            // is posted sticky, so later subscribers still receive it.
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
        }
    }

}
