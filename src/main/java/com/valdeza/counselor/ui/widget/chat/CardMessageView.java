/*
 * Shows a shared contact card inside a chat message and handles taps on it. bindData fills the
 * four text views from shareCard. Both setShareCard and onFinishInflate call bindData, so the
 * views are filled by whichever of the two happens last. A tap opens a detail page for the card's
 * userId. A long press inside ChatActivity shows the message list's context menu.
 */
package com.valdeza.counselor.ui.widget.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.im.ShareCard;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.fragment2.EvaluateDetailFragment;
import com.valdeza.counselor.util.Navigator;

public class CardMessageView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    ShareCard shareCard;
    TextView nameView;
    TextView titlesView;
    TextView orgView ;
    TextView departmentView;
    public CardMessageView(Context context) {
        super(context);
    }

    public CardMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns quietly until the card is set and onFinishInflate has found the views. Only nameView
     * is checked, because all four views are looked up together.
     */
    private void bindData(){
        if(shareCard == null){
            return;
        }
        if(nameView == null){
            return;
        }
        nameView.setText(shareCard.nameCn);
        titlesView.setText(shareCard.titlesName);
        orgView.setText(shareCard.orgNames);
        departmentView.setText(shareCard.departmentName);
    }

    @Override
    public void onClick(View view) {
        if (shareCard == null) {
            return;
        }
        // The page is opened by fragment class name, with the user id stored under the key
        // "userId".
        Bundle args = new Bundle();
        args.putLong("userId", shareCard.userId);
        Navigator.openCommonPageWithBundle(getContext(), EvaluateDetailFragment.class.getName(), args);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.tv_name);
        titlesView = (TextView) findViewById(R.id.tv_titles);
        orgView = (TextView) findViewById(R.id.tv_org_name);
        departmentView = (TextView) findViewById(R.id.tv_depart);
        // The view registers itself as both listeners, so no outside wiring is needed.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        bindData();
    }

    @Override
    public boolean onLongClick(View view) {
        // Registers the message list for a context menu only long enough to open the menu, so the
        // list does not keep offering one afterwards. Returning true consumes the press, so no
        // click follows it. Outside ChatActivity it returns false and the press falls through.
        Context context = getContext();
        if (context instanceof ChatActivity) {
            ChatActivity activity = (ChatActivity) context;
            ListView messageList = (ListView) activity.findViewById(R.id.list);
            activity.registerForContextMenu(messageList);
            activity.openContextMenu(messageList);
            activity.unregisterForContextMenu(messageList);
            return true;
        }

        return false;
    }
    public void setShareCard(ShareCard card){
        shareCard = card;
        bindData();
    }
}
