/*
 * Shows the details of one special service package and lets the user buy it, chat about it, read
 * its evaluations or share it to an IM account. onCreate reads the service parcelable, the target
 * account and the referrer id from the arguments. initData then binds that parcelable to the views
 * at once, and loadData asks the presenter for fresh details. The ServInfoEvent reply replaces the
 * service, rebinds the views and adds the avatar and the evaluation list. Clicks route through
 * onClick, and the share result comes back as an ImShareEvent that closes the screen on success.
 */
package com.valdeza.counselor.ui.service;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.ServInfoEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.Evaluated;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.EvaluatedAdapter;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment2.CounselorDetailFragment;
import com.valdeza.counselor.ui.order.EvaluationListFragment;
import com.valdeza.counselor.ui.presenter.ServiceInfoPresenter;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ToastUtils;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人版 产品详情
 */
public class ServiceDetailFragment2 extends BaseFragment<ServiceInfoPresenter> implements View.OnClickListener {

    /**
     * Hidden in initData together with ivCustomer; nothing in this class makes it visible again.
     */
    LinearLayout llBuyLayout;

    LinearLayout llEvaLayout;

    LinearLayout linCommentListLayout;

    TextView tvEvaTotal;

    TextView tvAllComment;

    ImageView ivCustomer;

    TextView tvSend;

    //产品
    SpecialService service;
    /**
     * IM account the service is shared to; when it is null or empty the send button is hidden.
     */
    String account;
    /**
     * Passed on to the purchase page; it is 0 when the arguments do not contain it, because that
     * is the default of Bundle.getLong.
     */
    long referrUserId;

    TextView tvProcessTip;

    TextView tvName;

    TextView tvPriceOri;

    TextView tvPrice;

    TextView tvDays;

    TextView tvDaysTip;

    TextView tvPt;

    TextView tvScope;

    WebView webView;

    TextView tvUseContent;

    TextView tvAcceptName;

    //标题名称
    TextView tvDeptTitles;

    //机构名称
    TextView tvOrgName;

    //头像
    ImageView ivAvatar;

    TextView tvHome;

    TextView tvOrgHome;

    TextView tvPrice1;

    TextView tvBuy;

