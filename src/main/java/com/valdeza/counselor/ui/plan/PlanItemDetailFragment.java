/*
 * Shows one plan item and lets the user mark it complete. The item arrives as a Parcelable
 * argument, loadData renders it, and the complete button sends operation 3 for that item through
 * PlanPresenter. On the presenter's success event, the item's status is set, the view is
 * re-rendered with the button disabled, and a type-1002 PlanInfoEvent carrying the item is
 * broadcast for plan screens to merge. A completion dialog then closes the screen when it is
 * dismissed.
 */
package com.valdeza.counselor.ui.plan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PlanInfoEvent;
import com.valdeza.counselor.event.PlanOpEvent;
import com.valdeza.counselor.model.entity.document.PlanItemInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PlanPresenter;
import com.valdeza.counselor.ui.widget.dialog.PlanCompleteDialog;
import com.valdeza.counselor.util.HtmlUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.WebUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlanItemDetailFragment extends BaseFragment<PlanPresenter> implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate; loadData and onClick read its fields, so the argument
     * is required.
     */
    PlanItemInfo planItem;
    TextView titleText;
    TextView completeButton;
    TextView itemTitleText;
    WebView contentWebView;

    /**
     * If the dialog is still open after 3000 ms it closes itself, and any dismissal, timed or by
     * the user, finishes the activity.
     */
    private void showCompleteDialog() {
        final PlanCompleteDialog dialog = new PlanCompleteDialog(getContext());
        dialog.show();
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 3000);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishActivity();
            }
        });
        dialog.show();
    }

    @Override
    public String getTitle() {
        return getString(R.string.health_plan);
    }

    @Override
    public void onClick(View v) {
        if (v == titleText) { // 打开计划详情
            Navigator.openPlanDetail(getContext(), planItem.planId);
        } else { // 完成
            // The only other view given this listener is the complete button. It sends operation 3
            // with the item id and doctor id 0, and the result arrives as a PlanOpEvent.
            presenter.opPlan(planItem.planId, 3L, planItem.itemId, 0L);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            planItem = bundle.getParcelable("planItemInfo");
            boolean isAdd = bundle.getBoolean("isAdd");
        }
    }

    @Subscribe
    public void onEvent(PlanOpEvent event) {
        if (event.presenter != this.presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // The local status is updated first, so that loadData shows the disabled state and
                // the broadcast carries the completed item.
                planItem.status = 1;
                loadData();
                showCompleteDialog();
                PlanInfoEvent planEvent = new PlanInfoEvent(1002);
                planEvent.planItemInfo = planItem;
                // Plan detail screens handle type 1002 without checking the presenter, so each one
                // listening merges this item.
                EventBus.getDefault().post(planEvent);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        itemTitleText.setText(planItem.itemTitle);
        titleText.setText("《" + planItem.planName + "》");
        contentWebView.loadData(HtmlUtils.wrapHtmlContent(planItem.itemContent, false), "text/html; charset=UTF-8", null);
        // The complete button is shown; once the item is done it reads as complete and is disabled.
        completeButton.setVisibility(View.VISIBLE);
        // A finished item shows the complete label and its button is disabled, which stops a
        // second completion request.
        if (planItem.status == 1) {
            completeButton.setText(R.string.complete);
            completeButton.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        completeButton = (TextView) rootView.findViewById(R.id.tv_complete);
        itemTitleText = (TextView) rootView.findViewById(R.id.tv_item_title);
        contentWebView = (WebView) rootView.findViewById(R.id.web_view);
        WebUrls.setupWebView(contentWebView);

        completeButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        super.initData();
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_plan_item_detail;
    }
}
