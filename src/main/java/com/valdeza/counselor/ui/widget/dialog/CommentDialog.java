/*
 * Shows one comment with its replies, and lets the user post a reply, add a support to the
 * comment, or delete a reply. The dialog registers with EventBus in its constructor and
 * unregisters in onDismiss. While it is registered, a sticky EvluateInfo1 event can replace the
 * comment's reply list and rebind the views. Network calls go through ApiClient with this dialog
 * as the callback, so success arrives in postEvent, split by event type, and failure arrives in
 * notifyEvent. Deleting the whole comment, tapping the main tag and refreshing after a support are
 * handed to the CommentActionListener.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.CommentEvent;
import com.valdeza.counselor.event.Feedback1Event;
import com.valdeza.counselor.event.FeedbackEvent;
import com.valdeza.counselor.event.WorkStatusLuck2Event;
import com.valdeza.counselor.event.WorkStatusLuck3Event;
import com.valdeza.counselor.network.api.ApiClient;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.image.ImageLoader;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.sign.EvluateInfo1;
import com.valdeza.counselor.model.entity.work.CommentList;
import com.valdeza.counselor.model.entity.work.InviteChildrenList;
import com.valdeza.counselor.model.param.DeletedPush2Request;
import com.valdeza.counselor.model.param.Feedback2Request;
import com.valdeza.counselor.model.param.WorkStatusLuck1Request;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.EvluatePerson1Adapter;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.TimeFormatUtils;
import com.valdeza.lib.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDialog extends Dialog implements EventCallback,
		View.OnClickListener,DialogInterface.OnDismissListener{
	/**
	 * Kept for resource lookups and the layout manager, next to the getContext value the Dialog
	 * already holds.
	 */
	private final Context context;

	/**
	 * The reply picked in confirmDelete. onClick reads it once and then clears it.
	 */
	InviteChildrenList selectedChild;
	ImageView photoView;
	private TextView supportView;
	private TextView nameView;
	private TextView timeView;
	private TextView luckView;
	private TextView deptView;
	private TextView evalCountView;
	private TextView mainTagView;
	EditText replyInput;
	TextView publishButton;
	RecyclerView replyList;
	private TextView contentView;
	ImageView deleteButton;
	private ImageView closeButton;
	EvluatePerson1Adapter replyAdapter;
	LinearLayout progressLayout;
	/**
	 * Receives the delete, main-tag and refresh callbacks. It is called without a null check, so
	 * it must be non-null before any of those clicks or a support result.
	 */
	private CommentActionListener parentDialog;

	/**
	 * The comment on display. onEvent replaces its children list in place before rebinding.
	 */
	CommentList comment;

	public CommentDialog(Context context,CommentList comment,CommentActionListener parentDialog) {
		super(context, R.style.dialog_fullscreen);
		this.comment = comment;
		this.context = context;
		this.parentDialog = parentDialog;
		// Registration happens here, before show. Only onDismiss unregisters, so show and dismiss
		// this dialog as a pair.
		EventBus.getDefault().register(this);
	}

	/**
	 * Called from onCreate and again from onEvent. Each call repeats the view lookups, re-attaches
	 * listeners and builds a new reply adapter. Author-dependent views are filled only when
	 * getSysUserVO is non-null. The reply input, publish button and dismiss listener are set up in
	 * every case.
	 */
	private void bindComment(final CommentList comment) {
		if(comment.getSysUserVO() != null){
			nameView = (TextView) findViewById(R.id.tv_name);
			timeView = (TextView) findViewById(R.id.tv_time);
			luckView = (TextView) findViewById(R.id.tv_luck);
			deptView = (TextView) findViewById(R.id.tv_title_name);
			contentView = (TextView) findViewById(R.id.tv_content);
			photoView = (ImageView) findViewById(R.id.civ_photo);
			replyList = (RecyclerView) findViewById(R.id.recycler_view);
			deleteButton = (ImageView) findViewById(R.id.iv_delete);
			closeButton = (ImageView) findViewById(R.id.iv_close);
			supportView = (TextView) findViewById(R.id.tv_luck1);
			evalCountView = (TextView) findViewById(R.id.tv_evluate_num);
			mainTagView = (TextView) findViewById(R.id.tv_include_main);
			// findViewById returns null when the id is absent from the layout, so every view below
			// is null-checked before use.
			if (closeButton != null) {
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismiss();
					}
				});
			}

			if (supportView != null) {
				supportView.setText(comment.getSupportNum() + "赞同");
				supportView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addSupport(comment);
					}
				});
			}

			if (nameView != null) {
				nameView.setText(comment.getSysUserVO().getUserName());
			}

			if(mainTagView != null){
				mainTagView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						parentDialog.onMainTagClick(comment);
					}
				});
			}

			final String commentTime = comment.getTimeCreate();
			if (timeView != null) {
				// A time string that does not match this pattern throws ParseException. The stack
				// trace is printed and the time view keeps its previous text.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date currentDate = new Date();

				try {
					Date date = format.parse(commentTime);
					TimeFormatUtils.formatTimeAgo(date);
					timeView.setText(TimeFormatUtils.formatTimeAgo(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			if(String.valueOf(comment.getSysUserVO().getIsDoctor()) != null){
				// An isDoctor of 1 gives the primary-colour name and a visible main tag. Any other
				// value gives the clr_040 colour and hides the tag.
				if(comment.getSysUserVO().getIsDoctor() == 1){
					if (nameView != null) {
						nameView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
					}
					if (mainTagView != null) {
						mainTagView.setVisibility(View.VISIBLE);
					}
				}else{
					if (nameView != null) {
						nameView.setTextColor(context.getResources().getColor(R.color.clr_040));
					}
					if (mainTagView != null) {
						mainTagView.setVisibility(View.GONE);
					}
				}
			}

			if(luckView != null){
				luckView.setText(comment.getSupportNum() + "赞同");
			}
			if(deleteButton != null){
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						parentDialog.onDeleteComment(comment);
					}
				});
			}

			if (comment.getSysUserVO().getDeptName() != null){
				if(deptView != null){
					deptView.setText(String.valueOf(comment.getSysUserVO().getDeptName()));
				}
			}

			if(contentView != null){
				contentView.setText(String.valueOf(comment.getDescdata()));
			}

			String url = comment.getSysUserVO().getImgUrl();

			// Used as both the placeholder and the error image. When the URL is null no load
			// happens and the view keeps the avatar set in the layout.
			final int defaultAvatar = AvatarResources.getDefaultAvatar(
					0, false);
			if (url != null && photoView != null) {
				ImageLoader provider = ImageLoaderProvider.getInstance();
				provider.display(ISATApplication.getInstance(), photoView,
						Uri.parse(url), true, defaultAvatar, defaultAvatar);
			}

			LinearLayoutManager manager = new LinearLayoutManager(context);
			if(replyList != null){

				manager.setOrientation(LinearLayoutManager.VERTICAL);
				replyList.setLayoutManager(manager);
				replyAdapter = new EvluatePerson1Adapter(context);
				replyList.setAdapter(replyAdapter);

				replyAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
						// Only taps on a row's delete icon act. The position indexes the comment's
						// children list, which is the same list handed to the adapter below, so
						// the indexes line up.
						if(view.getId() != R.id.iv_delete){
							return;
						}

						if(comment.getChildrenList() == null || comment.getChildrenList().size() <= 0){
							return;
						}

						InviteChildrenList child = comment.getChildrenList().get(position);
						confirmDelete(child);
					}
				});
			}

			// There are three cases. A non-empty list shows the replies and the count, so 3
			// replies gives "3" followed by the fixed suffix. An empty list hides both. A null
			// list hides the list here and the count in the block below.
			if(comment.getChildrenList() != null){
				if(comment.getChildrenList().size() > 0){
					replyAdapter.setSignList(comment.getChildrenList());
					if(replyList != null){
						replyList.setVisibility(View.VISIBLE);
					}
					if(evalCountView != null){
						evalCountView.setVisibility(View.VISIBLE);
						evalCountView.setText(comment.getChildrenList().size() + "条评论");
					}
				}else{
					if(replyList != null){
						replyList.setVisibility(View.GONE);
					}
					if(evalCountView != null){
						evalCountView.setVisibility(View.GONE);
					}
				}
			}else{
				if(replyList != null){
					replyList.setVisibility(View.GONE);
				}
			}
		}

		// Runs even without author info, so a null reply list always hides both views.
		if (comment.getChildrenList() == null){
			if(replyList != null){
				replyList.setVisibility(View.GONE);
			}
			if(evalCountView != null){
				evalCountView.setVisibility(View.GONE);
			}
		}

		// Looked up outside the author check, so replying still works when the author info is
		// null.
		progressLayout = (LinearLayout) findViewById(R.id.lin_progress);
		replyInput = (EditText) findViewById(R.id.et_review);
		publishButton = (TextView) findViewById(R.id.btn_publish);

		if (publishButton != null) {
			publishButton.setOnClickListener(this);
		}

		if (replyInput != null) {
			replyInput.setHint(R.string.write_comment);
		}

		// The dismiss listener is this dialog itself, and it is what unregisters from EventBus.
		// Setting another dismiss listener would replace it and skip the unregister.
		setOnDismissListener(this);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * The reply uses the comment's conId, the comment id as parentId, the comment's userid and the
	 * typed text. The outcome arrives as FeedbackEvent or through notifyEvent.
	 */
	private void submitComment() {
		if (comment != null) {
			Feedback2Request request = new Feedback2Request();
			request.conId = comment.getConId();
			request.parentId = comment.getCmmentId();
			request.userid = comment.getUserid();
			request.descdata = replyInput.getText().toString();
			ApiClient.getInstance().requestCommunity("addComment",request, FeedbackEvent.class, this);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == publishButton) {
			// Only a zero-length input is refused. Whitespace-only text still passes and gets
			// sent.
			if (TextUtils.isEmpty(replyInput.getText().toString())) {
				Toast.makeText(getContext(), "请输入评论!", Toast.LENGTH_SHORT).show();
			} else {
				// The progress indicator is shown before submitting and hidden again only in
				// postEvent for FeedbackEvent. An error leaves it visible.
				progressLayout.setVisibility(View.VISIBLE);
				submitComment();
			}
		} else if(selectedChild != null){
			// Every other click that reaches this listener is the confirmation dialog created in
			// confirmDelete, and selectedChild is the reply picked there.
			DeletedPush2Request request = new DeletedPush2Request();

			// endsWith compares the string forms, so a login id of 1234 matches a reply userid of
			// 34. Either branch sends the reply's userid and comment id, and the result arrives as
			// WorkStatusLuck3Event.
			if(String.valueOf(ISATApplication.getLoginUserId()).endsWith(String.valueOf(selectedChild.getUserid()))){
				request.setUserid(String.valueOf(selectedChild.getUserid()));
				request.setCmmentId(String.valueOf(selectedChild.getCmmentId()));
				ApiClient.getInstance().requestCommunity("deleteBbsComment", request, WorkStatusLuck3Event.class, this);
			}else {
				request.setUserid(String.valueOf(selectedChild.getUserid()));
				request.setCmmentId(String.valueOf(selectedChild.getCmmentId()));
				ApiClient.getInstance().requestCommunity("deleteBbsComment", request, WorkStatusLuck3Event.class, this);

			}
			// Cleared so a later click without a fresh confirmDelete sends nothing.
			selectedChild = null;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before bindComment, because every findViewById there looks
		// in this layout.
		setContentView(R.layout.dialog_evluate);
		Window window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bindComment(comment);
		initDefaults();

	}

	private void initDefaults() {
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Because the subscription is sticky, the last posted EvluateInfo1 is delivered as soon as the
	 * constructor registers, as well as on later posts. Entries are matched to the shown comment
	 * by comparing getCmmentId with ==. A match copies that entry's children into the comment and
	 * rebinds.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(EvluateInfo1 list) {
		if(list.getList() != null && list.getList() != null && list.getList().size() > 0){
			if(comment == null){
				return;
			}

			for(int i = 0;i < list.getList().size();i++){
				if(list.getList().get(i).getCmmentId() == comment.getCmmentId()){
					comment.setChildrenList(list.getList().get(i).getChildrenList());
					bindComment(comment);;
				}
			}
		}

	}

	/**
	 * Gravity and the window animation must be set before show for the dialog to slide in at the
	 * bottom.
	 */
	public void showAtBottom() {
		// 支持从底部弹出
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.animBottom);
		show();
	}

	@Override
	public void postEvent(BaseEvent event) {
		// A reply deletion posts CommentEvent(1002) for other subscribers. A published reply posts
		// Feedback1Event, clears the input, hides the progress layout, shows a toast and closes
		// the dialog. A support result with non-null data shows the new count and asks the
		// listener to refresh without clearing; null data is ignored.
		if(event instanceof WorkStatusLuck3Event){
			EventBus.getDefault().post(new CommentEvent(1002));
		}else if(event instanceof FeedbackEvent){
			EventBus.getDefault().post(new Feedback1Event());
			replyInput.setText("");
			progressLayout.setVisibility(View.GONE);
			ToastUtil.show(ISATApplication.getInstance(), R.string.publish_success);
			dismiss();
		}else if(event instanceof WorkStatusLuck2Event){
			WorkStatusLuck2Event d = (WorkStatusLuck2Event) event;
			if(d.data != null){
				supportView.setText(d.data + "赞同");
				parentDialog.refreshComment(comment,false);
			}
		}
	}

	/**
	 * Implemented by the caller, which owns the surrounding list of comments.
	 */
	public interface CommentActionListener{
		void refreshComment(CommentList comment,boolean clearAll);

		void onDeleteComment(CommentList comment);

		void onMainTagClick(CommentList comment);
	}

	/**
	 * Each tap sends a new request built from the comment's user, comment and content ids as
	 * strings. The result arrives as WorkStatusLuck2Event.
	 */
	private void addSupport(CommentList commentList){
		WorkStatusLuck1Request addWorkStatusLuckRequest = new WorkStatusLuck1Request();
		addWorkStatusLuckRequest.setUserid(String.valueOf(commentList.getUserid()));
		addWorkStatusLuckRequest.setCommentId(String.valueOf(commentList.getCmmentId()));
		addWorkStatusLuckRequest.setConId(String.valueOf(commentList.getConId()));
		ApiClient.getInstance().requestCommunity("addSupport", addWorkStatusLuckRequest,
				WorkStatusLuck2Event.class, this);
	}

	@Override
	public void notifyEvent(BaseEvent event) {
		// Any failed request, whether reply, support or delete, ends here and shows a toast only.
		String errMgs = Navigator.errorMessageOf(ISATApplication.getInstance(), event);
		ToastUtil.show(getContext(), errMgs);
	}

	/**
	 * The choice is held in selectedChild. This dialog is passed to DeleteOneOptionDialog as its
	 * click listener, so the confirmation comes back through onClick.
	 */
	private void confirmDelete(InviteChildrenList child){
		selectedChild = child;
		new DeleteOneOptionDialog(getContext(), this, "2")
				.showAtBottom();
	}
}