    @Override
    public ServiceInfoPresenter createPresenter() {
        return new ServiceInfoPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.personalized_service_package);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_service_detail;
    }

    @Override
    public void onClick(View view) {
        // Every click needs the service, so nothing happens until one has been read from the
        // arguments or loaded.
        if (service == null) return;

        // One bundle is shared by every branch, and each branch fills only the keys its target
        // page reads.
        Bundle argu = new Bundle();

        if (view == tvOrgHome) {
            Navigator.openOrgHome(getContext(), service.orgObj.orgId);

        } else if (view == tvHome) {
            // Only servType 2009101 and 2009102 open a home page. 2009101 opens the counselor page
            // with no arguments, 2009102 passes acceptId as deptId, and any other type does
            // nothing.
            if (service.servType == 2009101L) {
                Navigator.openCommonPage(getContext(), CounselorDetailFragment.class.getName());

            } else if (service.servType == 2009102L) {
                argu.putLong("deptId", service.acceptId);
                Navigator.openCommonPageWithBundle(getContext(), ServiceTeamDetailFragment.class.getName(), argu);
            }

        } else if (view == tvBuy) {
            argu.putParcelable("service", service);
            argu.putLong("referrUserId", referrUserId);
            Navigator.openCommonPageWithBundle(getContext(), PatientBindFragment.class.getName(), argu);

        } else if (view == tvAllComment) {
            argu.putLong("servId", service.servId);
            // Reuses the header text built in renderService, for example "评价 (12)", as the list
            // page title.
            argu.putString("title", tvEvaTotal.getText().toString());
            Navigator.openCommonPageWithBundle(getContext(), EvaluationListFragment.class.getName(), argu);

        } else if (view == ivCustomer) {

            //开启会话
             String identify = String.valueOf(service.acceptId);
             // The chat target defaults to acceptId as a string. Any servType other than 2009101
             // replaces it with the organisation's IM account, so with acceptId 42 and servType
             // 2009102 the chat goes to orgObj.imAccount and not to "42".
             String chatId = identify;

            // org、person
            if (service.servType != 2009101L) {
                chatId = service.orgObj.imAccount;
            }

            ChatActivity.startChatWithService(getContext(), chatId, TIMConversationType.C2C, service);

        } else if (view == tvSend) {
            // The loading indicator stays up until the ImShareEvent handler calls dismissProgress.
            showLoading();

            presenter.shareToIm(service.servId, account);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If a key is missing, getParcelable leaves service null and getLong leaves referrUserId
        // at 0.
        Bundle args = getArguments();
        if (args != null) {
            service = args.getParcelable("service");
            account = args.getString("account");
            referrUserId = args.getLong("referrUserId");

        }
    }

    /**
     * Events are posted on a bus shared by every screen, so only replies from this fragment's own
     * presenter instance are handled. Code 1000 renders the result; 1001 shows the error and
     * closes the activity.
     */
    @Subscribe
    public void onEvent(ServInfoEvent event) {
        //屏蔽其它界面的事件
        if (event.presenter != presenter) return;

        switch (event.eventType) {
            case 1000:
                renderService(event.servObj, event.evaList, event.evaTotal);
                break;
            case 1001:
                showEventError(event);
                finishActivity();
                break;
        }
    }

    /**
     * Needs service to be non-null, so the caller must have passed the "service" argument.
     */
    @Override
    public void loadData() {
        //拉取产品详情
        presenter.loadServiceInfo(service.servId);
    }

    @Override
    public void initData() {
        tvProcessTip = (TextView) rootView.findViewById(R.id.tv_process_tip);
        String text = getString(R.string.service_process_tip);
        // The string resource contains HTML markup, and Html.fromHtml turns it into styled text.
        tvProcessTip.setText(Html.fromHtml(text));

        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvPriceOri = (TextView) rootView.findViewById(R.id.tv_price_ori);
        // Replaces the paint flags with strike-through plus anti-aliasing so the original price
        // appears crossed out.
        tvPriceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvDays = (TextView) rootView.findViewById(R.id.tv_days);
        tvDaysTip = (TextView) rootView.findViewById(R.id.tv_days_tip);
        webView = (WebView) rootView.findViewById(R.id.web_view);
        tvAcceptName = (TextView) rootView.findViewById(R.id.tv_accept_name);
        tvDeptTitles = (TextView) rootView.findViewById(R.id.tv_dept_titles);
        tvOrgName = (TextView) rootView.findViewById(R.id.tv_org_name);
        ivAvatar = (ImageView) rootView.findViewById(R.id.iv_ava);
        tvHome = (TextView) rootView.findViewById(R.id.tv_home);
        tvOrgHome = (TextView) rootView.findViewById(R.id.tv_org_home);
        tvPt = (TextView) rootView.findViewById(R.id.tv_pt);
        tvScope = (TextView) rootView.findViewById(R.id.tv_scope);
        tvUseContent = (TextView) rootView.findViewById(R.id.tv_use_content);
        llEvaLayout = (LinearLayout) rootView.findViewById(R.id.ll_eva);
        linCommentListLayout = (LinearLayout) rootView.findViewById(R.id.lin_comment_list);
        tvEvaTotal = (TextView) rootView.findViewById(R.id.tv_eva_total);
        tvAllComment = (TextView) rootView.findViewById(R.id.tv_all_comment);
        tvAllComment.setOnClickListener(this);

        tvPrice1 = (TextView) rootView.findViewById(R.id.tv_price_1);
        tvBuy = (TextView) rootView.findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);

        tvOrgHome.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        // Fills the views straight from the parcelable before the server reply arrives. It has to
        // run after the findViewById calls above, because it writes to those views.
        bindViews();

        ivCustomer = (ImageView) rootView.findViewById(R.id.iv_customer);
        ivCustomer.setOnClickListener(this);
        llBuyLayout = (LinearLayout) rootView.findViewById(R.id.ll_buy);

        tvSend = (TextView) rootView.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);

        // The send button appears only when a non-empty account was passed in.
        tvSend.setVisibility(TextUtils.isEmpty(account) ? View.GONE : View.VISIBLE);

        llBuyLayout.setVisibility(View.GONE);
        ivCustomer.setVisibility(View.GONE);
        super.initData();
    }

    /**
     * Writes the text fields and sets visibility by servType. Department titles show only for
     * 2009101, the organisation name and tvHome are hidden for 2009103 and 2009104, and tvOrgHome
     * is hidden for 2009102. For example, 2009103 leaves only the organisation home link visible.
     */
    public void bindViews() {
        //产品信息
        tvName.setText(service.servName);
        tvPriceOri.setText(getString(R.string.price_symbol, service.priceOri));
        tvPrice.setText(getString(R.string.price_symbol, service.price));
        tvPrice1.setText(getString(R.string.price_symbol, service.price));
        tvDays.setText(getString(R.string.service_days, service.days));
        tvDaysTip.setText(getString(R.string.service_days_tip, service.days));
        tvAcceptName.setText(service.acceptName);

        tvDeptTitles.setVisibility(service.servType == 2009101L ? View.VISIBLE : View.GONE);
        tvOrgName.setVisibility(service.servType == 2009103L || service.servType == 2009104L ? View.GONE : View.VISIBLE);
        tvHome.setVisibility(service.servType == 2009103L || service.servType == 2009104L ? View.GONE : View.VISIBLE);
        tvOrgHome.setVisibility(service.servType == 2009102L ? View.GONE : View.VISIBLE);

        if (service.servType == 2009101L) {
            // tvHome gets a label only for 2009101 and 2009102; it is hidden for 2009103 and
            // 2009104, so those types need no label.
            tvHome.setText(R.string.person_home);

        } else if (service.servType == 2009102L) {
            tvHome.setText(R.string.team_home);
        }

        //适用人群
        tvPt.setText("适用人群:" + service.ptName);
        //适用范围
        tvScope.setText("适用范围:" + service.scopeCustom);
        //使用说明
        if (!TextUtils.isEmpty(service.useProcess)) tvUseContent.setText(service.useProcess);

        if (!TextUtils.isEmpty(service.content)) {
            // Turns CRLF line breaks into <br/> so they survive HTML rendering. The result is
            // stored back into service.content, so a second bindViews call finds no CRLF left and
            // loads the same markup.
            service.content = service.content.replaceAll("\r\n", "<br/>");
            //加载HTML网页
            webView.loadDataWithBaseURL("http://service-portal.example/", service.content, "text/html; charset=UTF-8", null, null);
        }
    }

    /**
     * 渲染产品
     *
     * @param service service
     */
    private void renderService(SpecialService service, List<Evaluated> evaluations, int evaTtl) {
        // A null reply keeps the binding already made from the arguments.
        if (service == null)
            return;

        // Later clicks and bindViews use the fresh server copy instead of the parcelable.
        this.service = service;// 产品

        bindViews(); // 再次刷新

        //绑定用户
        String orgUrl = service.getTeamImg();
        // The avatar is picked in layers. It starts as the team image with the gender-0 default,
        // is replaced by the user's photo and gendered default when basUserObj exists, and for
        // servType 2009103 or 2009104 is finally replaced by the organisation photo and logo.
        int resId = AvatarResources.getUserAvatar(0, 1003105L);

        if (service.basUserObj != null) {
            tvDeptTitles.setText(service.basUserObj.titlesName + "  " + service.basUserObj.departmentName);
            orgUrl = service.basUserObj.getPhotoUrl();
            resId = AvatarResources.getUserAvatar(service.basUserObj.gender, 1003105L);
        }

        OrgInfo orgInfo = service.orgObj;
        if (orgInfo != null) {
            tvOrgName.setText(orgInfo.orgNames);//机构名称
            if (service.servType == 2009103L || service.servType == 2009104L) {
                orgUrl = service.orgObj.getPhotoUrl();
                resId = R.drawable.ic_org_logo;
            }
        }

        // resId serves as both the placeholder and the error image.
        ImageLoaderProvider.getInstance().display(getContext(), ivAvatar, Uri.parse(orgUrl), true,
                resId, resId);

        //服务评价
        if (evaluations != null && evaluations.size() != 0) {
            llEvaLayout.setVisibility(View.VISIBLE);

            // Clears earlier rows so that repeated renders do not stack duplicate evaluations.
            linCommentListLayout.removeAllViews();
            EvaluatedAdapter adapter = new EvaluatedAdapter(false, true);
            adapter.setEvaluations(evaluations);
            // Every evaluation is inflated and bound straight into the LinearLayout through the
            // adapter's binding code. No RecyclerView is used, so every row is created at once.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                @SuppressWarnings({"unchecked"})
                ItemViewHolder holder = ItemViewHolder.obtain(getContext(), null, linCommentListLayout, adapter.getLayoutId(i));
                adapter.onBindView(holder, i);
                linCommentListLayout.addView(holder.getItemView());
            }

            // evaTtl is the total reported by the server, so it can be larger than the number of
            // rows shown.
            tvEvaTotal.setText("评价 (" + evaTtl + ")");

        } else {
            llEvaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 分享
     */
    @Subscribe
    public void onEvent(ImShareEvent event) {
        // Share replies from other screens' presenters are ignored, which also leaves their
        // loading indicator alone.
        if (event.presenter != presenter) return;

        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtils.showIconToast(getContext(), R.string.send_success, R.drawable.ic_recharge_success);

                //将服务信息回发
                if (event.getImShare().getUserAction() == 105 && event.getImShare().getServInfoObj() != null) {
                    // When userAction is 105 and service info is present, that object is reposted
                    // on the default bus for any other subscriber.
                    EventBus.getDefault().post(event.getImShare().getServInfoObj());
                }

                // The screen closes only on success; a failure shows a toast and stays open.
                finishActivity();
                break;
            case 1001:
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }
}
