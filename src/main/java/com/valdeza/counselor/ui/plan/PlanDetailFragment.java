/*
 * Shows one health plan and lets the viewer add it, remove or exit it, share it, or send it to a
 * chat account. loadData asks PlanPresenter for the plan, and the results come back as EventBus
 * events that are ignored unless they came from this fragment's own presenter. A load event stores
 * the plan and its items, then bindPlan fills the header, description, item count and a single
 * bottom menu action whose label decides what a tap on it does. Add and remove requests record
 * their code in pendingOp so the later PlanOpEvent knows whether to rebuild the views or close the
 * screen. Item-completion broadcasts of type 1002 from the item screen update the list in place.
 */
package com.valdeza.counselor.ui.plan;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.PlanInfoEvent;
import com.valdeza.counselor.event.PlanOpEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.document.PlanInfo;
import com.valdeza.counselor.model.entity.document.PlanItemInfo;
import com.valdeza.counselor.ui.activity.BaseActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PlanItemAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PlanPresenter;
import com.valdeza.counselor.ui.widget.OrgTextView;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.dialog.PhotoMenuDialog;
import com.valdeza.counselor.ui.widget.dialog.ShareDialog2;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HtmlUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.StatusBarUtils;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.counselor.util.WebUrls;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlanDetailFragment extends BaseFragment<PlanPresenter> implements View.OnClickListener {

    /**
     * Stays null until a load event of type 1000 supplies it; bindPlan and the menu actions read
     * its fields.
     */
    PlanInfo plan;
    /**
     * Whose plan is being viewed; a 0 from the arguments is replaced by the logged-in user in
     * loadData.
     */
    long userId;
    long planId;
    long doctorId;
    /**
     * Code last sent to presenter.opPlan: 1 from the add action, 2 from a confirmed removal or
     * exit. The PlanOpEvent handler reads it back to choose its follow-up.
     */
    long pendingOp;
    /**
     * Chat account from the arguments; when non-empty the menu becomes a send action and the
     * bottom bar is always shown.
     */
    String account;
    RecyclerView itemRecycler;
    PlanItemAdapter itemAdapter;
    TextView planItemsText;
    ImageView backButton;
    ImageView shareButton;
    ImageView moreButton;
    LinearLayout menuLayout;
    TextView menuText;
    ImageView coverImage;
    TextView titleText;
    TextView userNumText;
    TextView itemNumText;
    WebView webView;
    NestedScrollView scrollView;
    OrgTextView orgNameText;
    TextView creamText;
    RelativeLayout topLayout;

    /**
     * The message and the positive label come from the given resource ids, but confirming always
     * sends operation 2 for this plan and doctor with item id 0; both callers use it for removing
     * or exiting.
     */
    private void showConfirmDialog(int titleId, int opId) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(titleId), null);
        dialog.setPositiveButton(getString(opId), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request so that, on success, the PlanOpEvent handler closes the
                // screen.
                pendingOp = 2;
                presenter.opPlan(planId, pendingOp, 0L, doctorId);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Pushes the current plan into the views and picks the menu action and bottom-bar state. It
     * runs after each load, each item completion and each successful add, so it must give the same
     * result when repeated, and plan must be non-null.
     */
    private void bindPlan() {
        orgNameText.setIsOk(plan.isOk);
        titleText.setText(plan.planName);
        userNumText.setText(String.valueOf(plan.userNum));
        itemNumText.setText(String.valueOf(plan.numItem));
        webView.loadData(HtmlUtils.wrapHtmlContent(plan.planDesp, false), "text/html; charset=UTF-8", null);
        orgNameText.setText(plan.orgNames);
        creamText.setVisibility(plan.isOk == 1 ? View.VISIBLE : View.GONE);
        List<String> imageList = plan.imgList;
        // Only the first image is used as the cover; with no images the cover is left as it was.
        if (imageList != null && imageList.size() > 0) {
            String url = imageList.get(0);
            ImageLoaderProvider.getInstance().display(getContext(), coverImage, Uri.parse(url), true, R.color.common_bg, R.color.common_bg);
        }

        // The more button is hidden on every bind, so the share button is pinned to the right
        // edge.
        setMoreVisible(false);

        // The label set here is also the action selector that onClick reads back: an account means
        // send; otherwise isAdd == 1 offers removal and any other value offers adding.
        if(!TextUtils.isEmpty(account)) {
            menuText.setText(R.string.send);
        } else {
            if(plan.isAdd == 1) {
                menuText.setText(R.string.remove_plan);
            } else {
                menuText.setText(R.string.add_to_mine_collect);
            }
        }

        // && binds tighter than ||. The bar shows when sending to an account, or when the plan
        // belongs to an org other than the logged-in doctor's and is viewed for the logged-in
        // user; for example, the same org with no account hides it.
        if (ISATApplication.getDoctorDetail().orgId != plan.orgId && userId == ISATApplication.getLoginUserId()
                || !TextUtils.isEmpty(account)) {
            setBottomBarVisible(true);
        } else {
            setBottomBarVisible(false);
        }

        List<PlanItemInfo> items = itemAdapter.getItems();
        int size = 0;
        if (items != null && items.size() > 0) {
            size = items.size();
            for (int i = 0; i < size; i++) {
                PlanItemInfo item = items.get(i);
                if (item.status == 0) {
                    break;
                }
            }
        }
        int state = -1;
        if(plan.isAdd < 1) {
            state = -1;
        } else if(plan.isAdd == 1) {
            state = 0;
        } else {
            state = 1;
        }
        // The heading shows the number of loaded items, or 0 when the adapter holds none.
        planItemsText.setText(getString(R.string.plan_dir, String.valueOf(size)));
    }

    /**
     * Opens the bottom share sheet with the plan's name, its description, the app icon and the web
     * URL built from the plan id.
     */
    private void sharePlan() {
        ShareDialog2 dialog = new ShareDialog2(getActivity(), plan.planName, plan.planDesp,
                AppIconProvider.getIcon(), WebUrls.getPlanUrl(plan.planId), false);
        dialog.showAtBottom();
    }

    /**
     * Showing the bar also sets a 78dp bottom margin on the scroll view so the end of the content
     * sits above the bar; hiding it sets the margin back to 0.
     */
    public void setBottomBarVisible(boolean visible) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        if (visible) {
            menuLayout.setVisibility(View.VISIBLE);
            params.bottomMargin = DensityUtil.dp2px(getContext(), 78.0F);
        } else {
            menuLayout.setVisibility(View.GONE);
            params.bottomMargin = 0;
        }
    }

    /**
     * Builds fresh params for the share button each time: beside the more button when that is
     * visible, otherwise against the parent's right edge, so no gap is left where the hidden
     * button was.
     */
    public void setMoreVisible(boolean visible) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (visible) {
            moreButton.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.LEFT_OF, R.id.iv_more);
        } else {
            moreButton.setVisibility(View.GONE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        shareButton.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finishActivity();
        } else if (v == menuText) {
            // Menu taps are told apart by comparing the menu's current text with string resources,
            // so these comparisons must use the same strings as the labels that bindPlan sets.
            if (menuText.getText().toString().equals(getString(R.string.remove_plan))) { // 退出计划
                showConfirmDialog(R.string.doctor_exit_plan_tip, R.string.remove);
            } else if (menuText.getText().toString().equals(getString(R.string.go_complete_plan))) { // 完成计划
                // Opens the adapter's current item with canAdd true; nothing happens when there is
                // no current item.
                PlanItemInfo item = itemAdapter.getCurrentItem();
                if (item != null) {
                    openPlanItem(item, true);
                }
            } else if (menuText.getText().toString().equals(getString(R.string.send))) {
                // The loading indicator stays up until the ImShareEvent handler dismisses it.
                showLoading();
                presenter.sharePlan(plan.planId, account);
            } else {
                // Any other label, such as the add label, ends up here; pendingOp 1 makes the
                // success handler mark the plan as added.
                pendingOp = 1;
                presenter.opPlan(planId, pendingOp, 0L, doctorId);
            }
        } else if (v == shareButton) {
            sharePlan();
        } else if (v == moreButton) { // 退出计划
            // The menu's callback only opens the exit confirmation; the request is sent only if
            // that confirmation is accepted.
            PhotoMenuDialog dialog = new PhotoMenuDialog(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(R.string.exit_plan_tip, R.string.exit);
                }
            }, false, true);
            dialog.showAtBottom();
        } else if (v == orgNameText) {
            // Ignored until a plan has loaded, because the org id comes from it.
            if (plan != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("orgId", plan.orgId);
                Navigator.openCommonPageWithBundle(getContext(), PlanTabsFragment.class.getName(), bundle);
            }
        }
    }

    /**
     * Reads the screen's ids from the arguments; a missing key leaves its field at 0 or null.
     * account and userId together decide send mode and whether the bottom bar shows.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseActivity) getActivity()).hideTitleBar();
        Bundle bundle = getArguments();
        if (bundle != null) {
            planId = bundle.getLong("planId");
            doctorId = bundle.getLong("drId");
            account = bundle.getString("account");
            userId = bundle.getLong("userId");
        }
    }

    /**
     * Type 1002 comes from the item screen when an item is completed and is handled whichever
     * presenter posted it; every other type is handled only when it came from this fragment's
     * presenter.
     */
    @Subscribe
    public void onEvent(PlanInfoEvent event) {
        if (event.eventType == 1002) {
            // Without a loaded plan there is nothing on this screen to update.
            if (plan == null) {
                return;
            }
            // Merges the finished item into the loaded list. Once every item is finished, the plan
            // is flagged as complete before the views are rebuilt.
            presenter.updateItem(itemAdapter.getItems(), event.planItemInfo);
            itemAdapter.setEditable(true);
            if (presenter.isAllFinished(itemAdapter.getItems())) {
                // plan is loaded here, so the finished state can be recorded.
                plan.status = 1;
            }
            bindPlan();
            return;
        }
        if (event.presenter != this.presenter) {
            return;
        }
        switch (event.eventType) {
            // A successful load. A null plan leaves the screen unbound; otherwise the adapter is
            // told whether the plan is added and whether the viewer is the logged-in user.
            case 1000:
                plan = event.planObj;
                if (plan == null) {
                    return;
                }
                itemAdapter.setItems(event.dataList, plan.isAdd == 1, userId == ISATApplication.getLoginUserId());
                bindPlan();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // A zero userId means the caller passed none, so the plan is requested as seen by the
        // logged-in user.
        if (userId == 0) {
            userId = ISATApplication.getLoginUserId();
        }
        presenter.loadPlanDetail(planId, userId);
    }

    @Override
    public void initData() {
        // Every view that bindPlan and the click handlers use is looked up here, before
        // super.initData runs.
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        moreButton = (ImageView) rootView.findViewById(R.id.iv_more);
        shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        menuLayout = (LinearLayout) rootView.findViewById(R.id.lin_menu);
        menuText = (TextView) rootView.findViewById(R.id.tv_menu);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_img);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        userNumText = (TextView) rootView.findViewById(R.id.tv_user_num);
        itemNumText = (TextView) rootView.findViewById(R.id.tv_num_item);
        webView = (WebView) rootView.findViewById(R.id.web_view);
        WebUrls.setupWebView(webView);
        orgNameText = (OrgTextView) rootView.findViewById(R.id.tv_orgName);
        creamText = (TextView) rootView.findViewById(R.id.tv_cream);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.re_top);

        // From Lollipop on, the top bar is moved down by the status bar height so that it sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
            topLayout.setLayoutParams(params);
        }

        menuText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        orgNameText.setOnClickListener(this);

        itemRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        itemRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        itemRecycler.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        itemAdapter = new PlanItemAdapter();

        itemAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                PlanItemInfo item = itemAdapter.getItem(position);
                openPlanItem(item, false);
            }
        });
        itemRecycler.setAdapter(itemAdapter);
        // With nested scrolling off, the list scrolls along with the surrounding NestedScrollView.
        itemRecycler.setNestedScrollingEnabled(false);
        planItemsText = (TextView) rootView.findViewById(R.id.tv_plan_items);
        // Placeholder count shown until the first bind.
        planItemsText.setText(getString(R.string.plan_dir, "0"));
        super.initData();
    }

    /**
     * Opens the item screen with the item and a canAdd flag: true from the complete-plan action,
     * false from a tap in the list.
     */
    public void openPlanItem(PlanItemInfo item, boolean canAdd) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("planItemInfo", item);
        bundle.putBoolean("isAdd", canAdd);
        Navigator.openCommonPageWithBundle(getContext(), PlanItemDetailFragment.class.getName(), bundle);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter();
    }

    @Subscribe
    public void onEvent(PlanOpEvent event) {
        if (event.presenter != this.presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                // After an add, item statuses are cleared, the plan gains one user and its status
                // resets to 0, then the views are rebuilt; for example, userNum 12 is shown as 13.
                if (pendingOp == 1) { // 添加到我的
                    presenter.clearItemStatus(itemAdapter.getItems());
                    plan.isAdd = 1;
                    plan.userNum += 1;
                    plan.status = 0;
                    bindPlan();
                    itemAdapter.setEditable(true);
                } else if (pendingOp == 2) { // 退出计划
                    // After a removal or exit, the screen closes.
                    finishActivity();
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (event.presenter != this.presenter) {
            return;
        }
        // Progress is dismissed for both success and failure.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtils.showIconToast(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
                // For user action 103, the shared plan is re-posted as a sticky event so that a
                // subscriber registering later can still receive it after this screen closes.
                if (event.getImShare().getUserAction() == 103) {
                    if (event.getImShare().getPlanObj() != null) {
                        EventBus.getDefault().postSticky(event.getImShare().getPlanObj());
                    }
                }
                finishActivity();
                break;
            case 1001:
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_plan_detail;
    }
}
