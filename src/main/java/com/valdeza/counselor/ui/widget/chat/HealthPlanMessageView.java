/*
 * Shows a shared health plan inside a chat message, with a title, content and an image, and
 * handles taps and long presses on it. setPlan stores the plan with two id strings and calls
 * bindData. onFinishInflate also calls bindData, so the views are filled once both the plan and
 * the views exist. A tap parses the ids and opens the plan detail only when both are non-zero
 * numbers. A long press inside ChatActivity shows the message list's context menu.
 */
package com.valdeza.counselor.ui.widget.chat;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.im.ShareHealthPlan;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.util.Navigator;

public class HealthPlanMessageView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    ShareHealthPlan plan;
    TextView titleView;
    TextView contentView;
    ImageView imageView;
    /**
     * onClick parses primaryId as the counselor id and secondaryId as the user id.
     */
    String primaryId;
    String secondaryId;

    public void setPlan(ShareHealthPlan plan, String primaryId, String secondaryId) {
        this.plan = plan;
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        bindData();
    }

    public HealthPlanMessageView(Context context) {
        super(context);
    }

    public HealthPlanMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthPlanMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until the plan is set and onFinishInflate has found the views.
     */
    private void bindData() {
        if (plan == null) {
            return;
        }
        if (titleView == null) {
            return;
        }
        titleView.setText(plan.title);
        contentView.setText(plan.htmlContent);
        // Both colour arguments of the image call are common_bg.
        ImageLoaderProvider.getInstance().display(getContext(), imageView, Uri.parse(plan.getImgUrl()), true, R.color.common_bg, R.color.common_bg);
    }

    @Override
    public void onClick(View view) {
        if (plan == null) {
            return;
        }
        // Zero doubles as the missing value. Example: primaryId "12" with secondaryId "abc" leaves
        // userId at 0, so no page opens; a null id also fails to parse.
        long counselorId = 0;
        long userId = 0;
        try {
            counselorId = Long.valueOf(primaryId);
            userId = Long.valueOf(secondaryId);
        } catch (Exception e) {
            // ids that do not parse keep their zero default
        }
        if (counselorId == 0 || userId == 0) {
            return;
        }
        // The plan id comes from the plan, and the other two ids come from the strings passed to
        // setPlan.
        Navigator.openPlanDetailByIds(getContext(),plan.planId, counselorId, userId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        imageView = (ImageView) findViewById(R.id.iv_img);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        bindData();
    }

    @Override
    public boolean onLongClick(View view) {
        // Registers the message list for a context menu only long enough to open the menu.
        // Returning true consumes the press, so no click follows it; outside ChatActivity the
        // press falls through.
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
}
