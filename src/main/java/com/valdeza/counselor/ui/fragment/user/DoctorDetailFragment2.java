/*
 * Shows one expert's detail page and wires its taps to other screens, chat and follow requests.
 * onCreate reads the "type" and "drId" arguments, initData binds the views and click listeners,
 * and loadData starts four presenter requests. Their results come back in any order as EventBus
 * events; each handler fills its own section (profile, evaluations, draws, special services), and
 * the detail handler also starts the online-service request. Fields filled by those events
 * (doctorDetail, goodsSnapList, drawList, commentAdapter) are shared with onClick, which guards or
 * checks several of them. The follow toggle is reported back through postEvent.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valdeza.counselor.event.DrawDocListEvent;
import com.valdeza.counselor.event.IMApplyAddEvent;
import com.valdeza.counselor.event.OrderEvaluatedEvent;
import com.valdeza.counselor.event.PreRegistAddEvent;
import com.valdeza.counselor.event.ServiceListEvent;
import com.valdeza.counselor.event.SpecialServiceListEvent;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.doctor.ExpertStat;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.order.Draw;
import com.valdeza.counselor.model.entity.order.GoodsSnapInfo;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.ui.activity.BaseActivity;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.EvaluatedAdapter;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.adapter.SpecialServiceAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.mind.GiftSendFragment;
import com.valdeza.counselor.ui.order.EvaluationListFragment;
import com.valdeza.counselor.ui.family.FamilyRequestFragment;
import com.valdeza.counselor.ui.news.PublisherFragment;
import com.valdeza.counselor.ui.prereg.PreRegistAddFragment;
import com.valdeza.counselor.ui.presenter.NewsTabPresenter;
import com.valdeza.counselor.ui.presenter.ServicePresenter;
import com.valdeza.counselor.ui.service.ServiceDetailFragment2;
import com.valdeza.counselor.ui.service.SpecialServiceListFragment;
import com.valdeza.counselor.ui.widget.dialog.ShareDialogType1;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.StatusBarUtils;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description:专家详情页
 */

public class DoctorDetailFragment2 extends BaseFragment<ServicePresenter> implements View.OnClickListener, EventCallback {

    /**
     * View references bound in initData; they are null until it has run, so the event handlers
     * below rely on it running first.
     */
    ImageView ivBack;
    ImageView ivFocus;
    ImageView ivAvatar;
    TextView tvDocName;
    TextView tvTitle;
    TextView tvInfo;
    ImageView ivGift;
    TextView tvResume;
    TextView tvAppointment;
    TextView tvHealthNumber;
    TextView tvOnline;
    TextView tvService;
    LinearLayout llNotice;
    TextView tvNotice;
    TextView tvAsk;
    TextView tvEnter;
    LinearLayout llBottom;
    ScrollView scrollContent;
    FrameLayout flTop;

    /**
     * Built fresh on each evaluation result and kept so a later draw result can be pushed into it.
     */
    EvaluatedAdapter commentAdapter;
    LinearLayout llCommentList;
    TextView tvAllComment;
    LinearLayout llService;
    LinearLayout llServiceContent;
    TagFlowLayout flowLayoutTag;
    ImageView ivShare;
    TextView tvAllDesp;

    /**
     * Pixel paddings for the specialty tags, converted from 16dp and 6dp in onCreate.
     */
    int paddingHorizontal;
    int paddingVertical;

    //来源类型，为 4 时底部按钮为加好友
    long fromType;
    /**
     * Read from the "drId" argument in onCreate; if there are no arguments it stays 0, and every
     * presenter request and navigation below sends that value.
     */
    long doctorId;
    /**
     * Set by the first entry of a successful detail result; it stays null until then, which is why
     * the health-number, enter and share taps return early while it is null.
     */
    DoctorDetail doctorDetail;
    /**
     * Online service snapshots; a non-null, non-empty list is the condition that enables online
     * chat from both tv_online and tv_ask.
     */
    ArrayList<GoodsSnapInfo> goodsSnapList;
    /**
     * Draw records from DrawDocListEvent, shared with the evaluation adapter and with the full
     * evaluation list screen.
     */
    ArrayList<Draw> drawList;

