/*
 * Shows one department group's detail: a name, a description, a header image and a four-column
 * grid of members. onCreate reads deptId, loadData asks ServiceTeamPresenter for it, and the
 * result comes back as an OrgGroupEvent handled by onEvent. Only events from this fragment's own
 * presenter are handled. A bound group fills the views through bindGroup; an error event shows the
 * error and closes the screen. Tapping a member opens that member's evaluation page, and tapping
 * the back icon or the members area closes the screen.
 */
package com.valdeza.counselor.ui.service;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.OrgGroupEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.org.OrgGroup;
import com.valdeza.counselor.ui.activity.BaseActivity;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.MemberAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment2.EvaluateDetailFragment;
import com.valdeza.counselor.ui.presenter.ServiceTeamPresenter;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ScreenSizes;
import com.valdeza.counselor.util.StatusBarUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ServiceTeamDetailFragment extends BaseFragment<ServiceTeamPresenter> implements View.OnClickListener {
    UserInfoItem nameItem;
    TextView descView;
    ImageView imageView;
    ImageView backView;
    MemberAdapter memberAdapter;
    RelativeLayout membersLayout;
    RecyclerView membersView;

    /**
     * Department id read from the "deptId" argument; it stays 0 when no arguments were passed, and
     * it is the only input loadData sends to the presenter.
     */
    long deptId;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity)getActivity()).setTranslucentStatus();
        Bundle bundle = getArguments();
        if (bundle != null) {
            deptId = bundle.getLong("deptId");
        }
    }

    @Subscribe
    public void onEvent(OrgGroupEvent event) {
        // Compares by reference, so events posted for any other presenter instance are dropped and
        // never bind into this screen.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            // Type 1000 carries the group to bind; type 1001 shows the error and then finishes the
            // host activity, so the page is not left empty.
            case 1000:
                bindGroup(event.deptObj);
                break;
            case 1001:
                showEventError(event);
                finishActivity();
                break;
        }
    }

    @Override
    public void loadData() {
        presenter.loadDeptGroups(deptId);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_service_team_detail;
    }

    private void bindGroup(OrgGroup group) {
        // drList is a raw List sorted in place by natural order, so its elements must be
        // Comparable or sort throws ClassCastException; a null list skips sorting and goes to the
        // adapter as is.
        List members = group.drList;
        if (members != null) {
            Collections.sort(members);
        }
        nameItem.setValue(group.deptName);
        descView.setText(group.desp);
        // A new adapter is built on every bind, replacing any earlier one on the RecyclerView.
        memberAdapter = new MemberAdapter(members, false);
        memberAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, final int pos) {
                Bundle args = new Bundle();
                // pos is looked up in whichever adapter memberAdapter holds at click time, and
                // that member's userId goes to the evaluation page under "userId".
                args.putLong("userId", memberAdapter.getItem(pos).userId);
                Navigator.openCommonPageWithBundle(getContext(), EvaluateDetailFragment.class.getName(), args);
            }
        });
        membersView.setAdapter(memberAdapter);
        ImageLoaderProvider.getInstance().display(getContext(), imageView, Uri.parse(group.getDeptImgUrl()), true, R.color.line, R.color.line);
    }

    @Override
    public void initData() {
        nameItem = (UserInfoItem) rootView.findViewById(R.id.uil_name);
        backView = (ImageView) rootView.findViewById(R.id.iv_back);
        membersLayout = (RelativeLayout) rootView.findViewById(R.id.re_members);
        membersView = (RecyclerView) rootView.findViewById(R.id.recycle_members);
        // Four members per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false);
        membersView.setLayoutManager(gridLayoutManager);
        descView = (TextView) rootView.findViewById(R.id.tv_des);
        imageView = (ImageView) rootView.findViewById(R.id.iv_img);
        // The header height is set to the banner height by changing the existing LayoutParams
        // object in place, before the image is loaded.
        imageView.getLayoutParams().height = ScreenSizes.getBannerHeight();
        // On API 21 and above the back icon gets new wrap-content FrameLayout params whose top
        // margin equals the status-bar height, replacing any params from XML.
        if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
            backView.setLayoutParams(params2);
        }
        backView.setOnClickListener(this);
        membersLayout.setOnClickListener(this);
        // super.initData() runs last, after every view has been found and configured.
        super.initData();
    }

    @Override
    public ServiceTeamPresenter createPresenter() {
        return new ServiceTeamPresenter();
    }

    @Override
    public void onClick(View v) {
        // The back icon and the members area are the only views registered here, and both close
        // the screen, so no id check is needed.
        finishActivity();
    }
}
