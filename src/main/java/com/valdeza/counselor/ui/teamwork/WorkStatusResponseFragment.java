/*
 * Shows one team-circle post, with its author, HTML body and inline images, support and comment
 * counts, relative time, image strip, and a two-tab comment pager. onCreate reads the post from
 * the fragment arguments into inviteAnswer, and initData then builds the header views before the
 * pager, both of which read that field. Every click goes through the single onClick switch, which
 * either calls the presenter (support, delete, group list) or opens a dialog or another page.
 * Presenter results come back as EventBus events to the onEvent overloads, which update counts,
 * close the page or open the group detail.
 */
package com.valdeza.counselor.ui.teamwork;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.ImageAdapter;
import com.valdeza.counselor.event.InviteAnswerEvent;
import com.valdeza.counselor.event.TeamWork1Event;
import com.valdeza.counselor.event.WorkStatusLuck1Event;
import com.valdeza.counselor.event.WorkStatusLuckEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.Comment1Info;
import com.valdeza.counselor.model.entity.work.InviteAnswerList;
import com.valdeza.counselor.ui.activity.DispatchImageActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.CategoryPagerAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment.order.ContactPickerFragment;
import com.valdeza.counselor.ui.fragment2.CommentFragment;
import com.valdeza.counselor.ui.fragment2.CommentListFragment;
import com.valdeza.counselor.ui.fragment2.PublishFragment;
import com.valdeza.counselor.ui.fragment.order.ContactPickerFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.MyTagHandler;
import com.valdeza.counselor.ui.widget.RoundedImageView;
import com.valdeza.counselor.ui.widget.dialog.DeleteOneOptionDialog;
import com.valdeza.counselor.ui.widget.dialog.FeedbackDialog;
import com.valdeza.counselor.ui.widget.dialog.ShareDialogConId;
import com.valdeza.counselor.ui.widget.viewpaper.NoScrollViewPager;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.TimeFormatUtils;
import com.valdeza.counselor.util.WebUrls;
import com.valdeza.lib.util.ToastUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作圈主贴
 *
 */
public class WorkStatusResponseFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener {

    /**
     * Post being displayed, unpacked from the "list" argument in onCreate. initViewPager and most
     * click branches read it without checking for null, so they rely on the arguments having
     * supplied it.
     */
    InviteAnswerList inviteAnswer;
    RoundedImageView avatarView;
    TextView userNameView, contentView, supportNumView, supportNumView1, commentCountView, timeView, teamworkName, questionTitle, doctorCommentCount;
    TextView avatar, backButton;
    NoScrollViewPager viewPager;
    CategoryPagerAdapter2 pagerAdapter;
    PagerSlidingTabStrip1 tabStrip;
    EditText commentInput;
    ImageView shareButton, deleteButton;
    LinearLayout teamworkLayout;
    FeedbackDialog commentDialog;
    TextView rightButton, leftButton;
    /**
     * Support count parsed from the post in initWorkViews, or 0 when the post has none.
     * initViewPager passes it into both tab categories, so it must be set before the pager is
     * built.
     */
    int supportCount;
    /**
     * Html.ImageGetter that hands Html.fromHtml an empty LevelListDrawable at once and fills it in
     * later, once Glide has loaded the bitmap asynchronously.
     */
    public class HtmlImageGetter implements Html.ImageGetter {
        private TextView textView;

