/*
 * Shows the doctor's chat conversation list on top of the EaseUI list fragment, and adds a
 * connection-error banner, a message-type picker and a delete context menu. initView registers the
 * fragment on EventBus and asks a new ConversationPresenter to load conversations. onEvent accepts
 * only events from that presenter: it rebuilds the conversations list from four fixed system ids
 * plus the presenter's data, merges the contact map and cache, and redraws. setUpView sends item
 * clicks to Chat1Activity, with extras looked up in conversations. onDestroy unregisters from
 * EventBus.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.valdeza.counselor.AppComponent;
import com.valdeza.counselor.R;
import com.valdeza.counselor.db.ContactCache;
import com.valdeza.counselor.db.InviteMessgeDao;
import com.valdeza.counselor.db.UserDao;
import com.valdeza.counselor.event.ConversationListEvent;
import com.valdeza.counselor.model.entity.tim.NomalConversation;
import com.valdeza.counselor.ui.activity.DoctorMainActivity;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.presenter.ConversationPresenter;
import com.valdeza.counselor.ui.widget.dialog.MessageTypeDialog;
import com.tencent.TIMConversation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class ChatConversationFragment extends EaseConversationListFragment implements View.OnClickListener{
	private TextView errorMessageView;
	/**
	 * Cleared and refilled on each 1000 event; the item click handler matches each entry's account
	 * against the clicked conversation id to pick extras.
	 */
	public List<NomalConversation> conversations = new LinkedList<>();
	ConversationPresenter presenter;
	ProgressDialog progressDialog;

	/**
	 * Does nothing when progressDialog is null or not showing, so it can run on every load result.
	 */
	public void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
	}
	@Override
	public void OnChange() {
		// The result is not returned here; it is handled in onEvent when a ConversationListEvent
		// from this presenter arrives.
		presenter.loadConversations();
	}



	@Override
	protected void initView() {
		super.initView();
		// Puts the network-error row into the base class's error container and keeps its text
		// view, so onConnectionDisconnected can change the message.
		View errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		errorItemContainer.addView(errorView);
		errorMessageView = (TextView)errorView.findViewById(R.id.tv_connect_errormsg);
		left_image.setOnClickListener(this);
		right_image.setOnClickListener(this);
		ll_choice.setOnClickListener(this);
		
		title_view.setText("消息");
		// Registered before loadConversations, so a result event posted during the load still
		// reaches onEvent. The presenter created next is the instance that onEvent compares
		// against.
		EventBus.getDefault().register(this);
		presenter=new ConversationPresenter();
		presenter.loadConversations();
	}
	
	@Override
	public void onClick(View view) {
		// Only ll_choice has a case; clicks on left_image and right_image reach this method but
		// match nothing.
		switch (view.getId()){

			//消息类型选择框
			case R.id.ll_choice :
				new MessageTypeDialog(getActivity(),ChatConversationFragment.this).showAtBottom();
				break;
		}
	}
	
	@Override
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
        // hasNetwork chooses between the two error strings: one when a network is present, the
        // other when none is.
        if (NetUtils.hasNetwork(getActivity())){
            errorMessageView.setText(R.string.can_not_connect_chat_server_connection);
        }else{
            errorMessageView.setText(R.string.the_current_network);
        }
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo){
	    getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Defaults to false, so any item other than delete_message deletes the conversation with
		// false passed to deleteConversation.
		boolean deleteMessage = false;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		EMConversation conversation = conversationListView.getItem(menuInfo.position);
		if (item.getItemId() == R.id.delete_message) {
			deleteMessage = true;
		} else if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = false;
		}
		// A missing item ends handling early but still reports the selection as consumed.
		if (conversation == null) {
			return true;
		}
		// Group chats also drop their entry from the at-me helper before the conversation is
		// deleted.
		if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
			EaseAtMessageHelper.get().removeAtMeGroup(conversation.conversationId());
		}

		// Any exception from the deletes is only printed; refresh and the unread update below
		// still run.
		try {
		    // delete conversation
			EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), deleteMessage);
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
			inviteMessgeDao.deleteMessage(conversation.conversationId());

			if(deleteMessage){
				EaseDingMessageHelper.get().delete(conversation);
			}
		} catch (Exception e) {
            e.printStackTrace();
		}

		refresh();

        // update unread count
		((DoctorMainActivity) getActivity()).updateUnread();

		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this);
	}
	
	//构造会话界面
    @Subscribe
    public void onEvent(ConversationListEvent event){
    	// Events from any other presenter instance are ignored, so only this fragment's own load
    	// is handled.
    	if(event.presenter != presenter) return;
    	switch (event.eventType){
    		
    		case 1000:
    			dismissProgressDialog();
    			NomalConversation conversation2;
    			Map<String, EaseUser> contactsMap = ContactCache.getInstance().getContactMap();
    			UserDao dao = new UserDao(getContext());
    			dao.loadContactList();
    			conversations.clear();

    			// Ids of every local conversation; these are compared with the four fixed system
    			// ids below and later with the accounts in conversations.
    			Map<String, EMConversation> conversations1 = EMClient.getInstance().chatManager().getAllConversations();
    			List<String> stringList=new ArrayList<String>();
    			for (EMConversation my : conversations1.values()){
    				stringList.add(my.conversationId());

    			}
    			Map<String, EaseUser> newcontactsMap = new ArrayMap<>();

    			// Only the four fixed system ids get a placeholder NomalConversation, with sysType
    			// 2 and account and nick equal to the id; other ids get nothing here. For example,
    			// local ids {u1, one system id} add one placeholder, and event.dataList is
    			// appended after it.
    			for (int i = 0; i < stringList.size(); i++){
    				conversation2 = new NomalConversation(new TIMConversation());
    				if (stringList.get(i).equals("关注我的")){
    					conversation2.account="关注我的";
    					conversation2.nick="关注我的";
    					conversation2.sysType=2L;
    					conversations.add(conversation2);

    				}else if (stringList.get(i).equals("系统消息")){
    					conversation2.account="系统消息";
    					conversation2.sysType=2L;
    					conversation2.nick="系统消息";
    					conversations.add(conversation2);

    				}else if (stringList.get(i).equals("工作通知")){
    					conversation2.account="工作通知";
    					conversation2.nick="工作通知";
    					conversation2.sysType=2L;
    					conversations.add(conversation2);

    				}else if (stringList.get(i).equals("患者分配")){
    					conversation2.account="患者分配";
    					conversation2.nick="患者分配";
    					conversation2.sysType=2L;
    					conversations.add(conversation2);

    				}

    			}
    			conversations.addAll(event.dataList);

    			// Starts from the cached contacts. Each listed conversation whose account matches
    			// a local id then adds or replaces an EaseUser built from account, nick and
    			// faceUrl.
    			newcontactsMap.putAll(contactsMap);
    			// When the counts are equal, every index j below the local count is valid in
    			// conversations.
    			if (conversations.size() == conversations1.size()){
    				for (int j = 0; j < conversations1.size(); j++) {
    					for (int k = 0; k < stringList.size(); k++) {
    						if (conversations.get(j).account.equals(stringList.get(k))){
    							EaseUser user = new EaseUser(conversations.get(j).account);

    							user.setNickname(conversations.get(j).nick);
    							user.setAvatar(conversations.get(j).faceUrl);
    							newcontactsMap.put(conversations.get(j).account,user);
    						}

    					}
    				}

    			}else if (conversations1.size() >0){

    				// Counts differ: each matched id is removed from stringList, so whatever
    				// remains has no entry in conversations. For example, local ids {a, b, c} with
    				// accounts {a, c} leave {b}.
    				for (int j = 0; j < conversations.size(); j++) {
    					for (int k = 0; k < stringList.size(); k++) {
    						if (conversations.get(j).account.equals(stringList.get(k))){
    							EaseUser user = new EaseUser(conversations.get(j).account);

    							user.setNickname(conversations.get(j).nick);
    							user.setAvatar(conversations.get(j).faceUrl);
    							newcontactsMap.put(conversations.get(j).account,user);
    							stringList.remove(stringList.get(k));

    						}

    					}
    				}

    				// Local conversations left unmatched are deleted along with their messages.
    				if (stringList.size() >0){
    					for (int j = 0; j < stringList.size(); j++) {
    						EMClient.getInstance().chatManager().deleteConversation(stringList.get(j), true);

    					}
    				}


    			}

    			// The merged map becomes the app-wide contact list and is also saved to
    			// ContactCache as a list.
    			AppComponent.getInstance().setContactList(newcontactsMap);
    			List<EaseUser> userls = new ArrayList<>();
    			for (EaseUser us: newcontactsMap.values()) {
    				userls.add(us);

    			}
    			ContactCache.getInstance().saveContactList(userls);

    			// Shows the list and rebuilds it through setUpView, which also reattaches the
    			// click and context-menu handlers.
    			conversationListView.setVisibility(View.VISIBLE);
    			setUpView();
    			break;
    		case 1001:
    			// Case 1001 deletes every local conversation with its messages, then redraws the
    			// list.
    			Map<String, EMConversation> conversation3 = EMClient.getInstance().chatManager().getAllConversations();

    			List<String> stringLists=new ArrayList<String>();
    			if (conversation3.size()>0){
    				for (EMConversation mys : conversation3.values()){
    					stringLists.add(mys.conversationId());

    				}
    				if (stringLists.size() >0){
    					for (int k = 0; k < stringLists.size(); k++) {
    						EMClient.getInstance().chatManager().deleteConversation(stringLists.get(k), true);
    					}

    				}

    			}
    			setUpView();

    			break;
    	}


    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		// Registering here makes a long press reach onCreateContextMenu and onContextItemSelected.
		registerForContextMenu(conversationListView);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                // A conversation whose id equals the logged-in user only shows a toast.
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else {
                    // start chat activity
					Intent intent = new Intent(getActivity(), Chat1Activity.class);
                    // chatType 3 is sent for chat rooms and 2 for other groups, after loadGroups;
                    // single chats get no chatType extra.
                    if(conversation.isGroup()){
                        if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
                            // it's a chat room
                            intent.putExtra("chatType", 3);
                        }else{
							AppComponent.getInstance().loadGroups();
                            intent.putExtra("chatType", 2);

                        }
                        
                    }

                    // Every entry in conversations whose account equals the id writes its extras,
                    // so a later match overwrites an earlier one. nick is sent as both nickname
                    // and username, and sixin 3 is added only for groupType 6.
                    if (conversations != null){
						if (conversations.size() >0){
							for (int i = 0; i < conversations.size(); i++){
								if (username.equals(conversations.get(i).account)){
									intent.putExtra("intype",conversations.get(i).sysType);
									intent.putExtra("grouptype",conversations.get(i).groupType);
									intent.putExtra("nickname",conversations.get(i).nick);
									intent.putExtra("username",conversations.get(i).nick);
									if (conversations.get(i).groupType==6L){
										intent.putExtra("sixin",3);
									}
								}
							}
						}

					}
                    // Added for every chat: userId is the conversation id and identify is the
                    // logged-in user.
                    intent.putExtra("userId", username);
                    intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                    startActivity(intent);
                }
            }
        });
		super.setUpView();
	}


}
