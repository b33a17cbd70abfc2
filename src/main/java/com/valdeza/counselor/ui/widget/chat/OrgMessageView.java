/*
 * Chat bubble for a shared organization, showing its orgNames as the title. setShareOrg and
 * onFinishInflate each call refreshView, so the title appears once both the data and the inflated
 * view exist. A click opens the organization's home page through Navigator. A long press opens the
 * context menu of ChatActivity's message list.
 */
package com.valdeza.counselor.ui.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.im.ShareOrg;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.util.Navigator;

public class OrgMessageView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    TextView titleView;
    ShareOrg shareOrg;


    public OrgMessageView(Context context) {
        super(context);
    }

    public void refreshView() {
        if (shareOrg == null) {
            return;
        }
        // The title view is null until inflation finishes; onFinishInflate refreshes again.
        if (titleView == null) {
            return;
        }
        titleView.setText(shareOrg.orgNames);
    }

    @Override
    public void onClick(View v) {
        // This reads shareOrg.orgId without a null check, so setShareOrg must be called before the
        // view can be clicked.
        Navigator.openOrgHome(getContext(),shareOrg.orgId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tv_title);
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
            // The list is registered only long enough to open its context menu once.
            activity.registerForContextMenu(listView);
            activity.openContextMenu(listView);
            activity.unregisterForContextMenu(listView);
            // True consumes the long press; outside ChatActivity false lets it pass on.
            return true;
        }
        return false;
    }

    public void setShareOrg(ShareOrg shareOrg) {
        this.shareOrg = shareOrg;
        refreshView();
    }

    public OrgMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrgMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