    public DoctorDetailFragment2() {
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_doctor_detail;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Binds every view from rootView and registers this fragment as the click listener, so all
     * taps reach the single onClick switch below.
     */
    @Override
    public void initData() {
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivFocus = (ImageView) rootView.findViewById(R.id.iv_focus);
        ivFocus.setOnClickListener(this);

        ivAvatar = (ImageView) rootView.findViewById(R.id.iv_doc_ava);
        tvDocName = (TextView) rootView.findViewById(R.id.tv_doc_name);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvInfo = (TextView) rootView.findViewById(R.id.tv_info);
        ivGift = (ImageView) rootView.findViewById(R.id.iv_gift);
        ivGift.setOnClickListener(this);

        tvHealthNumber = (TextView) rootView.findViewById(R.id.tv_health_number);
        tvHealthNumber.setOnClickListener(this);
        tvResume = (TextView) rootView.findViewById(R.id.tv_resume);

        // 预约专家不开放
        tvAppointment = (TextView) rootView.findViewById(R.id.tv_appointment);
        tvAppointment.setEnabled(false);

        TextView tvReport = (TextView) rootView.findViewById(R.id.tv_report);
        tvReport.setOnClickListener(this);
        tvOnline = (TextView) rootView.findViewById(R.id.tv_online);
        tvOnline.setOnClickListener(this);

        tvService = (TextView) rootView.findViewById(R.id.tv_service);
        tvService.setOnClickListener(this);
        // Online chat and the service entry start disabled; ServiceListEvent and
        // SpecialServiceListEvent enable them only when their lists come back non-empty.
        tvOnline.setEnabled(false);
        tvService.setEnabled(false);
        llNotice = (LinearLayout) rootView.findViewById(R.id.ll_notice);
        tvNotice = (TextView) rootView.findViewById(R.id.tv_notice);
        tvAsk = (TextView) rootView.findViewById(R.id.tv_ask);
        tvAsk.setOnClickListener(this);
        tvEnter = (TextView) rootView.findViewById(R.id.tv_enter);
        tvEnter.setOnClickListener(this);
        llBottom = (LinearLayout) rootView.findViewById(R.id.lin_bottom);
        scrollContent = (ScrollView) rootView.findViewById(R.id.ll_content);
        flTop = (FrameLayout) rootView.findViewById(R.id.fl_top);

        // Pads the top bar by the status-bar height so its icons sit below the system bar.
        flTop.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollContent.getLayoutParams();

        // Offsets the scroll content by the same status-bar height plus 36dp so it starts beneath
        // the top bar instead of behind it.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext()) + DensityUtil.dp2px(getContext(), 36);
        llCommentList = (LinearLayout) rootView.findViewById(R.id.lin_comment_list);
        tvAllComment = (TextView) rootView.findViewById(R.id.tv_all_comment);
        tvAllComment.setOnClickListener(this);
        llService = (LinearLayout) rootView.findViewById(R.id.ll_service);
        llServiceContent = (LinearLayout) rootView.findViewById(R.id.ll_service_content);
        flowLayoutTag = (TagFlowLayout) rootView.findViewById(R.id.flowLayout_tag);
        ivShare = (ImageView) rootView.findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        LinearLayout llTop = (LinearLayout) rootView.findViewById(R.id.ll_top);
        tvAllDesp = (TextView) rootView.findViewById(R.id.tv_all_desp);
        tvAllDesp.setOnClickListener(this);
        // Called after all views are bound, so whatever the base class does next can already use
        // them.
        super.initData();
    }

    @Override
    public ServicePresenter createPresenter() {
        return new ServicePresenter();
    }

    /**
     * Hides the host activity's title bar, since this page draws its own top bar with back, follow
     * and share icons.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).hideTitleBar();

        Bundle arguments = getArguments();
        if(arguments != null){
            fromType = arguments.getLong("type");
            doctorId = arguments.getLong("drId");
        }
        // Example: on a screen with density 3, 16dp gives 48px and 6dp gives 18px.
        paddingHorizontal = DensityUtil.dp2px(getContext(), 16);
        paddingVertical = DensityUtil.dp2px(getContext(), 6);

    }

    /**
     * The four requests are independent; each answers with its own event type, handled by the
     * matching onEvent method.
     */
    @Override
    public void loadData() {
        presenter.loadDoctorDetails(new long[]{doctorId});
        presenter.loadEvaluations(doctorId);
        presenter.loadDrawList(doctorId);
        presenter.loadSpecialServices(doctorId);
    }


    /**
     * Handles the draw list even if it arrives before the evaluations; it is stored either way and
     * pushed into the adapter only if that already exists.
     */
    @Subscribe
    public void onEvent(DrawDocListEvent event){
        if(event.eventType == 1000){
            drawList = event.drawList;
            if(commentAdapter != null){
                commentAdapter.setDraws(drawList);
            }
        }
    }


    @Subscribe
    public void onEvent(SpecialServiceListEvent event){
        // Ignores results sent for another presenter instance, so another screen's service load
        // cannot redraw this one.
        if(event.presenter != presenter){
            return;
        }
        if(event.eventType == 1000){
            // Clears earlier rows so a repeated result replaces the list instead of adding to it.
            llServiceContent.removeAllViews();
            final SpecialServiceAdapter adapter = new SpecialServiceAdapter(false);
            adapter.setServices(event.dataList);
            for(int i = 0; i < adapter.getItemCount(); i++){
                final SpecialService specialService = adapter.getItem(i);
                // Each row is built by hand and added to a plain LinearLayout rather than a list
                // view, so it scrolls with the rest of the page.
                ItemViewHolder holder = ItemViewHolder.obtain(getContext(), null, llServiceContent, adapter.getLayoutId());
                View view = holder.getItemView();
                // specialService is captured per row, so each row opens the detail page of its own
                // service.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("service",specialService);
                        Navigator.openCommonPageWithBundle(getContext(), ServiceDetailFragment2.class.getName(), bundle);
                    }
                });
                adapter.onBindView(holder, i);
                llServiceContent.addView(view);
            }
            // A "more" link is added only when exactly two services come back; it carries the
            // tv_more id, which onClick treats like tv_service.
            if(adapter.getItemCount() == 2){
                TextView textView = new TextView(getContext());
                textView.setId(R.id.tv_more);
                textView.setText(R.string.scan_more_packet);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                llServiceContent.addView(textView);
                textView.setOnClickListener(this);
            }
            // With zero services the whole section is hidden and the service entry stays disabled.
            llService.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            tvService.setEnabled(adapter.getItemCount() > 0);
        }
    }

    @Subscribe
    public void onEvent(OrderEvaluatedEvent event){
        if(event.presenter != presenter){
            return;
        }
        if(event.eventType == 1000){
            llCommentList.removeAllViews();
            // A new adapter per result; it takes drawList as it is at that moment, which may still
            // be null if draws have not arrived.
            commentAdapter = new EvaluatedAdapter(false);
            commentAdapter.setData(event.evaList, event.getAvgScore(), drawList,event.total);
            for(int i = 0; i < commentAdapter.getItemCount(); i++){
                ItemViewHolder holder = ItemViewHolder.obtain(getContext(), null,llCommentList, commentAdapter.getLayoutId(i));
                commentAdapter.onBindView(holder, i);
                llCommentList.addView(holder.getItemView());
            }
            // The "all comments" link shows only when this page has at least one evaluation, while
            // the list container follows the total count reported by the event.
            tvAllComment.setVisibility((event.evaList != null &&  event.evaList.size() > 0) ? View.VISIBLE : View.GONE);
            llCommentList.setVisibility(event.total > 0 ? View.VISIBLE : View.GONE);
        }else if(event.eventType == 1001){
            showEventError(event);
        }
    }

    /**
     * Handles the detail result without a presenter check; an error result shows the message and
     * then closes the screen.
     */
    @Subscribe
    public void onEvent(DoctorDetailEvent event) {
        if (event.eventType == 1000){
            if(event.expertList != null && event.expertList.size() > 0){
                // Only the first expert is used, since the request was made for a single id.
                doctorDetail = event.expertList.get(0);
                // The online-service request needs the expert's orgId, so it can only start once
                // the detail has arrived.
                presenter.loadServiceList(doctorDetail.orgId, doctorId, 2000104L);
                showDoctorDetail(doctorDetail);
            }
        } else if (event.eventType == 1001) {
            showEventError(event);
            finishActivity();
        }
    }

    /**
     * Fills the profile header, bottom bar, resume, notice and specialty tags from one detail
     * object; a null detail leaves the views unchanged.
     */
    public void showDoctorDetail(DoctorDetail doctorDetail) {
        if (doctorDetail == null) {
            return;
        }
        // The gender-based default avatar serves as both placeholder and error image while the
        // photo loads.
        int defaultAvatar = AvatarResources.getDefaultAvatar(doctorDetail.gender, true);

        ImageLoaderProvider.getInstance().display(getContext(), ivAvatar, Uri.parse(doctorDetail.getPhotoUrl()), true, defaultAvatar, defaultAvatar);
        tvDocName.setText(doctorDetail.userName);
        tvTitle.setText(doctorDetail.titlesName);
        tvInfo.setText(doctorDetail.getShowTitle(false));
        ivFocus.setSelected(doctorDetail.isFav == 1);

        // The health-number link is shown only when the expert has a positive authorId, which
        // onClick passes on to the publisher page.
        boolean isShowOrgNumber = doctorDetail.authorId > 0;

        tvHealthNumber.setVisibility(isShowOrgNumber ? View.VISIBLE : View.GONE);
        tvEnter.setVisibility(View.GONE);
        // The bottom bar stays visible only for source type 4, and even then it is hidden when the
        // expert is the logged-in user or shares an orgId with the logged-in user's own detail.
        if(fromType == 4){
            tvAsk.setText(R.string.addfriend);
            DoctorDetail user = ISATApplication.getDoctorDetail();

            // A null logged-in detail counts as not the same organization.
            boolean isSelf = user != null && user.orgId == doctorDetail.orgId;

            //本人或同机构不显示
            if(doctorDetail.userId == ISATApplication.getLoginUserId() || isSelf){
                llBottom.setVisibility(View.GONE);
            }
        }else {
            llBottom.setVisibility(View.GONE);
        }
        // An empty resume falls back to the placeholder string instead of leaving the field blank.
        if(TextUtils.isEmpty(doctorDetail.despPerson)){
            tvResume.setText(R.string.empty);
        }else {
            tvResume.setText(doctorDetail.despPerson);
        }
        tvNotice.setText(doctorDetail.notice);
        // The notice block is hidden when the notice text is empty or null.
        llNotice.setVisibility(TextUtils.isEmpty(doctorDetail.notice) ? View.GONE : View.VISIBLE);
        String despSpecial = doctorDetail.despSpecial;
        if(!TextUtils.isEmpty(despSpecial)){
            // Full-width commas are turned into ASCII commas so both separators split tags; for
            // example "anxiety，sleep,stress" gives the three tags anxiety, sleep and stress.
            String replace = despSpecial.replaceAll("，", ",");
            final String[] split = replace.split(",");
            flowLayoutTag.setAdapter(new TagAdapter<String>(split) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_text, parent, false);
                    // Removes line breaks inside a tag so each tag stays on one line.
                    s = s.replaceAll("\\n", "");
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 7.5F);
                    layoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 7.5F);
                    view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    view.setBackgroundResource(R.drawable.bg_sick_radius);
                    view.setText(s);
                    return view;
                }
            });
        }
    }

    /**
     * Handles the online-service result; the progress indicator is dismissed for any result type.
     */
    @Subscribe
    public void onEvent(ServiceListEvent event){
        dismissProgress();
        if(event.eventType == 1000){
            goodsSnapList = event.goodsSnapList;
            boolean isOnline = goodsSnapList != null && goodsSnapList.size() > 0;
            tvOnline.setEnabled(isOnline);
            // Outside source type 4 the ask button doubles as the consult button, so its colors
            // show whether online service exists: primary with white text if so, gray otherwise.
            if(fromType != 4){
                tvAsk.setBackgroundResource(isOnline ? R.color.colorPrimary : R.color.gray);
                tvAsk.setTextColor(getResources().getColor(isOnline ? R.color.white : R.color.gray_text));
            }
        }else if(event.eventType == 1001){
            showEventError(event);
        }
    }

    /**
     * Shows the error text for a failed follow request as a toast on the application context.
     */
    @Override
    public void notifyEvent(BaseEvent event) {
        ToastUtil.show(ISATApplication.getInstance(), Navigator.errorMessageOf(ISATApplication.getInstance(), event));
    }

    @Override
    public void onClick(View view) {
        // One shared bundle for the branches that need only simple extras; the health-number and
        // ask branches build their own.
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.tv_more:
            case R.id.tv_service:
                bundle.putLong("drId", doctorId);
                Navigator.openCommonPageWithBundle(getContext(), SpecialServiceListFragment.class.getName(), bundle);
                break;
            case R.id.iv_gift:
                bundle.putLong("drId", doctorId);
                Navigator.openCommonPageWithBundle(getContext(), GiftSendFragment.class.getName(), bundle);
                break;

            case R.id.iv_focus:
                // The icon's selected state, set from isFav, decides whether this tap sends a
                // follow (1) or an unfollow (0).
                if(!ivFocus.isSelected()){
                    // The favourite toggle only sends the business log request, with 1 to follow
                    // and 0 to unfollow. The icon and fan count change later in postEvent, so
                    // the UI does not move until the server answers.
                    new NewsTabPresenter(this).logBusiness(1014102L, 1000100105L, doctorId, 1L);
                }else {
                    new NewsTabPresenter(this).logBusiness(1014102L, 1000100105L, doctorId, 0L);
                }
                break;

            //健康号
            case R.id.tv_health_number:
                // Needs authorId from the detail, so the tap does nothing before the detail has
                // loaded.
                if(doctorDetail == null){
                    return;
                }

                // Only the authorId is known here; the name and description are passed as empty
                // strings.
                AuthorInfo authorInfo = new AuthorInfo();
                authorInfo.authorId = doctorDetail.authorId;
                authorInfo.authorName = "";
                authorInfo.desp = "";

                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("publisher", authorInfo);
                Navigator.openCommonPageWithBundle(getContext(), PublisherFragment.class.getName(), bundle1);
                break;

            // Shows loading until PreRegistAddEvent answers, where the progress is dismissed.
            case R.id.tv_report:
                showLoading();
                presenter.addPreRegist(doctorId);
                break;

            case R.id.tv_online:

                // Chat opens only when at least one online service snapshot exists; otherwise the
                // tap does nothing.
                if(null != goodsSnapList && goodsSnapList.size() > 0){
                    ChatActivity.startChat(getContext(), String.valueOf(doctorId), TIMConversationType.C2C, 1003105);
                }
                break;
                //查看更多参评过的人
            case R.id.tv_all_comment:
                bundle.putLong("docId", doctorId);
                bundle.putParcelableArrayList("drawList", drawList);
                Navigator.openCommonPageWithBundle(getContext(),  EvaluationListFragment.class.getName(), bundle);
                break;

            // For source type 4 the button sends a friend request for this expert instead of
            // opening chat, and returns before the chat check.
            case R.id.tv_ask:
                if(fromType == 4){

                    //申请加好友
                    Bundle args = new Bundle();
                    args.putLong("userId", doctorId);
                    args.putLong("groupType", 2);
                    Navigator.openCommonPageWithBundle(getContext(), FamilyRequestFragment.class.getName(), args);
                    return;
                }

                if(null != goodsSnapList && goodsSnapList.size() > 0){
                    ChatActivity.startChat(getContext(), String.valueOf(doctorId), TIMConversationType.C2C, 1003105);
                }
                break;
            case R.id.tv_enter:
                if(doctorDetail == null){
                    return;
                }
                Navigator.openOrgHome(getContext(), doctorDetail.orgId);

                break;
            case R.id.iv_back:
                finishActivity();
                break;

            // Shares only once the detail is loaded, since the title and subtitle come from it.
            case R.id.iv_share:

                if(doctorDetail == null){
                    return;
                }

                // The share link carries doctorId as its userId query parameter.
                ShareDialogType1 dialogType1 = new ShareDialogType1(1, getActivity(), doctorDetail.getDocName(), doctorDetail.getShowTitle(true), AppIconProvider.getIcon(), "http://doctor-share.example:9901/doctorDetail?userId=" + doctorId, false);
                dialogType1.showAtBottom();
                break;

            // Passes this fragment's own arguments on unchanged, so the next page receives the
            // same "type" and "drId".
            case R.id.tv_all_desp:
                Navigator.openCommonPageWithBundle(getContext(), DoctorDetailFragment.class.getName(), getArguments());
                break;

            default:
                break;
        }

    }


    /**
     * Handles the friend-request result: success toasts and closes the page, failure toasts the
     * error text and keeps the page open.
     */
    @Subscribe
    public void onEvent(IMApplyAddEvent event) {
        if(event.presenter != presenter){
            return;
        }
        if(event.eventType == 1000){
            ToastUtil.show(getContext(), R.string.request_success);
            finishActivity();
        }else if(event.eventType == 1001){
            ToastUtil.show(ISATApplication.getInstance(), Navigator.errorMessageOf(ISATApplication.getInstance(), event));
        }
    }

    /**
     * Answers the tv_report tap; success opens the pre-registration page for this expert, failure
     * shows the error.
     */
    @Subscribe
    public void onEvent(PreRegistAddEvent event) {
        if(event.presenter != presenter){
            return;
        }
        dismissProgress();
        if(event.eventType == 1000){
            Bundle bundle1 = new Bundle();
            // Passes the loaded detail object, which the pre-registration page receives as its
            // "doctorDetail" argument.
            bundle1.putParcelable("doctorDetail", doctorDetail);
            Navigator.openCommonPageWithBundle(getActivity(), PreRegistAddFragment.class.getName(), bundle1);
        }else if(event.eventType == 1001){
                showEventError(event);
        }
    }

    /**
     * Applies the server's answer to a follow request: the returned status becomes isFav and the
     * icon state, and the fan count moves by one.
     */
    @Override
    public void postEvent(BaseEvent event) {
        // Casts to BusiEvent, so only that event type may be delivered here.
        long currentStatus = ((BusiEvent) event).currentStatus;
        ExpertStat expertStatObj;
        // If the detail has not loaded, only the icon changes. Example: numFans 10 with a returned
        // status of 1 becomes 11; any other status lowers it to 9.
        if(doctorDetail != null){
            doctorDetail.isFav = currentStatus;
            expertStatObj = doctorDetail.expertStatObj;
            if(expertStatObj != null){
                if(doctorDetail.isFav == 1){
                    expertStatObj.numFans ++;
                }else {
                    expertStatObj.numFans --;
                }
            }

        }
        // Updated outside the null check, so the icon follows the server even when there is no
        // detail to update.
        ivFocus.setSelected(currentStatus == 1);
    }
}