        public HtmlImageGetter(TextView textView, Context context) {
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned before loading finishes. Its bounds start empty, so the image takes up no
            // space in the text until onResourceReady sets its size.
            final LevelListDrawable levelDrawable = new LevelListDrawable();
            Glide.with(getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmap != null) {
                        // 宽度取屏幕的三分之一，高度按图片比例缩放
                        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                        // Fits the image to a third of the screen width with integer maths. For
                        // example, on a 1080 px wide screen width becomes 360.
                        width = width / 3;
                        // Keeps the aspect ratio: an 800x600 bitmap gives 360 * 600 / 800 = 270 px
                        // high.
                        height = width * bitmap.getHeight() / bitmap.getWidth();
                        Drawable drawable = new BitmapDrawable(bitmap);
                        // Adds the bitmap for level range 1..1, and setLevel(1) below selects it.
                        // Until then the drawable shows nothing.
                        levelDrawable.addLevel(1, 1, drawable);
                        levelDrawable.setBounds(0, 0, width, height);
                        levelDrawable.setLevel(1);
                        textView.invalidate();
                        // Setting the same text again makes the TextView lay out its spans again,
                        // so the new bounds take effect.
                        textView.setText(textView.getText());
                    }
                }
            });

            return levelDrawable;
        }
    }

    /**
     * 对应布局文件
     */
    @Override
    public int getLayoutId2() {
        return R.layout.fragment_workstatus_response2;
    }

    /**
     * 获取标题
     */
    @Override
    public String getTitle() {
        // Page title is the post's group name, or null when no post was passed in.
        if (inviteAnswer != null) {
            return inviteAnswer.getGroupName();
        }
        return null;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Order matters: initWorkViews fills supportCount and the header before initViewPager
        // creates the tab categories that carry that count.
        initWorkViews();
        initViewPager();
        super.initData();
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {

        // Every listener registered in initWorkViews and initViewPager is this fragment, so each
        // button is handled by its view id here.
        switch (v.getId()) {
            case R.id.tv_backreturn:
                finishActivity();
                break;
            case R.id.ll_teamwork:
                //团队中心
                long userId = ISATApplication.getLoginUserId();
                long orgId=ISATApplication.getDoctorDetail().orgId;
                // Requests the login user's groups in the doctor's organisation. The answer
                // arrives as TeamWork1Event and is handled in the last onEvent method.
                presenter.loadGroupList(userId,orgId);
                break;
            case R.id.iv_share:
                //分享
                if (this.inviteAnswer == null) {
                    return;
                }
                new ShareDialogConId(106, getActivity(),
                        "\u6709\u4e00\u7bc7\u597d\u7684\u5e16\u5b50\u5206\u4eab\u7ed9\u4f60", WebUrls.truncateSummary(inviteAnswer.getDescdata()),
                        AppIconProvider.getIcon(), WebUrls.getTopicUrl(
                        Long.valueOf(inviteAnswer.getGroupid()), Long.valueOf(inviteAnswer.getConId())),true).showAtBottom();
                break;
            case R.id.tv_luck3:
                //表扬
                presenter.supportCommentAlt(Long.valueOf(inviteAnswer.getUserid()),Long.valueOf(inviteAnswer.getConId()), 0L);
                break;
            case R.id.iv_work_delete:
                //删除贴子
                DeleteOneOptionDialog dialog = new DeleteOneOptionDialog(getContext(), this);
                dialog.showAtBottom();

                break;
            case R.id.tv_left:
                // Opens the publish page for the same group, with the group id parsed to a long.
                Bundle bundle = new Bundle();
                bundle.putLong("groupid", Long.valueOf(inviteAnswer.getGroupid()));
                Navigator.openCommonPageWithBundle(getContext(), PublishFragment.class.getName(), bundle);

                break;
            case R.id.tv_right:
                // Opens the contact picker with the post id and the login user id.
                Bundle bundle1 = new Bundle();
                bundle1.putLong("", Long.valueOf(inviteAnswer.getConId()));
                bundle1.putLong("userid", Long.valueOf(ISATApplication.getLoginUserId()));
                Navigator.openCommonPageWithBundle(getContext(), ContactPickerFragment.class.getName(), bundle1);
                break;
            case R.id.tv_menu1:
                // The loading indicator is dismissed in the WorkStatusLuckEvent handler when the
                // delete result arrives.
                showLoading();
                // A delete request is sent only when the post carries a user object.
                if (inviteAnswer.getUser() != null) {
                    if (String.valueOf(ISATApplication.getLoginUserId()).endsWith(inviteAnswer.getUserid())) {
                        //如果贴子属于自己的贴子,就直接删除贴子
                        presenter.deleteContentByMember(inviteAnswer.getConId(), String.valueOf(ISATApplication.getLoginUserId()));
                    } else {

                        if (inviteAnswer.getUser().getUserId() != null) {
                            presenter.deleteContentByMember(inviteAnswer.getConId(), String.valueOf(ISATApplication.getLoginUserId()));
                        }
                    }
                }
                break;
            case R.id.iv_bottom_share:
                //底部分享
                if (this.inviteAnswer == null) {
                    return;
                }
                new ShareDialogConId(106, getActivity(),
                        "\u6709\u4e00\u7bc7\u597d\u7684\u5e16\u5b50\u5206\u4eab\u7ed9\u4f60", WebUrls.truncateSummary(inviteAnswer.getDescdata()),
                        AppIconProvider.getIcon(), WebUrls.getTopicUrl(
                        Long.valueOf(inviteAnswer.getGroupid()), Long.valueOf(inviteAnswer.getConId())),true).showAtBottom();
                break;
            case R.id.tv_share:
                //列表分享
                if (this.inviteAnswer == null) {
                    return;
                }
                new ShareDialogConId(106, getActivity(),
                        "\u6709\u4e00\u7bc7\u597d\u7684\u5e16\u5b50\u5206\u4eab\u7ed9\u4f60", WebUrls.truncateSummary(inviteAnswer.getDescdata()),
                        AppIconProvider.getIcon(), WebUrls.getTopicUrl(
                        Long.valueOf(inviteAnswer.getGroupid()), Long.valueOf(inviteAnswer.getConId())),true).showAtBottom();
                break;
            case R.id.et_comment:
                // Tapping the comment field opens a full-width FeedbackDialog instead of typing in
                // place.
                showCommentDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化子控件
     */
    private void initWorkViews() {
        // Binds the header views from rootView, which must already be inflated when initData runs.
        avatarView = (RoundedImageView) rootView.findViewById(R.id.civ_photo);
        userNameView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        supportNumView = (TextView) rootView.findViewById(R.id.tv_luck);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        supportNumView1 = (TextView) rootView.findViewById(R.id.tv_luck1);
        supportNumView1.setOnClickListener(this);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_message_response);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
        teamworkName = (TextView) rootView.findViewById(R.id.tv_teamwork_name);
        teamworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_teamwork);
        teamworkLayout.setOnClickListener(this);
        questionTitle = (TextView) rootView.findViewById(R.id.tv_question_title);
        // The field named avatar holds the tv_luck3 support counter. Its click is the support case
        // in onClick, and its text is updated by WorkStatusLuck1Event.
        avatar = (TextView) rootView.findViewById(R.id.tv_luck3);
        avatar.setOnClickListener(this);
        doctorCommentCount = (TextView) rootView.findViewById(R.id.tv_look1);
        backButton = (TextView) rootView.findViewById(R.id.tv_backreturn);
        backButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The post's images scroll in a horizontal strip under the body.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        final ImageAdapter adapter = new ImageAdapter();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                // Only taps on a civ_photo inside an item open the viewer. The whole image list is
                // passed rather than the tapped position.
                if (v.getId() == R.id.civ_photo) {
                    Intent intent = new Intent(getContext(), DispatchImageActivity.class);
                    Bundle bundle = new Bundle();
                    inviteAnswer.getImgList();
                    // The list's runtime type must implement Serializable, or this cast throws
                    // ClassCastException.
                    bundle.putSerializable("list", (Serializable) inviteAnswer.getImgList());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        supportNumView.setOnClickListener(this);
        // When no post was supplied, the header views keep their layout defaults.
        if (inviteAnswer != null) {
            int defaultAvatar = AvatarResources.getDefaultAvatar(0, false);
            if (inviteAnswer.getUser() != null) {
                if (inviteAnswer.getUser().getIsDoctor() != null) {
                    // Avatar and name are filled in only for authors whose isDoctor value is the
                    // string "1". For other authors those two views keep their layout defaults.
                    if (inviteAnswer.getUser().getIsDoctor().equals("1")) {

                        if (inviteAnswer.getUser().getImgUrl() != null) {
                            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), avatarView,
                                    Uri.parse(inviteAnswer.getUser().getImgUrl()), true,
                                    defaultAvatar, defaultAvatar);
                        }
                        if (inviteAnswer.getUser().getUserName() != null) {
                            userNameView.setText(inviteAnswer.getUser().getUserName());
                        }
                    }
                }
            }
            // The body is parsed as HTML, with images from HtmlImageGetter and custom tags from
            // MyTagHandler. LinkMovementMethod makes its links clickable.
            contentView.setText(Html.fromHtml(inviteAnswer.getDescdata(), new HtmlImageGetter(contentView, getContext()), new MyTagHandler(getContext())));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            supportNumView.setText(String.valueOf(inviteAnswer.getSupportNum()));
            supportNumView1.setText(String.valueOf(inviteAnswer.getSupportNum()));
            commentCountView.setText(String.valueOf(inviteAnswer.getCommentNum()));
            String time = inviteAnswer.getTimeCreate();
            // The creation time must match this pattern. If parsing fails, the exception is only
            // printed and the time view keeps its previous text.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date strTime = new Date();
            try {
                strTime = s.parse(time);
                String strTime1 = TimeFormatUtils.formatTimeAgo(strTime);
                timeView.setText(TimeFormatUtils.formatTimeAgo(strTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The adapter is given the image list only when the list is non-empty.
            if (inviteAnswer.getImgList() != null && inviteAnswer.getImgList().size() > 0) {

                adapter.setSignList(inviteAnswer.getImgList());
            }
            if (inviteAnswer.getSupportNum() != null) {
                // Integer.valueOf throws NumberFormatException if the count string is not a plain
                // integer.
                supportCount = Integer.valueOf(inviteAnswer.getSupportNum());
            }
            teamworkName.setText(inviteAnswer.getGroupName());
            if (inviteAnswer.getTitle() != null) {
                questionTitle.setText(inviteAnswer.getTitle());
            }
            // A missing support count is shown as "0" rather than the text "null".
            if (inviteAnswer.getSupportNum() == null) {
                avatar.setText(0 + "" + "");
            } else {
                avatar.setText(inviteAnswer.getSupportNum() + "" + "");
            }
            // With no doctor comment count, the counter is hidden. Otherwise it is made visible
            // and shows the count.
            if (inviteAnswer.getDoctorCommentNum() == null) {
                doctorCommentCount.setText(0 + "" + "");
                doctorCommentCount.setVisibility(View.GONE);
            } else {
                doctorCommentCount.setVisibility(View.VISIBLE);
                doctorCommentCount.setText(inviteAnswer.getDoctorCommentNum() + "" + "");
            }

        }
    }


    private void initViewPager() {

        // Binds the bottom bar (comment field, share, delete, left and right buttons) and the
        // pager with its tab strip.
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        commentInput = (EditText) rootView.findViewById(R.id.et_comment);
        shareButton = (ImageView) rootView.findViewById(R.id.iv_bottom_share);
        deleteButton = (ImageView) rootView.findViewById(R.id.iv_work_delete);
        deleteButton.setOnClickListener(this);
        rightButton=(TextView)rootView.findViewById(R.id.tv_right);
        rightButton.setOnClickListener(this);
        leftButton=(TextView)rootView.findViewById(R.id.tv_left);
        leftButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        ImageView shareButton1 = (ImageView) rootView.findViewById(R.id.iv_share);
        shareButton1.setOnClickListener(this);
        // 32 dp converted to pixels for this screen's density.
        int padding = DensityUtil.dp2px(getContext(), 32f);
        List<Category> categories = new ArrayList<>();
        // The first tab's title formats the comment count into tv_total_response, or 0 when the
        // count is missing. Both categories carry the post id, group id and supportCount for their
        // child fragments.
        categories.add(Category.createCategory(inviteAnswer.getCommentNum() != null ? getResources().getString(R.string.tv_total_response, Integer.valueOf(inviteAnswer.getCommentNum())) :
                        getResources().getString(R.string.tv_total_response, 0),
                ISATApplication.getInstance().getString(R.string.tv_total_response), CommentFragment.class.getName(), Long.valueOf(inviteAnswer.getConId()), Long.valueOf(inviteAnswer.getGroupid()), supportCount));
        categories.add(Category.createCategory(ISATApplication.getInstance().getString(R.string.tv_only_doctor),
                ISATApplication.getInstance().getString(R.string.tv_only_doctor), CommentListFragment.class.getName(), Long.valueOf(inviteAnswer.getConId()), Long.valueOf(inviteAnswer.getGroupid()), supportCount));


        int width = DeviceUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), padding * 3 + 68);
        int tabWidth = width / 2;
        tabStrip.setTabWidth(padding);
        tabStrip.setTabPaddingLeftRight(18);
        // Child fragment manager, so the comment fragments are owned by this fragment.
        pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // A limit of 2 keeps both tab fragments alive when switching tabs, so neither is
        // recreated.
        viewPager.setOffscreenPageLimit(2);
        final AppBarLayout appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // Deferred with post() until the app bar has been laid out and its CoordinatorLayout
        // behavior is attached. Before that, getBehavior could still return null.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();

                // canDrag always returns true, so the app bar can be dragged to collapse or expand
                // from any scroll position.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
    }


    /**
     * Sticky subscriber on the main thread: the last posted Comment1Info is delivered as soon as
     * the fragment registers, possibly before the pager exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Comment1Info info) {

        // If the sticky event arrives before initViewPager, the tab strip is looked up here
        // directly from rootView.
        if (tabStrip == null) {
            if (rootView != null) {
                tabStrip = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
            }
        }

        if (rootView != null) {

            // Reaches the first tab's label, the first child of the strip's first child layout.
            TextView spaceLayout = (TextView) ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(0);

            // Replaces that label with the total followed by ")". For example, a total of 12 shows
            // "12)".
            spaceLayout.setText("" + info.total + ")");

        }

    }

    /**
     * 显示输入框dialog
     */
    public void showCommentDialog() {
        // The dialog receives the group id, post id and login user id, which it needs to post a
        // comment to this post.
        this.commentDialog = new FeedbackDialog(getContext(), Long.valueOf(inviteAnswer.getGroupid()), Long.valueOf(inviteAnswer.getConId()), ISATApplication.getLoginUserId());
        this.commentDialog.showFullWidth(getActivity());

    }

    /**
     * 创建presenter
     */
    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    /**
     * 生命周期创建时会自动调用的方法
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The post travels as a Parcelable under "list". With no arguments, inviteAnswer stays
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String userid = String.valueOf(ISATApplication.getLoginUserId());
            inviteAnswer = bundle.getParcelable("list");
            Log.v("1", "1");


        }
    }

    @Subscribe
    public void onEvent(WorkStatusLuckEvent event) {
        // Result of the delete request. 1000 dismisses the progress, posts InviteAnswerEvent(1002)
        // to other subscribers and closes this page.
        switch (event.eventType) {
            case 1000:
                // 成功
                dismissProgress();

                EventBus.getDefault().post(new InviteAnswerEvent(1002));
                finishActivity();
                break;
            // 1001 dismisses the progress and shows a toast, leaving the page open.
            case 1001:
                // 失败
                dismissProgress();
                ToastUtil.show(getActivity(), "");
                break;
        }

    }

    @Subscribe
    public void onEvent(WorkStatusLuck1Event event) {
        // Result of the support request. 1000 puts the returned count into the tv_luck3 counter
        // when data is present and posts InviteAnswerEvent(1002).
        switch (event.eventType) {
            case 1000:

                if (event.data != null) {
                    avatar.setText(event.data + "" + "");
                }

                EventBus.getDefault().post(new InviteAnswerEvent(1002));

                break;
            case 1001:
                showEventError(event);
                break;
        }

    }

    @Subscribe
    public void onEvent(TeamWork1Event event) {
        // The event bus is shared, so results from presenters of other screens are ignored.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // No groups shows the empty state. Otherwise each group whose name equals the
                // post's group name opens a GroupDetailFragment page, so duplicate names would
                // open more than one.
                if (event.data.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    String gname = inviteAnswer.getGroupName();
                    for (int i = 0; i < event.data.size(); i++) {
                        if ((event.data.get(i).getGname()).equals(gname)) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("list", event.data.get(i));
                            Navigator.openCommonPageWithBundle(getContext(), GroupDetailFragment.class.getName(), bundle);
                        }
                    }
                }
                break;
            // Failures are shown through showEventError, and no page is opened.
            case 1001:
                showEventError(event);
                break;
        }


    }
}
