/*
 * Shows a paged comment list for the category passed in the arguments and lets the user report,
 * support, reply to or delete comments. Refresh and load-more both go through loadComments, and
 * the shared refreshing flag decides whether the next CommentEvent of type 1000 replaces or
 * extends the list. The delete dialogs get this fragment as their click listener, so their buttons
 * land in onClick. That method sends presenter.deleteComment for the item stored just before the
 * dialog was shown. A WorkStatusLuck3Event of type 1000 posts a sticky CommentEvent(1002), which
 * this fragment also receives and answers with a reload.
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
import com.valdeza.counselor.event.WorkStatusLuck3Event;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.EvluateInfo;
import com.valdeza.counselor.model.entity.work.CommentList;
import com.valdeza.counselor.model.entity.work.InviteChildrenList;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.WrapContentLinearLayoutManager;
import com.valdeza.counselor.ui.widget.dialog.CommentDialog;
import com.valdeza.counselor.ui.widget.dialog.DeleteOneOptionDialog;
import com.valdeza.counselor.ui.widget.dialog.DeleteTwoOptionsDialog;
import com.valdeza.counselor.ui.widget.dialog.ReplyDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener,CommentListAdapter.OnChildDeleteListener
, CommentDialog.CommentActionListener{

	CommonSwipeRefreshLayout refreshLayout;
	/**
	 * Starts true so the first response replaces the list; the refresh and load-more listeners set
	 * it before each request, and onEvent(CommentEvent) reads it.
	 */
	boolean refreshing = true;
	/**
	 * Page number sent with the next request; each type-1000 response increments it, after
	 * resetting it to 1 when refreshing.
	 */
	private long page = 1;
	/**
	 * Accumulated rows across pages; the same list is handed to the adapter on every non-empty
	 * page.
	 */
	private ArrayList<CommentList> comments = new ArrayList<>();
	CommentListAdapter commentAdapter;
	LoadMoreAdapter loadMoreAdapter;
	Category category;
	long categoryId;
	ReplyDialog reportDialog;
	int luckCount;
	TextView luckView;
	EditText commentEdit;
	/**
	 * Child row chosen in onChildDelete, read when the one-option dialog's tv_menu1 button is
	 * clicked.
	 */
	InviteChildrenList inviteItem;
	/**
	 * Comment chosen in onDeleteComment, read when the two-option dialog's tv_evluate_delete
	 * button is clicked.
	 */
	CommentList commentItem;
	/**
	 * Kept so a type-1000 WorkStatusLuck3Event can dismiss the open reply dialog.
	 */
	CommentDialog replyDialog;

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_comment;
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * The request is asynchronous; the result comes back as a CommentEvent tagged with this
	 * presenter.
	 */
	private void loadComments(){
		long userId = ISATApplication.getLoginUserId();
		// Sends the current refreshing flag, the category id, the fixed value 1 and the page
		// counter.
		presenter.loadComments(refreshing,categoryId,1,page);
	}

	/**
	 * Needs rootView to be inflated, so it runs from initData before super.initData; it also needs
	 * luckCount from onCreate.
	 */
	private void initViews(){
		refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
		luckView = (TextView) rootView.findViewById(R.id.tv_luck1);
		luckView.setOnClickListener(this);
		luckView.setText(String.valueOf(luckCount));
		commentEdit = (EditText) rootView.findViewById(R.id.et_comment);
		commentEdit.setOnClickListener(this);

		commentAdapter = new CommentListAdapter(getContext(), this);
		// The wrapper may add header rows, so adapter positions must be shifted by getHeaderCount
		// before indexing commentAdapter.
		loadMoreAdapter = new LoadMoreAdapter(commentAdapter, refreshLayout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshing = true;
				loadComments();
			}
		});
		refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				refreshing = false;
				loadComments();
			}
		});
		refreshLayout.setAdapter(loadMoreAdapter);
		// Stays off until a response leaves at least one row in the list.
		refreshLayout.disableLoadMore();
		commentAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
				// Example: with one header row, a click at wrapper position 3 reads item index 2.
				final CommentList item = commentAdapter.getItem(position - loadMoreAdapter.getHeaderCount());
				if (view.getId() == R.id.tv_evulate) {//举报
				   showReportDialog(item);
				} else if (view.getId() == R.id.tv_luck) { //点赞
					presenter.supportComment(item.getUserid(),item.getConId(),item.getCmmentId());
				} else if (view.getId() == R.id.ll_evluate) {
					showReplyDialog(item);
				}else if (view.getId() == R.id.tv_include_main) {
					com.valdeza.counselor.util.Navigator.openDoctorPage(getContext(),Long.valueOf(item.getUserid()));
			}
		}
		});
	}

	@Override
	public void onMainTagClick(CommentList item) {
		if (item != null) {
			Navigator.openDoctorPage(getContext(), Long.valueOf(item.getUserid()));
		}
	}

	public void showReplyDialog(CommentList item) {
		replyDialog = new CommentDialog(getContext(), item, this);
		replyDialog.showAtBottom();
	}
	/**
	 * Builds a fresh report dialog from the item's user, content and comment ids plus its text,
	 * replacing any earlier reference.
	 */
	public void showReportDialog(CommentList item){
		reportDialog = new ReplyDialog(getContext(),item.getUserid(),item.getConId(),item.getCmmentId(),item.getDescdata());
		reportDialog.showFullWidth(getActivity());

	}

	/**
	 * Also receives clicks from the delete dialogs; a click on et_comment is deliberately a no-op.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.et_comment) {
		} else if (id == R.id.tv_evluate_delete) {
			if (commentItem != null) {

				// The user id sent is the login id when its decimal text ends with the item's user
				// id text, otherwise the item's own id; for example, login 57 and item 57 send
				// "57".
				if (String.valueOf(ISATApplication.getLoginUserId()).endsWith(String.valueOf(commentItem.getUserid()))){
					presenter.deleteComment(String.valueOf(commentItem.getCmmentId()),String.valueOf(ISATApplication.getLoginUserId()));
				}else {
					presenter.deleteComment(String.valueOf(commentItem.getCmmentId()),String.valueOf(commentItem.getUserid()));
				}

			}
		}else if (id == R.id.tv_menu1) {
			showLoading();
			// Same user-id rule as the comment branch, applied to the child row chosen in
			// onChildDelete.
			if (inviteItem != null) {
				if (String.valueOf(ISATApplication.getLoginUserId()).endsWith(String.valueOf(inviteItem.getUserid()))) {
					presenter.deleteComment(String.valueOf(inviteItem.getCmmentId()), String.valueOf(ISATApplication.getLoginUserId()));
				} else {
					presenter.deleteComment(String.valueOf(inviteItem.getCmmentId()), String.valueOf(inviteItem.getUserid()));
				}
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			category = bundle.getParcelable("category");
			categoryId = category.getId();
			long groupid = category.groupid;
			long userId = ISATApplication.getLoginUserId();
			// Stored here and shown by initViews, which runs later in the fragment lifecycle.
			luckCount = category.num ;
		}
	}

	@Override
	public void loadData() {
		refreshing = true;
		pageStateLayout.showLoading();
		loadComments();
	}

	/**
	 * Sticky, so a Feedback1Event posted before registration is still delivered; it always reloads
	 * in refresh mode.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(Feedback1Event event) {
		refreshing = true;
		loadComments();
	}

	@Override
	public void initData() {
		initViews();
		super.initData();
	}

	@Override
	public void onChildDelete(int position, InviteChildrenList childrenList) {
		showInviteDialog(childrenList);

	}

	@Override
	public CounselorRequestPresenter createPresenter() {
		return new CounselorRequestPresenter();
	}

	private void showInviteDialog(InviteChildrenList childrenList) {
		inviteItem = childrenList;
		DeleteOneOptionDialog dialog = new DeleteOneOptionDialog(getContext(),this,"2");
		dialog.showAtBottom();
	}

	@Subscribe
	public void onEvent(final CommentEvent event) {
		if (event.eventType == 1002){
			refreshing = true;
			loadComments();
		}

		if (event.presenter != presenter) {
			return;
		}
		// Stops the swipe spinner for every response of this presenter, success or error.
		refreshLayout.setRefreshing(false);

		switch (event.eventType) {
			case 1000:
				pageStateLayout.showContent();
				List<CommentList> comments = event.data.getList();
				// Refresh empties the list and sets page to 1, and the increment below makes it 2;
				// a load-more at page 2 leaves 3.
				if (refreshing){
					this.comments.clear();
					page = 1;
				}
				page ++;
				// An empty or null page leaves the adapter's list untouched.
				if (comments != null && comments.size() > 0){
					this.comments.addAll(comments);
					commentAdapter.setSignList(this.comments);
				}

				// The empty state depends on the accumulated list, so an empty load-more page
				// after earlier rows keeps load-more enabled.
				if(this.comments.size() == 0){
					pageStateLayout.showEmpty();
					refreshLayout.disableLoadMore();
				} else {
					refreshLayout.enableLoadMore();
				}

				// Posted after every successful load, even when the page was empty.
				EventBus.getDefault().post(new TeamWorkEvent(1002));

				break;
			case 1001:
				showEventError(event);
				break;
		}

	}


	@Override
	public void onDeleteComment(CommentList item) {
		commentItem = item;
		DeleteTwoOptionsDialog dialog = new DeleteTwoOptionsDialog(getContext(),this,"2");
		dialog.showAtBottom();

	}

	@Override
	public void refreshComment(CommentList item, boolean refresh) {
		loadComments();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(EvluateInfo event) {

		// Replaces the count text set from luckCount in initViews with the event's num.
		luckView.setText(String.valueOf(event.num));
	}

	@Subscribe
	public void onEvent(final WorkStatusLuck3Event event) {

		switch (event.eventType) {

			case 1000:
				dismissProgress();
				// Sticky posts make the type-1002 events reach subscribers that register later;
				// this fragment reloads on its own CommentEvent(1002).
				EventBus.getDefault().postSticky(new CommentEvent(1002));
				EventBus.getDefault().postSticky(new InviteAnswerEvent(1002));
				if (replyDialog != null) {
					replyDialog.dismiss();
				}

				break;
			case 1001:
				showEventError(event);
				break;
		}
	}

}
