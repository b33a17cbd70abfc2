/*
 * Shows one doctor's profile and the actions a visitor can take on it: following, sharing,
 * chatting, sending a gift, pre-registration, viewing special services and, when the type argument
 * is 4, a friend request. loadData asks the ServicePresenter for the doctor's detail and special
 * services. The detail reply stores doctorDetail, requests the service list by the doctor's orgId
 * and fills the views, and the later replies enable the online, ask and service buttons. Follow
 * and unfollow go through a NewsTabPresenter that reports back to this fragment through
 * notifyEvent and postEvent. Click handlers that need doctorDetail return early until the detail
 * has arrived.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.BusiEvent;
import com.valdeza.counselor.event.DoctorDetailEvent;
import com.valdeza.counselor.event.IMApplyAddEvent;
import com.valdeza.counselor.event.PreRegistAddEvent;
import com.valdeza.counselor.event.ServiceListEvent;
import com.valdeza.counselor.event.SpecialServiceListEvent;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.order.GoodsSnapInfo;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.ui.activity.BaseActivity;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.mind.GiftSendFragment;
import com.valdeza.counselor.ui.news.PublisherFragment;
import com.valdeza.counselor.ui.prereg.PreRegistAddFragment;
import com.valdeza.counselor.ui.presenter.NewsTabPresenter;
import com.valdeza.counselor.ui.presenter.ServicePresenter;
import com.valdeza.counselor.ui.service.SpecialServiceListFragment;
import com.valdeza.counselor.ui.widget.dialog.ShareDialog2;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.StatusBarUtils;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专家详情
 */
public class DoctorDetailFragment extends BaseFragment<ServicePresenter> implements View.OnClickListener, EventCallback
{
    ImageView backButton;
    ImageView focusButton;
    ImageView avatarView;
    TextView nameView;
    TextView titleView7;
    TextView infoView;
    TextView resumeView;
    TextView appointmentButton;
    TextView onlineButton;
    TextView serviceButton;
    LinearLayout bottomLayout;
    TextView askButton;
    TextView enterButton;
    ImageView shareButton;
    TextView goodFieldText;
    TextView bgExpText;
    ImageView giftButton;
    TextView healthNumberButton;

    TextView noticeText;
    LinearLayout noticeLayout;
    FrameLayout topLayout;
    ScrollView contentScroll;

