/*
 * Lists the comments of one category in a pull-to-refresh list with load-more, and lets the user
 * like, reply to, evaluate and delete them. The category comes from the fragment arguments.
 * requestComments asks the presenter for a page using the shared refreshing flag and pageIndex.
 * The CommentEvent handler either replaces or extends the comments list and posts the total and
 * page to other screens over EventBus. Replies from other screens (feedback, like and delete
 * results) trigger reloads through the same path.
 */
package com.valdeza.counselor.ui.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.CommentEvent;
import com.valdeza.counselor.event.Feedback1Event;
import com.valdeza.counselor.event.InviteAnswerEvent;
import com.valdeza.counselor.event.TeamWorkEvent;
import com.valdeza.counselor.event.WorkStatusEvent;
import com.valdeza.counselor.event.WorkStatusLuck2Event;
import com.valdeza.counselor.event.WorkStatusLuck3Event;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.Comment1Info;
import com.valdeza.counselor.model.entity.sign.EvluateInfo;
import com.valdeza.counselor.model.entity.sign.EvluateInfo1;
import com.valdeza.counselor.model.entity.work.CommentList;
import com.valdeza.counselor.model.entity.work.InviteChildrenList;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.CommentListAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.WrapContentLinearLayoutManager;
import com.valdeza.counselor.ui.widget.dialog.CommentDialog;
import com.valdeza.counselor.ui.widget.dialog.DeleteOneOptionDialog;
import com.valdeza.counselor.ui.widget.dialog.DeleteTwoOptionsDialog;
import com.valdeza.counselor.ui.widget.dialog.ReplyDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 留言
 **/
