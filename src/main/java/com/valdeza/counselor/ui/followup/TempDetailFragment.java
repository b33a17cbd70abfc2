/*
 * Shows one template passed in the arguments: its author header, an optional remark, and its items
 * grouped by day, with a footer button to add it to the user's own plans. loadData fills the
 * header through updateUserInfo and requests the items. It also asks whether the template is
 * already added, unless it is the user's own original. Item replies are grouped into detailList,
 * and status replies set the button text and enabled state. Clicking the button shows loading and
 * copies the template; the copy reply closes the progress and, on success, shows a toast and
 * closes the page.
 */
package com.valdeza.counselor.ui.followup;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TempAddStatusEvent;
import com.valdeza.counselor.event.TempCopyEvent;
import com.valdeza.counselor.event.TempItemListEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.followup.CustomTempDetail;
import com.valdeza.counselor.model.entity.followup.Temp;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.TempDetailAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.VisitTempPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TempDetailFragment extends BaseFragment<VisitTempPresenter> implements View.OnClickListener {

    ImageView avatarView;
    TextView nameView;

    ImageView genderView;
    TextView titleView8;
    TextView descView;
    TextView schemeView;

    TextView addButton;

    CommonSwipeRefreshLayout refreshLayout;

    TempDetailAdapter2 adapter;

    /**
     * The same list object is given to the adapter and filled by groupByDay, after which the
     * adapter is notified; the field is never reassigned.
     */
    List<CustomTempDetail> detailList = new ArrayList<>();

    /**
     * Set only from the "temp" argument; getTitle and loadData dereference it, so the page needs
     * that argument.
     */
    Temp tempInfo;

    @Override
    public String getTitle() {
        return tempInfo.title;
    }

    //返回是否需要查询添加状态；自己的原始模板隐藏添加按钮
    private boolean updateUserInfo(UserInfo userObj) {
        // A null author leaves the header empty and returns false, so loadData skips the
        // added-status query.
        if (userObj == null) {
            return false;
        }
        int defaultAva = AvatarResources.getUserAvatar(userObj.gender, 1003105L);
        ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(userObj.getPhotoUrl()), true, defaultAva, defaultAva);
        nameView.setText(userObj.getDocName());
        titleView8.setText(userObj.titlesName);
        descView.setText(userObj.orgNames + "    " + userObj.departmentName);
        if (userObj.gender == 1) {
            genderView.setImageResource(R.drawable.ic_male);
            genderView.setVisibility(View.VISIBLE);
        } else if (userObj.gender == 0) {
            genderView.setImageResource(R.drawable.ic_female);
            genderView.setVisibility(View.VISIBLE);
        } else {
            genderView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tempInfo.remark)) {
            String schemeDesc = getString(R.string.scheme_desc, tempInfo.remark);
            SpannableString spannableString = new SpannableString(schemeDesc);
            // Grays the first five characters of the formatted remark text; the formatted string
            // must be at least five characters long, or setSpan throws.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_text)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            schemeView.setText(spannableString);
            schemeView.setVisibility(View.VISIBLE);
        }

        // Example: the logged-in user's own template with tempUpId 0 hides the button and skips
        // the query; the same user's template with a nonzero tempUpId, or another author's
        // template, returns true.
        if (userObj.userId == ISATApplication.getLoginUserId()&&tempInfo.tempUpId==0) {
            addButton.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The progress shown here is dismissed by the TempCopyEvent handler on both success and
        // failure.
        showLoading();
        presenter.copyTemp(tempInfo.tempId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tempInfo = bundle.getParcelable("temp");
        }
    }

    @Override
    public void loadData() {
        boolean needCheckTemp = updateUserInfo(tempInfo.userObj);
        presenter.loadTempItems(tempInfo.tempId);
        if (needCheckTemp) {
            presenter.checkTempAdded(tempInfo.tempId);
        }

    }

    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_ava);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);

        titleView8 = (TextView) rootView.findViewById(R.id.tv_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        genderView = (ImageView) rootView.findViewById(R.id.iv_gender);
        schemeView = (TextView) rootView.findViewById(R.id.tv_schema);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off; the layout here is only used to host the list and its
        // footer.
        refreshLayout.setEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with refreshLayout as the parent for layout params but not attached, because it
        // is added to the list as a footer below.
        View buttonLayout = inflater.inflate(R.layout.layout_button, refreshLayout, false);
        addButton = (TextView) buttonLayout.findViewById(R.id.tv_commit);
        addButton.setOnClickListener(this);
        // Stays disabled until a status reply reports the template as not added; when no query is
        // made, it stays disabled.
        addButton.setEnabled(false);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 16));
        adapter = new TempDetailAdapter2(detailList);
        LoadMoreAdapter wrapper = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(wrapper);
        refreshLayout.setRefreshing(true);
        wrapper.addFooterView(buttonLayout);
        super.initData();
    }

    @Override
    public VisitTempPresenter createPresenter() {
        return new VisitTempPresenter();
    }


    @Subscribe
    public void onEvent(TempItemListEvent event) {
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                // The day-grouping label for the discharge day comes from a string resource, and
                // the grouped rows are written into detailList.
                presenter.groupByDay(detailList, event.dataList, getString(R.string.leave_hospital));
                adapter.notifyDataSetChanged();
                break;
            case 1001:
                showEventError(event);
                // When the items fail to load, the page shows the error and closes.
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEvent(TempAddStatusEvent event) {
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                updateAddState(event.status);
                break;
            case 1001:
                showEventError(event);
                // When the status check fails, the button is hidden so a copy cannot be started
                // with an unknown state.
                addButton.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void onEvent(TempCopyEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtils.showIconToast(getContext(), R.string.add_success, R.drawable.ic_recharge_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    private void updateAddState(long status) {
        // Status 1 means added: the text shows as added and the button is disabled; any other
        // value, such as 0, offers the add action with the button enabled.
        boolean added = status == 1;
        addButton.setText(added ? R.string.added : R.string.add_to_mine_project);
        addButton.setEnabled(!added);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_doc_temp_detail;
    }
}