    /**
     * Read from the "type" argument; 4 turns the ask button into a friend request and can show the
     * bottom bar, while any other value hides that bar.
     */
    long type;
    /**
     * Taken from the "drId" argument and used as the key for every request, chat, share link and
     * page opened from here; it is 0 if no arguments were passed.
     */
    long doctorId;
    /**
     * Stays null until the first DoctorDetailEvent with a non-empty list, and the share,
     * health-number and enter clicks check for that.
     */
    DoctorDetail doctorDetail;
    /**
     * Filled by ServiceListEvent; a non-empty list is what allows the online and ask buttons to
     * start a chat.
     */
    ArrayList<GoodsSnapInfo> goodsSnapList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).hideTitleBar();
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            this.type = bundle.getLong("type");
            this.doctorId = bundle.getLong("drId");
        }
    }

    @Override
    public void initData()
    {
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        focusButton = (ImageView) rootView.findViewById(R.id.iv_focus);
        focusButton.setOnClickListener(this);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_doc_ava);
        nameView = (TextView) rootView.findViewById(R.id.tv_doc_name);
        titleView7 = (TextView) rootView.findViewById(R.id.tv_title);
        infoView = (TextView) rootView.findViewById(R.id.tv_info);
        giftButton = (ImageView) rootView.findViewById(R.id.iv_gift);
        giftButton.setOnClickListener(this);
        healthNumberButton = (TextView) rootView.findViewById(R.id.tv_health_number);
        healthNumberButton.setOnClickListener(this);

        resumeView = (TextView) rootView.findViewById(R.id.tv_resume);
        appointmentButton = (TextView) rootView.findViewById(R.id.tv_appointment);
        // The appointment, online and service buttons start disabled; the online and service
        // buttons are enabled only from the service-list and special-service replies.
        appointmentButton.setEnabled(false);
        TextView reportButton = (TextView) rootView.findViewById(R.id.tv_report);
        reportButton.setOnClickListener(this);
        onlineButton = (TextView) rootView.findViewById(R.id.tv_online);
        onlineButton.setOnClickListener(this);
        serviceButton = (TextView) rootView.findViewById(R.id.tv_service);
        serviceButton.setOnClickListener(this);
        onlineButton.setEnabled(false);
        serviceButton.setEnabled(false);

        noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_notice);
        noticeText = (TextView) rootView.findViewById(R.id.tv_notice);
        askButton = (TextView) rootView.findViewById(R.id.tv_ask);
        askButton.setOnClickListener(this);
        enterButton = (TextView) rootView.findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(this);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.lin_bottom);
        contentScroll = (ScrollView) rootView.findViewById(R.id.ll_content);

        topLayout = (FrameLayout) rootView.findViewById(R.id.fl_top);
        // The header is pushed below the status bar, and the scroll view's top margin also clears
        // the 36 dp header row. For example, a 72 px status bar at density 3 gives 72 + 108 = 180
        // px.
        topLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()),0,0);
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) contentScroll.getLayoutParams());
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext()) + DensityUtil.dp2px(getContext(),36.0F);
        shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        goodFieldText = (TextView) rootView.findViewById(R.id.tv_good_field);
        bgExpText = (TextView) rootView.findViewById(R.id.tv_bg_exp);
        super.initData();

    }

    @Override
    public void loadData()
    {
        // The service list is not requested here because it needs the doctor's orgId, which only
        // arrives with the detail reply.
        presenter.loadDoctorDetails(new long[] { doctorId });
        presenter.loadSpecialServices(doctorId);
    }

    @Subscribe
    public void onEvent(DoctorDetailEvent event)
    {
        switch (event.eventType)
        {
            case 1000:
                List<DoctorDetail> details = event.expertList;
                if (details != null && details.size() > 0)
                {
                    this.doctorDetail = event.expertList.get(0);
                    presenter.loadServiceList(this.doctorDetail.orgId, doctorId, 2000104L);
                    showDetail(this.doctorDetail);
                }
                break;
            case 1001:
                showEventError(event);
                // On a failed detail load the whole page closes after the error is shown.
                finishActivity();
                break;

        }

    }

    @Subscribe
    public void onEvent(SpecialServiceListEvent event)
    {
        if (event.presenter != presenter)
        {
            return;
        }

        switch (event.eventType)
        {
            case 1000:
                List<SpecialService> services = event.dataList;
                // The service button is enabled only when at least one special service came back
                // and disabled again on an empty or null list.
                serviceButton.setEnabled(services != null && services.size() > 0);
                break;
        }
    }

    @Subscribe
    public void onEvent(IMApplyAddEvent event)
    {
        if (event.presenter != presenter)
        {
            return;
        }
        switch (event.eventType)
        {
            case 1000:
                ToastUtil.show(getContext(), R.string.request_success);
                finishActivity();
                break;
            case 1001:
                ToastUtil.show(ISATApplication.getInstance(), Navigator.errorMessageOf(ISATApplication.getInstance(), event));
                break;
        }
    }

    @Subscribe
    public void onEvent(ServiceListEvent event)
    {
        // Progress is dismissed before the switch, so it happens for every ServiceListEvent,
        // including types neither branch handles.
        dismissProgress();
        switch (event.eventType)
        {
            case 1000:
                goodsSnapList = event.goodsSnapList;
                boolean hasGoods = goodsSnapList != null && goodsSnapList.size() > 0;
                onlineButton.setEnabled(hasGoods);
                // In type 4 the ask button is a friend request that does not depend on goods, so
                // its colours are left alone.
                if (type != 4)
                {
                    askButton.setBackgroundResource(hasGoods ? R.color.colorPrimary : R.color.gray);
                    askButton.setTextColor(getResources().getColor(hasGoods ? R.color.white : R.color.gray_text));
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }

    }

    @Subscribe
    public void onEvent(PreRegistAddEvent event)
    {
        if (event.presenter != presenter)
        {
            return;
        }
        dismissProgress();
        switch (event.eventType)
        {
            case 1000:
                Bundle bundle = new Bundle();
                bundle.putParcelable("doctorDetail", doctorDetail);
                Navigator.openCommonPageWithBundle(getActivity(), PreRegistAddFragment.class.getName(), bundle);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_focus:
                // Sends 1 to follow when not selected and 0 to unfollow; the button state changes
                // only when postEvent reports the new status.
                if (!focusButton.isSelected()) {
                    // The presenter is given this fragment as its callback, so the result lands in
                    // postEvent or notifyEvent below.
                    new NewsTabPresenter(this).logBusiness(1014102L, 1000100105L, doctorId,1L);
                }else {
                    new NewsTabPresenter(this).logBusiness(1014102L, 1000100105L, doctorId,0L);
                }
                break;
            case R.id.iv_share:
                if (doctorDetail == null){
                    return;
                }
                // The share link is built from doctorId, and the subtitle uses getShowTitle(true)
                // where the info line uses getShowTitle(false).
                ShareDialog2 shareDialog = new ShareDialog2(getActivity(), doctorDetail.getDocName(),
                        doctorDetail.getShowTitle(true), AppIconProvider.getIcon(),
                        "http://share.example:9901/doctorDetail?userId="+doctorId, false);
                shareDialog.showAtBottom();
                break;
            case R.id.tv_health_number:
                if (doctorDetail == null){
                    return;
                }
                // Only the author id comes from the detail; the name and description are sent as
                // empty strings.
                AuthorInfo authorInfo = new AuthorInfo();
                authorInfo.authorId = doctorDetail.authorId;
                authorInfo.authorName = "";
                authorInfo.desp = "";
                Bundle bundle = new Bundle();
                bundle.putParcelable("publisher", authorInfo);
                Navigator.openCommonPageWithBundle(getContext(), PublisherFragment.class.getName(), bundle);
                break;
            case R.id.tv_ask:
                if (type == 4)
                {
                    // In type 4 the ask button always sends a friend request. Otherwise it starts
                    // a chat only when goods exist, and with no goods it does nothing.
                    presenter.applyFriend(String.valueOf(doctorId));
                }
                else if (goodsSnapList != null && goodsSnapList.size() > 0)
                {
                    ChatActivity.startChat(getContext(), String.valueOf(doctorId), TIMConversationType.C2C, 1003105L);
                }
                break;
            case R.id.tv_online:
                if (goodsSnapList != null && goodsSnapList.size() > 0)
                {
                    ChatActivity.startChat(getContext(), String.valueOf(doctorId), TIMConversationType.C2C, 1003105L);
                }
                break;
            case R.id.tv_service:
                // This reuses the bundle variable declared in the tv_health_number case, since all
                // cases of a switch share one scope.
                bundle = new Bundle();
                bundle.putLong("drId", doctorId);
                Navigator.openCommonPageWithBundle(getContext(), SpecialServiceListFragment.class.getName(), bundle);
                break;
            case R.id.iv_gift:// 赠送
                bundle = new Bundle();
                bundle.putLong("drId", doctorId);
                Navigator.openCommonPageWithBundle(getContext(), GiftSendFragment.class.getName(), bundle);
                break;
            case R.id.tv_report:
                // The loading indicator shown here is closed by dismissProgress in the
                // PreRegistAddEvent handler.
                showLoading();
                presenter.addPreRegist(doctorId);
                break;
            case R.id.tv_enter:
                if (doctorDetail == null) {
                    return;
                }
                Navigator.openOrgHome(getContext(), doctorDetail.orgId);
                break;
        }
    }

    @Override
    public int getLayoutId2()
    {
        return R.layout.fragment_doctor_detail_desc;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public ServicePresenter createPresenter()
    {
        return new ServicePresenter();
    }

    @Override
    public void notifyEvent(BaseEvent event)
    {
        // Error path of the follow request: only a toast is shown, and the focus button keeps its
        // state.
        ToastUtil.show(ISATApplication.getInstance(), Navigator.errorMessageOf(ISATApplication.getInstance(), event));
    }

    @Override
    public void postEvent(BaseEvent event) {
        // The cast assumes the follow presenter always delivers a BusiEvent here.
        BusiEvent busiEvent = (BusiEvent) event;
        long newStatus = busiEvent.currentStatus;
        if (doctorDetail != null) {
            doctorDetail.isFav = newStatus;
            if (doctorDetail.expertStatObj != null) {
                // Any status other than 1 counts as unfollow. For example, numFans 10 becomes 11
                // on a status of 1 and 9 on a status of 0.
                if (doctorDetail.isFav == 1) {
                    doctorDetail.expertStatObj.numFans += 1l;
                } else {
                    doctorDetail.expertStatObj.numFans -= 1l;
                }
            }
        }
        // If the detail has not loaded, the button is shown unselected whatever status came back.
        focusButton.setSelected(doctorDetail != null && doctorDetail.isFav == 1);
    }

    public void showDetail(DoctorDetail detail)
    {
        if (detail == null)
        {
            return;
        }
        // The gender-based default avatar serves as both the placeholder and the fallback if the
        // photo fails to load.
        int defaultResId = AvatarResources.getDefaultAvatar(detail.gender, true);
        ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(detail.getPhotoUrl()), true, defaultResId, defaultResId);
        nameView.setText(detail.userName);
        titleView7.setText(detail.titlesName);
        infoView.setText(detail.getShowTitle(false));
        focusButton.setSelected(detail.isFav == 1);
        healthNumberButton.setVisibility(detail.authorId > 0 ? View.VISIBLE : View.GONE);
        // The enter button is always hidden by this method, so its click handler is reached only
        // if something else makes it visible.
        enterButton.setVisibility(View.GONE);
        if (type == 4)
        {
            askButton.setText(R.string.addfriend);
            DoctorDetail self = ISATApplication.getDoctorDetail();
            boolean selfOrg = self != null && self.orgId == detail.orgId;

            // The bottom bar is hidden when the viewer is this doctor or belongs to the same org
            // as the doctor, and it is always hidden when type is not 4.
            if (detail.userId == ISATApplication.getLoginUserId() || selfOrg)
            {
                bottomLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            bottomLayout.setVisibility(View.GONE);
        }

        // Each empty profile section shows the shared R.string.empty text instead of a blank
        // field.
        if(TextUtils.isEmpty(detail.despPerson)){
            resumeView.setText(R.string.empty);
        }else {
            resumeView.setText(detail.despPerson);
        }

        if(TextUtils.isEmpty(detail.despSkill)){
            goodFieldText.setText(R.string.empty);
        }else {
            goodFieldText.setText(detail.despSkill);
        }

        if(TextUtils.isEmpty(detail.despExper)){
            bgExpText.setText(R.string.empty);
        }else {
            bgExpText.setText(detail.despExper);
        }

        noticeText.setText(detail.notice);
        // The notice row appears only when the notice text is non-empty.
        noticeLayout.setVisibility(TextUtils.isEmpty(detail.notice) ? View.GONE : View.VISIBLE);
    }
}