public class CommentFragment extends BaseFragment<CounselorRequestPresenter>
        implements View.OnClickListener, CommentListAdapter.OnChildDeleteListener,
        CommentDialog.CommentActionListener {
    EditText commentEdit;

    CommonSwipeRefreshLayout refreshLayout;
    CommentListAdapter commentAdapter;
    LoadMoreAdapter loadMoreAdapter;
    /**
     * The comment last tapped in the list, used by the dialogs opened from that tap.
     */
    CommentList selectedComment;
    CommentDialog evaluateDialog;
    ReplyDialog replyDialog;
    Category category;

    long categoryId;

    TextView luckCountView;
    /**
     * Initial like count taken from the category; the EvluateInfo sticky event later overwrites
     * the displayed value.
     */
    int luckCount;
    List<CommentList> pageComments;

    /**
     * Page number for the next request. A refresh result resets it to 1 and then increments it, so
     * after the first page arrives a load-more asks for page 2.
     */
    private long pageIndex = 1;
    /**
     * True makes the next result replace the list; load-more sets it false so the result is
     * appended.
     */
    boolean refreshing = true;
    /**
     * Set by refreshComment from the dialog's feedback flag; controls whether each page result is
     * also posted as EvluateInfo1.
     */
    boolean showEvaluate = true;

    /**
     * Accumulated rows across pages; the adapter is given this list.
     */
    private ArrayList<CommentList> comments = new ArrayList<>();
    /**
     * Child item waiting for the one-option delete dialog to be confirmed.
     */
    InviteChildrenList inviteItem;
    /**
     * Comment waiting for the two-option delete dialog to be confirmed.
     */
    CommentList pendingDelete;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Without arguments, category stays null and categoryId stays 0.
        if (bundle != null) {
            // When arguments exist they must hold a "category" parcelable, or the next line throws
            // a NullPointerException.
            category = bundle.getParcelable("category");
            categoryId = category.getId();
            long groupid = category.groupid;

            ISATApplication.getLoginUserId();
            luckCount = category.num ;
        }
    }

    @Subscribe
    public void onEvent(CommentEvent event) {
        // A 1002 event, such as the one this fragment posts after a delete, reloads the first page
        // whichever presenter sent it; only events from this fragment's own presenter go on to the
        // result handling below.
        if (event.eventType == 1002) {
            refreshing = true;
            requestComments();
        }
        if (event.presenter != presenter) return;
        // The refresh spinner stops for both success and error.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                pageStateLayout.showContent();
                pageComments = event.data.getList();
                // Example: after two load-mores pageIndex is 4; a refresh result clears the list,
                // sets 1, then increments to 2.
                if (refreshing) {
                    comments.clear();
                    pageIndex = 1;
                }
                // pageIndex advances even when the page is null or empty.
                pageIndex++;
                if (pageComments != null && pageComments.size() > 0) {
                    comments.addAll(pageComments);
                    commentAdapter.setSignList(comments);
                }
                // An empty list shows the empty state and turns load-more off; any rows turn it
                // back on.
                if (comments.size() == 0) {
                    pageStateLayout.showEmpty();
                    refreshLayout.disableLoadMore();
                } else {
                    refreshLayout.enableLoadMore();
                }
                Comment1Info signBusinessInfo1 = new Comment1Info();
                signBusinessInfo1.total = event.data.getTotal();
                // Posted sticky so a subscriber registered later still receives the latest total.
                EventBus.getDefault().postSticky(signBusinessInfo1);
                if (showEvaluate) {
                    EvluateInfo1 signBusinessInfo2 = new EvluateInfo1();
                    // Only the page just received is sent, not the accumulated list.
                    signBusinessInfo2.setList(pageComments);
                    EventBus.getDefault().postSticky(signBusinessInfo2);
                }
                // Tells other screens that comment data changed.
                EventBus.getDefault().postSticky(new WorkStatusEvent(1002));
                EventBus.getDefault().post(new TeamWorkEvent(1002));
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_comment;
    }

    @Override
    public void loadData() {
        // The first load always replaces the list and shows the loading state until the
        // CommentEvent arrives.
        refreshing = true;
        pageStateLayout.showLoading();
        requestComments();
    }

    @Override
    public void initData() {
        initViews();
        super.initData();
    }


    private void requestComments() {
        ISATApplication.getLoginUserId();
        // The 0 argument is passed unchanged on every call; results arrive as CommentEvent.
        presenter.loadComments(refreshing, categoryId, 0, pageIndex);
    }

    private void initViews() {
        commentEdit = (EditText) rootView.findViewById(R.id.et_comment);
        commentEdit.setOnClickListener(this);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The layout manager and adapter are set through the refresh layout, which owns the list.
        refreshLayout.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        luckCountView = (TextView) rootView.findViewById(R.id.tv_luck1);
        luckCountView.setOnClickListener(this);
        luckCountView.setText(String.valueOf(luckCount));
        commentAdapter = new CommentListAdapter(getContext(), this);
        // The load-more wrapper adds header rows, so click positions must be shifted back (see the
        // item click handler).
        loadMoreAdapter = new LoadMoreAdapter(commentAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                requestComments();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                requestComments();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        // Load-more starts off and is enabled only after a non-empty result.
        refreshLayout.disableLoadMore();
        commentAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, final int position) {
                // Converts the wrapper's position to the inner adapter's index; with one header,
                // position 3 is item 2.
                selectedComment = commentAdapter.getItem(position - loadMoreAdapter.getHeaderCount());
                if (view.getId() == R.id.tv_evulate) {
                    showReplyDialog(selectedComment);
                } else if (view.getId() == R.id.tv_luck) {
                    // Likes the tapped comment using its author id, conversation id and comment
                    // id.
                    presenter.supportComment(selectedComment.getUserid(), selectedComment.getConId(), selectedComment.getCmmentId());
                } else if (view.getId() == R.id.ll_evluate) {
                    showEvaluateDialog(selectedComment);
                } else if (view.getId() == R.id.tv_include_main) {
                    Navigator.openDoctorPage(getContext(), Long.valueOf(selectedComment.getUserid()));
                } else if (view.getId() == R.id.iv_delete) {
                    // The comment is remembered here because the confirmation arrives later as a
                    // click in onClick.
                    pendingDelete = selectedComment;
                    showActionDialog();
                }
            }
        });
    }

    /**
     * Sticky on the main thread, so a Feedback1Event posted before registration still triggers one
     * reload from the first page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Feedback1Event event) {
        refreshing = true;
        requestComments();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EvluateInfo event) {
        // Replaces the count set from the category in initViews.
        luckCountView.setText(String.valueOf(event.num));
    }

    public void showEvaluateDialog(CommentList session) {
        evaluateDialog = new CommentDialog(getContext(), session, this);
        evaluateDialog.showAtBottom();
    }

    public void showReplyDialog(CommentList session) {
        // The reply dialog gets the login user id as a Long along with the comment's conversation
        // id, comment id and text.
        replyDialog = new ReplyDialog(getContext(), Long.valueOf(ISATApplication.getLoginUserId()), session.getConId(), session.getCmmentId(), session.getDescdata());
        replyDialog.showFullWidth(getActivity());
    }

    private void showActionDialog() {
        // The fragment is handed to the dialog as its listener; the delete cases in onClick act on
        // pendingDelete.
        new DeleteTwoOptionsDialog(getContext(), CommentFragment.this, "2").showAtBottom();
    }

    private void showInviteDialog(InviteChildrenList item) {
        inviteItem = item;
        // Same pattern as showActionDialog, but the tv_menu1 case in onClick acts on inviteItem.
        new DeleteOneOptionDialog(getContext(), CommentFragment.this, "2").showAtBottom();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.et_comment:
                break;
            case R.id.tv_evluate_delete:
                if (pendingDelete != null) {
                    // When the login id's text ends with the author id's text, the login id is
                    // sent as the acting user; otherwise the author's id is sent.
                    if (String.valueOf(ISATApplication.getLoginUserId()).endsWith(String.valueOf(pendingDelete.getUserid()))) {
                        presenter.deleteComment(String.valueOf(pendingDelete.getCmmentId()), String.valueOf(ISATApplication.getLoginUserId()));
                    } else {
                        presenter.deleteComment(String.valueOf(pendingDelete.getCmmentId()), String.valueOf(pendingDelete.getUserid()));
                    }
                }
                break;
            case R.id.tv_menu1:
                // The loading state opened here is closed by dismissProgress on a successful
                // WorkStatusLuck3Event.
                showLoading();
                if (inviteItem != null) {
                    if (String.valueOf(ISATApplication.getLoginUserId()).endsWith(String.valueOf(inviteItem.getUserid()))) {
                        presenter.deleteComment(String.valueOf(inviteItem.getCmmentId()), String.valueOf(ISATApplication.getLoginUserId()));
                    } else {
                        presenter.deleteComment(String.valueOf(inviteItem.getCmmentId()), String.valueOf(inviteItem.getUserid()));
                    }
                }
                break;
        }
    }

    @Override
    public void onChildDelete(int position, InviteChildrenList item) {
        showInviteDialog(item);
    }

    @Override
    public void onMainTagClick(CommentList selectedComment) {
        if (selectedComment != null) {
            Navigator.openDoctorPage(getContext(), Long.valueOf(selectedComment.getUserid()));
        }
    }

    @Override
    public void onDeleteComment(CommentList comment) {
        pendingDelete = comment;
        new DeleteTwoOptionsDialog(getContext(), CommentFragment.this, "2").showAtBottom();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Override
    public void refreshComment(CommentList selectedComment, boolean isFeedback) {
        showEvaluate = isFeedback;
        refreshing = true;
        requestComments();
    }

    @Subscribe
    public void onEvent(WorkStatusLuck2Event event) {
        // Posts InviteAnswerEvent and requests again with whatever refreshing and pageIndex
        // currently hold, so after a load-more this fetches the next page instead of reloading.
        if (event.eventType == 1000) {
            EventBus.getDefault().postSticky(new InviteAnswerEvent(1002));
            requestComments();
        }
    }

    @Subscribe
    public void onEvent(WorkStatusLuck3Event event) {
        if (event.eventType == 1000) {
            dismissProgress();
            // The posted CommentEvent(1002) is received by this fragment's own handler, which
            // reloads the list; the evaluate dialog is then closed if one was opened.
            EventBus.getDefault().postSticky(new CommentEvent(1002));
            EventBus.getDefault().postSticky(new InviteAnswerEvent(1002));
            if (evaluateDialog != null) {
                evaluateDialog.dismiss();
            }
        }

    }
}
