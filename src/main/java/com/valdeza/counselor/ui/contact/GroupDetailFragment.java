/*
 * Shows one group's details and lets the user manage it: face image, name, notice, creation time,
 * members, do-not-disturb and pin-to-top switches, and an exit or disband button. The group id
 * comes from the "identify" argument; loadData asks the presenter for the detail, and the returned
 * GroupDetailEvent decides whether the user is the owner, finds the user's own relation, fills the
 * member grid and renders the group. Owner status controls which rows can be tapped, whether the
 * button disbands or exits, and how the screen reacts when a relation is removed. Later update,
 * add and delete events refresh the view, reload the detail or close the screen.
 */
package com.valdeza.counselor.ui.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.GroupDeleteEvent;
import com.valdeza.counselor.event.GroupDetailEvent;
import com.valdeza.counselor.event.GroupUpdateEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.event.RelationUpdateEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.model.entity.im.Relation;
import com.valdeza.counselor.model.entity.tim.GroupInfo;
import com.valdeza.counselor.ui.activity.GroupMemberChoseActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter.OnItemClickListener;
import com.valdeza.counselor.ui.adapter.GroupMemberAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment2.EvaluateDetailFragment;
import com.valdeza.counselor.ui.presenter.GroupPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.widget.switchbutton.SwitchButton;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;

import org.greenrobot.eventbus.Subscribe;

public class GroupDetailFragment extends BaseFragment<GroupPresenter> implements View.OnClickListener {
	RecyclerView recyclerMembers;

	UserInfoItem imageItem;
	ImageView faceImage;

	UserInfoItem groupNameItem;
	RelativeLayout noticeLayout;
	TextView noticeText;
	ImageView arrowImage;

	UserInfoItem timeItem;

	SwitchButton disturbSwitch;
	SwitchButton sortSwitch;

	TextView commitButton;

	GroupMemberAdapter memberAdapter;

	/**
	 * Read from the "identify" argument; used for loading the detail and for the message-receive
	 * settings.
	 */
	String groupId;

	/**
	 * Null until the first successful detail event; onClick and the update handler check it before
	 * using it.
	 */
	Group group;

	/**
	 * Set on each successful detail event by comparing the group owner with the logged-in user id.
	 */
	boolean isOwner = false;

