/*
 * Chat bubble for a shared follow-up visit, showing its visitName as the title and its content.
 * bind stores the visit and the user id as text, and onFinishInflate finds the views; each calls
 * refreshView, so the content appears once both exist. A click opens VisitDetailFragment with the
 * visit and the parsed user id. A long press opens ChatActivity's list context menu.
 */
package com.valdeza.counselor.ui.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.followup.BaseVisit;
import com.valdeza.counselor.model.entity.im.ShareVisit;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.followup.VisitDetailFragment;
import com.valdeza.counselor.util.Navigator;

public class VisitMessageView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    TextView titleView;
    TextView contentView;
    ShareVisit visit;
    String userId;

    public VisitMessageView(Context context) {
        super(context);
    }

    public void bind(ShareVisit visit, String userId) {
        this.visit = visit;
        this.userId = userId;
        refreshView();
    }

    @Override
    public void onClick(View v) {
        // Null or non-numeric text throws while parsing and is ignored, leaving 0. A zero id stops
        // the click, so an unset or invalid user id opens nothing.
        long userId = 0;
        try {
            userId = Long.valueOf(this.userId);
        } catch (Exception e) {
        }
        if (0 == userId) {
            return;
        }

        Bundle bundle = new Bundle();
        // The detail page reads the visit from "baseVisit" and the id as a long from "userId".
        bundle.putParcelable("baseVisit", visit);
        bundle.putLong("userId", userId);
        Navigator.openCommonPageWithBundle(getContext(), VisitDetailFragment.class.getName(), bundle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        setOnClickListener(this);
        setOnLongClickListener(this);
        refreshView();
    }

    @Override
    public boolean onLongClick(View v) {
        Context c = getContext();
        if (c instanceof ChatActivity) {
            Activity activity = (ChatActivity) c;
            ListView listView = (ListView) activity.findViewById(R.id.list);
            // The list is registered, its menu is opened once and it is unregistered, so the list
            // is not left registered afterwards.
            activity.registerForContextMenu(listView);
            activity.openContextMenu(listView);
            activity.unregisterForContextMenu(listView);
            // True consumes the long press so no click follows.
            return true;
        }
        return false;
    }

    public VisitMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VisitMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshView() {
        // The visit is read as a BaseVisit for its visitName; the content comes from the same
        // object.
        BaseVisit visit = this.visit;
        if (visit == null) {
            return;
        }

        // Returns early until inflation has found the views; onFinishInflate calls refreshView
        // again.
        if (titleView == null) {
            return;
        }
        titleView.setText(visit.visitName);
        contentView.setText(this.visit.content);
    }
}