	/**
	 * The logged-in user's own membership record, found by the presenter in the member list; may
	 * be null.
	 */
	Relation relation;

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_message_group;
	}

	@Override
	public GroupPresenter createPresenter() {
		return new GroupPresenter();
	}

	@Override
	public String getTitle() {
		return getString(R.string.group_message);
	}

	/**
	 * A true argument asks to confirm disbanding; false asks to confirm leaving.
	 */
	public void showExitDialog(boolean delete) {
		final CustomDialog dialog = new CustomDialog(getContext());
		dialog.show();
		dialog.setMessage(getString(delete ? R.string.confirm_delete_group : R.string.confirm_exit_group), null);
		dialog.setNegativeButton(getString(R.string.cancel), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delete) {
					// Disbanding is answered by a GroupDeleteEvent, which closes the screen on
					// success.
					presenter.deleteGroup(group.groupId);
				} else {
					// Leaving removes the logged-in user from the group; the RelationDelEvent that
					// follows closes the screen for a non-owner.
					presenter.removeMember(group.groupId, String.valueOf(ISATApplication.getLoginUserId()));
				}
			}
		});
	}

	@Override
	public void loadData() {
		presenter.loadGroupDetail(groupId);
	}

	@Override
	public void initData() {
		recyclerMembers = (RecyclerView) rootView.findViewById(R.id.recycle_members);
		// Members are laid out five per row.
		GridLayoutManager manager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
		recyclerMembers.setLayoutManager(manager);

		imageItem = (UserInfoItem) rootView.findViewById(R.id.item_img);
		faceImage = (ImageView) rootView.findViewById(R.id.iv_img);

		groupNameItem = (UserInfoItem) rootView.findViewById(R.id.item_group_name);
		noticeLayout = (RelativeLayout) rootView.findViewById(R.id.re_notice);
		noticeText = (TextView) rootView.findViewById(R.id.tv_notice);
		arrowImage = (ImageView) rootView.findViewById(R.id.iv_arrow);

		timeItem = (UserInfoItem) rootView.findViewById(R.id.item_time);

		commitButton = (TextView) rootView.findViewById(R.id.tv_commit);

		disturbSwitch = (SwitchButton) rootView.findViewById(R.id.sb_disturb);
		// Checked means messages arrive without notification; unchecked means they arrive with
		// notification.
		disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setMessageReceive(isChecked);
			}
		});
		sortSwitch = (SwitchButton) rootView.findViewById(R.id.sb_sort);
		// Stays disabled until a detail load finds the user's relation, because the listener below
		// needs relation.relId.
		sortSwitch.setEnabled(false);
		sortSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked sends 1 and unchecked sends 0 as the sort option for the user's own
				// relation.
				long sortopt = isChecked ? 1 : 0;
				presenter.updateRelation(sortopt, relation.relId, 1, null, null, null, null);
			}
		});
		// The switch starts checked only if the local group info already has this group set to
		// receive without notification.
		if (GroupInfo.getInstance().isInGroup(groupId)) {
			if (GroupInfo.getInstance().getMessageOpt(groupId) == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
				disturbSwitch.setChecked(true);
			}
		}

		memberAdapter = new GroupMemberAdapter();
		memberAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh, View v, int pos) {
				Relation relation = memberAdapter.getItem(pos);
				Bundle b = new Bundle();
				// Rows of type 1 and 2 are action cells, not people: type 1 opens a member picker,
				// type 2 opens the contact list.
				if (relation.type == 1) {
					// Groups of type 1 use the contact list picker, and every other group type
					// uses the member-choosing activity.
					if (group.groupType == 1) {
						b.putBoolean("chose", true);
						b.putLong("groupType", group.groupType);
						b.putString("groupId", group.groupId);
						Navigator.openCommonPageWithBundle(getContext(), ContactListFragment2.class.getName(), b);
					} else {
						Intent intent = new Intent(getContext(), GroupMemberChoseActivity.class);
						intent.putExtra("groupType", group.groupType);
						intent.putExtra("groupId", group.groupId);
						startActivity(intent);
					}
				} else if (relation.type == 2) {
					if (memberAdapter.getItemCount() == 0) return;
					b.putBoolean("chose", true);
					b.putLong("groupType", group.groupType);
					b.putString("groupId", group.groupId);
					// The current members are turned into friends and passed along, so the contact
					// list knows who is already in the group.
					b.putParcelableArrayList("list", presenter.getFriends(memberAdapter.getRelations()));

					Navigator.openCommonPageWithBundle(getContext(), ContactListFragment2.class.getName(), b);
				} else {
					// The account must be numeric text, or Long.valueOf throws before the profile
					// page opens.
					b.putLong("userId", Long.valueOf(relation.account));
					Navigator.openCommonPageWithBundle(getContext(), EvaluateDetailFragment.class.getName(), b);
				}
			}
		});
		recyclerMembers.setAdapter(memberAdapter);
		super.initData();
	}

	@Override
	public void onCreate(@Nullable Bundle b) {
		super.onCreate(b);
		Bundle bd = getArguments();
		if (bd != null) {
			groupId = bd.getString("identify");
		}
	}

	private void setMessageReceive(boolean isChecked) {
		TIMGroupReceiveMessageOpt opt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;
		if (isChecked) {
			opt = TIMGroupReceiveMessageOpt.ReceiveNotNotify;
		}
		// Changes the receive option on the messaging server for this group id.
		TIMGroupManager.getInstance().modifyReceiveMessageOpt(groupId, opt, new TIMCallBack() {
			@Override
			public void onError(int i, String s) {
			}

			@Override
			public void onSuccess() {
			}
		});
	}

	private void showGroupInfo(Group group) {
		// Kept so onClick, the exit dialog and later update events can use the group shown.
		this.group = group;
		ImageLoaderProvider.getInstance().display(getContext(), faceImage,
				Uri.parse(group.getFaceUrl()), true, true, R.color.white, R.color.white);
		// Arrows, tap listeners and the disband wording depend on isOwner, so it must be set
		// before this method runs.
		imageItem.setHasArrow(isOwner);
		groupNameItem.setValue(group.groupName);
		groupNameItem.setHasArrow(isOwner);
		arrowImage.setVisibility(isOwner ? View.VISIBLE : View.INVISIBLE);

		noticeText.setText(group.notice);
		// An empty or null notice hides the text view completely.
		noticeText.setVisibility(TextUtils.isEmpty(group.notice) ? View.GONE : View.VISIBLE);

		// The creation time text is parsed into a calendar, and its millisecond value is formatted
		// as a date for display.
		long timestamp = DateUtils.parseDateTimeCalendar(group.timeCreate).getTimeInMillis();
		timeItem.setValue(DateUtils.formatDate(timestamp));

		commitButton.setOnClickListener(this);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceImage.getLayoutParams();
		// Only the owner gets listeners on the image, name and notice rows; for other users those
		// rows stay passive.
		if (isOwner) {
			imageItem.setOnClickListener(this);
			groupNameItem.setOnClickListener(this);
			noticeLayout.setOnClickListener(this);
			commitButton.setText(R.string.disband_group);
		} else {
			commitButton.setText(R.string.exit_group);
			// Non-owners see no arrow on the image row, so the face image gets a 16dp right margin
			// to take its place.
			params.rightMargin = DensityUtil.dp2px(getContext(), 16);
		}
		// Pinning is possible only when the user's own relation was found; its checked state
		// follows sortTop equal to 1.
		sortSwitch.setEnabled(relation != null);
		if (relation != null) {
			sortSwitch.setChecked(relation.sortTop == 1);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps before the first detail load arrive with no group to edit and are ignored.
		if (group == null) return;
		Bundle b = new Bundle();
		// Every destination gets the current group; the update page also gets type 1 for the name
		// and 2 for the notice.
		b.putParcelable("group", group);
		switch (v.getId()) {
			case R.id.item_img: //群头像
				Navigator.openCommonPageWithBundle(getContext(), GroupAddFragment.class.getName(), b);
				break;
			case R.id.item_group_name: //群名称
				b.putInt("type", 1);
				Navigator.openCommonPageWithBundle(getContext(), GroupUpdateFragment.class.getName(), b);
				break;
			case R.id.re_notice:
				b.putInt("type", 2);
				Navigator.openCommonPageWithBundle(getContext(), GroupUpdateFragment.class.getName(), b);
				break;
			case R.id.tv_commit: //退出(解散)群组
				showExitDialog(isOwner);
				break;
		}
	}

	@Subscribe
	public void onEvent(GroupDetailEvent event) {
		// Only this fragment's own detail request is handled here.
		if (event.presenter != presenter) return;
		switch (event.eventType) {
			case 1000:
				Group data = event.imGroupObj;
				isOwner = data.owner.equals(String.valueOf(ISATApplication.getLoginUserId()));
				// The owner flag and the user's relation are set before the members and the group
				// are rendered, because both steps read them.
				relation = presenter.findSelfRelation(event.dataList);
				memberAdapter.updateRelations(isOwner, event.dataList);
				showGroupInfo(data);
				break;
			case 1001:
				showEventError(event);
				// A failed detail load shows the error and then closes the screen.
				finishActivity();
				break;
		}
	}

	@Subscribe
	public void onEvent(GroupDeleteEvent event) {
		if (event.presenter != presenter) return;
		switch (event.eventType) {
			case 1000:
				finishActivity();
				break;
			case 1001:
				showEventError(event);
				break;
		}
	}

	@Subscribe
	public void onEvent(RelationUpdateEvent event) {
		if (event.presenter != presenter) return;
		switch (event.eventType) {
			case 1000:
				// A successful sort change needs no further work, because the switch already shows
				// the new state.
				break;
			case 1001:
				showEventError(event);
				break;
		}
	}

	@Subscribe
	public void onEvent(GroupUpdateEvent event) {
		if (event.eventType != 1000) return;
		if (group == null) return;
		if (event.imGroupObj == null) return;
		// Only an update to the group on screen is applied; it is redrawn with the current owner
		// flag and relation.
		if (group.groupId.equals(event.imGroupObj.groupId)) {
			showGroupInfo(event.imGroupObj);
		}
	}

	@Subscribe
	public void onEvent(RelationAddEvent event) {
		if (event.eventType != 1000) return;
		// A member added from any screen causes a full detail reload.
		loadData();
	}

	@Subscribe
	public void onEvent(RelationDelEvent event) {
		if (event.eventType != 1000) return;
		// The owner reloads to show the smaller member list, while a non-owner closes the screen,
		// as happens after they leave.
		if (isOwner) {
			loadData();
		} else {
			finishActivity();
		}
	}
}
