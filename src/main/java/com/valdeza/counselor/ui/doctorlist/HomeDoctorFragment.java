package com.valdeza.counselor.ui.doctorlist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.GoToBindPhoneEvent;
import com.valdeza.counselor.event.TodoTaskEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.TaskInfo;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.QuickInquiryActivity;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment.appoint.AppointScheduleFragment;
import com.valdeza.counselor.ui.contact.ConversationGroupFragment;
import com.valdeza.counselor.ui.fragment2.AideServiceFragment;
import com.valdeza.counselor.ui.fragment2.CounselorDetailFragment;
import com.valdeza.counselor.ui.fragment2.PushCenterFragment;
import com.valdeza.counselor.ui.followup.ProfileFragment;
import com.valdeza.counselor.ui.followup.FollowUpCalendarFragment;
import com.valdeza.counselor.ui.settings.SysMessageFragment;
import com.valdeza.counselor.ui.mind.MindListFragment;
import com.valdeza.counselor.ui.news.EmptyAuthorFragment;
import com.valdeza.counselor.ui.news.MineNewsFragment;
import com.valdeza.counselor.ui.news.PublisherFragment;
import com.valdeza.counselor.ui.plan.PlanListFragment;
import com.valdeza.counselor.ui.service.ContentEditFragment;
import com.valdeza.counselor.ui.service.MineDivideFragment;
import com.valdeza.counselor.ui.service.ServiceHomeFragment;
import com.valdeza.counselor.ui.service.ServiceScheduleFragment;
import com.valdeza.counselor.ui.sign.HomeSignFragment;
import com.valdeza.counselor.ui.teamwork.TeamWorkFragment;
import com.valdeza.counselor.ui.fragment.user.InvitePatientFragment;
import com.valdeza.counselor.ui.fragment.user.PhoneBindFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.badgeview.BadgeView;
import com.valdeza.counselor.ui.widget.badgeview.QBadgeView;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DictUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.StatusBarUtils;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页医生
 */

public class HomeDoctorFragment extends BaseFragment implements View.OnClickListener {


    TextView followUpView;
    TextView teachingView;
    TextView messagesSendView;
    TextView scheduleAppointView;
    TextView scheduleServiceView;
    TextView scheduleVisitView;
    TextView appointmentView;
    LinearLayout appointmentLayout;
    TextView reportView;
    TextView inquiryView;
    TextView servicePackView;
    TextView familyDoctorView;
    ImageView personCardView;

    RelativeLayout topLayout;
    ImageView photoView;

    TextView authView;

    TextView healthNumberSymbolView;

    TextView infoView;

    TextView docNameView;

    ImageView avatarView;

    TextView pictureView;

    TextView healthNumberView;

    TextView myWorkteamView;

    TextView healthPlanView;

    TextView noticeView;

    TextView aideServicesView;

    TextView pushCenterView;

    ImageView messageView;

    RelativeLayout mindLayout;

    RelativeLayout divideLayout;


    /**
     * Set in loadData from the doctor's drType. setBadge creates new badges only when this is
     * true, so counts that arrive before the first loadData add no dots.
     */
    boolean isDoctor;

    /**
     * The badge object lives in the target view's tag. A positive count adds an empty-text red dot
     * only when none exists yet and isDoctor is true, and an existing badge is left as it is. A
     * count of zero or less hides and forgets the badge; for example, num 0 after num 3 removes
     * the dot.
     */
    public void setBadge(TextView targetView, int num) {
        BadgeView badge = (BadgeView) targetView.getTag();
        if (num > 0) {
            if (badge == null && isDoctor)
                targetView.setTag(new QBadgeView(getContext()).bindTarget(targetView).setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.red)).setGravityOffset(12.0F, 0.0F, true).setBadgePadding(4.0F, true).setBadgeGravity(Gravity.END | Gravity.TOP).setShowShadow(false).setBadgeText(""));
        } else {
            if (badge != null) {
                badge.hide(true);
                targetView.setTag(null);
            }
        }

    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_home_doctor;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // One bundle is made up front for the cases that pass arguments; the subscription-account
        // branch replaces it with a fresh one.
        Bundle bundle = new Bundle();
        // May be null before the doctor info is loaded; only the subscription-account branch
        // checks it.
        DoctorDetail doctorDetail = ISATApplication.getDoctorDetail();
        switch (v.getId()) {
            case R.id.iv_message:
                Navigator.openCommonPage(getContext(), SysMessageFragment.class.getName());
                break;
            case R.id.iv_person_card://邀请的二维码名片
                Navigator.openCommonPage(getContext(), InvitePatientFragment.class.getName());
                break;
            case R.id.iv_doc_ava://我的咨询师信息
                Navigator.openCommonPage(getContext(), CounselorDetailFragment.class.getName());
                break;
            // The symbol and the account label lead to the same place. A positive authorId opens
            // the publisher page for that id, any other value opens the empty-author page, and
            // with no doctor detail the click does nothing.
            case R.id.tv_health_number_symbol://子公众号标签
            case R.id.tv_health_number://订阅号
                if (doctorDetail != null) {
                    if (doctorDetail.authorId > 0) {
                        // Only authorId carries data; name and description are sent as empty
                        // strings.
                        AuthorInfo author = new AuthorInfo();
                        author.authorId = doctorDetail.authorId;
                        author.authorName = "";
                        author.desp = "";
                        bundle = new Bundle();
                        bundle.putParcelable("publisher", author);
                        Navigator.openCommonPageWithBundle(getContext(), PublisherFragment.class.getName(), bundle);
                    } else {
                        Navigator.openCommonPage(getContext(), EmptyAuthorFragment.class.getName());
                    }
                }
                break;
            case R.id.tv_teaching_materials://教材
                Navigator.openCommonPage(getContext(), MineNewsFragment.class.getName());
                break;
            case R.id.tv_aide_services://看全部辅助服务
                Navigator.openCommonPage(getContext(), AideServiceFragment.class.getName());
                break;
            case R.id.tv_push_center://消息推送中心
                Navigator.openCommonPage(getContext(), PushCenterFragment.class.getName());
                break;
            case R.id.tv_my_workteam://我的工作团队
                Navigator.openCommonPage(getContext(), TeamWorkFragment.class.getName());
                break;
            case R.id.tv_notice://入组,推出,有效时间变更等各项通知
                bundle.putInt("type", 7);
                Navigator.openCommonPageWithBundle(getContext(), ContentEditFragment.class.getName(), bundle);
                break;
            case R.id.tv_health_plan://健康方案
                Navigator.openCommonPage(getContext(), PlanListFragment.class.getName());
                break;
            case R.id.tv_family_doctor://家庭医生
                Navigator.openCommonPage(getContext(), HomeSignFragment.class.getName());
                break;
            case R.id.tv_service_pack://服务包
                Navigator.openCommonPage(getContext(), ServiceHomeFragment.class.getName());
                break;
            case R.id.tv_inquiry://线上咨询
                startActivity(new Intent(getContext(), QuickInquiryActivity.class));
                break;
            case R.id.tv_report://近期报告
                Navigator.openPatientReport(getContext());
                break;
            case R.id.tv_schedule_visit:
                Navigator.openCommonPage(getContext(), FollowUpCalendarFragment.class.getName());
                break;
            case R.id.tv_schedule_service:
                Navigator.openCommonPage(getContext(), ServiceScheduleFragment.class.getName());
                break;
            case R.id.tv_schedule_appoint:
                Navigator.openCommonPage(getContext(), AppointScheduleFragment.class.getName());
                break;
            case R.id.tv_messages_send:
                Navigator.openCommonPage(getActivity(), ConversationGroupFragment.class.getName());
                break;
            case R.id.tv_follow_up:
                Navigator.openCommonPage(getContext(), ProfileFragment.class.getName());
                break;
            case R.id.re_mind://头脑飞暴
                Navigator.openCommonPage(getContext(), MindListFragment.class.getName());
                break;
            case R.id.re_divide://我的分药
                Navigator.openCommonPage(getContext(), MineDivideFragment.class.getName());
                break;
        }
    }


    /**
     * Because the subscription is sticky, an event posted before this fragment registered is still
     * delivered. Removing it after handling opens the phone-binding page once rather than on every
     * later registration.
     */
    @Subscribe(sticky = true)
    public void onEvent(GoToBindPhoneEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", "去绑定");
        Navigator.openCommonPageWithBundle(getContext(), PhoneBindFragment.class.getName(), bundle);
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Showing the fragment again through a hide/show switch does not call onResume, so the header
     * is reloaded here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            loadData();
    }

    /**
     * Reloads the header on every resume, so changes made on pages opened from here show on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        // Both values are read fresh from ISATApplication on each call rather than cached in the
        // fragment.
        UserInfo userInfo = ISATApplication.getUserInfo();
        DoctorDetail doctorDetail = ISATApplication.getDoctorDetail();
        if (doctorDetail != null) {
            // An empty doctor title falls back to the user's title.
            if (doctorDetail.titlesName.equals(""))
                infoView.setText(userInfo.titlesName);
            else
                infoView.setText(doctorDetail.titlesName);
            // A statusCheck of 1 selects the view and shows the authenticated text; any other
            // value shows the not-authenticated text.
            authView.setSelected(doctorDetail.statusCheck == 1);
            if (doctorDetail.statusCheck == 1)
                authView.setText(R.string.has_authentication);
            else
                authView.setText(R.string.not_authentication);
            // A positive authorId shows the account symbol and gives authView the left-corner
            // background; otherwise the symbol is removed and the plain background is used.
            boolean authorId = doctorDetail.authorId > 0;
            healthNumberSymbolView.setVisibility(authorId ? View.VISIBLE : View.GONE);
            authView.setBackgroundResource(authorId ? R.drawable.bg_general_green_red_left_corner_selector : R.drawable.bg_general_green_red_selector);

            isDoctor = DictUtils.isSpecialDictId(doctorDetail.drType);
            if (familyDoctorView.getVisibility() != View.VISIBLE || inquiryView.getVisibility() != View.VISIBLE
                    || reportView.getVisibility() != View.VISIBLE || servicePackView.getVisibility() != View.VISIBLE) {
                appointmentView.getVisibility();
            }


            // An invisible appointment shortcut collapses its whole row.
            if (appointmentView.getVisibility() == View.INVISIBLE)
                appointmentLayout.setVisibility(View.GONE);
            // For non-doctors the schedule-appointment slot keeps its space but is not shown.
            scheduleAppointView.setVisibility(isDoctor ? View.VISIBLE : View.INVISIBLE);
        }

        if (userInfo != null) {
            docNameView.setText(userInfo.getDocName());
            int defaultAva = AvatarResources.getDefaultAvatar(userInfo.gender, true);

            // Only URLs longer than two characters are loaded; a null or shorter URL gets the
            // default background colour instead of a blurred photo.
            if (userInfo.getPhotoUrl() != null && userInfo.getPhotoUrl().length() > 2) {

                DrawableTypeRequest<String> request = Glide.with(getContext()).load(userInfo.getPhotoUrl());
                BitmapTypeRequest<String> builder = request.asBitmap();
                builder.placeholder(defaultAva);
                // When the bitmap arrives it becomes the avatar, and a blurred copy of the same
                // bitmap fills the header background.
                builder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        avatarView.setImageBitmap(resource);
                        Blurry.with(getActivity()).from(resource).into(photoView);
                    }
                });
            } else {
                photoView.setBackgroundColor(getResources().getColor(R.color.clr_defult));
            }
            // The avatar is also requested through ImageLoaderProvider, with the gender-based
            // default avatar passed as both of the last two arguments.
            ImageLoaderProvider.getInstance().display(getContext(), avatarView, Uri.parse(userInfo.getPhotoUrl()), true, true, defaultAva, defaultAva);
        }

        // A new UserInfoPresenter is created on each loadData call only to run initIm.
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.initIm();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * Finds and wires every header and shortcut view once. loadData, onClick and setBadge use
     * these fields, so they depend on this running first.
     */
    @Override
    public void initData() {
        avatarView = (ImageView) rootView.findViewById(R.id.iv_doc_ava);//咨询师头像
        avatarView.setOnClickListener(this);
        pushCenterView = (TextView) rootView.findViewById(R.id.tv_push_center);
        pushCenterView.setOnClickListener(this);
        aideServicesView = (TextView) rootView.findViewById(R.id.tv_aide_services);
        aideServicesView.setOnClickListener(this);
        docNameView = (TextView) rootView.findViewById(R.id.tv_doc_name);
        infoView = (TextView) rootView.findViewById(R.id.tv_info);
        authView = (TextView) rootView.findViewById(R.id.tv_authentication);
        healthNumberSymbolView = (TextView) rootView.findViewById(R.id.tv_health_number_symbol);//子公众号的符号
        healthNumberSymbolView.setOnClickListener(this);
        photoView = (ImageView) rootView.findViewById(R.id.fl_photo);//背景大图

        topLayout = (RelativeLayout) rootView.findViewById(R.id.re_top);
        personCardView = (ImageView) rootView.findViewById(R.id.iv_person_card);
        personCardView.setOnClickListener(this);
        // Pushes the top bar down by the status bar height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the margin is computed once, after the
                // first layout, when measured heights are known.
                topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int photoHeight = photoView.getMeasuredHeight();
                LinearLayout status = (LinearLayout) rootView.findViewById(R.id.lin_status);
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
                // Places the status row near the bottom of the background photo at photo height
                // minus status bar height minus 12 dp. For example, a 600 px photo, a 72 px status
                // bar and 36 px for 12 dp give 492.
                relativeLayoutParams.topMargin = photoHeight - StatusBarUtils.getStatusBarHeight(getContext()) - DensityUtil.dp2px(getContext(), 12.0F);
            }
        });


        familyDoctorView = (TextView) rootView.findViewById(R.id.tv_family_doctor);
        familyDoctorView.setOnClickListener(this);
        servicePackView = (TextView) rootView.findViewById(R.id.tv_service_pack);
        servicePackView.setOnClickListener(this);
        inquiryView = (TextView) rootView.findViewById(R.id.tv_inquiry);
        inquiryView.setOnClickListener(this);
        reportView = (TextView) rootView.findViewById(R.id.tv_report);
        reportView.setOnClickListener(this);
        appointmentView = (TextView) rootView.findViewById(R.id.tv_appointment);
        appointmentView.setOnClickListener(this);

        scheduleVisitView = (TextView) rootView.findViewById(R.id.tv_schedule_visit);
        scheduleVisitView.setOnClickListener(this);
        scheduleServiceView = (TextView) rootView.findViewById(R.id.tv_schedule_service);
        scheduleServiceView.setOnClickListener(this);
        scheduleAppointView = (TextView) rootView.findViewById(R.id.tv_schedule_appoint);
        scheduleAppointView.setOnClickListener(this);
        messagesSendView = (TextView) rootView.findViewById(R.id.tv_messages_send);
        messagesSendView.setOnClickListener(this);
        teachingView = (TextView) rootView.findViewById(R.id.tv_teaching_materials);
        teachingView.setOnClickListener(this);
        followUpView = (TextView) rootView.findViewById(R.id.tv_follow_up);
        followUpView.setOnClickListener(this);

        healthPlanView = (TextView) rootView.findViewById(R.id.tv_health_plan);
        healthPlanView.setOnClickListener(this);

        noticeView = (TextView) rootView.findViewById(R.id.tv_notice);
        noticeView.setOnClickListener(this);
        healthNumberView = (TextView) rootView.findViewById(R.id.tv_health_number);
        healthNumberView.setOnClickListener(this);
        pictureView = (TextView) rootView.findViewById(R.id.tv_picture);
        pictureView.setOnClickListener(this);

        // The shared header's back arrow is hidden on this page.
        rootView.findViewById(R.id.iv_back).setVisibility(View.GONE);
        messageView = (ImageView) rootView.findViewById(R.id.iv_message);
        messageView.setOnClickListener(this);
        mindLayout = (RelativeLayout) rootView.findViewById(R.id.re_mind);
        mindLayout.setOnClickListener(this);
        divideLayout = (RelativeLayout) rootView.findViewById(R.id.re_divide);
        divideLayout.setOnClickListener(this);
        myWorkteamView = (TextView) rootView.findViewById(R.id.tv_my_workteam);
        appointmentLayout = (LinearLayout) rootView.findViewById(R.id.ll_appointment);
        myWorkteamView.setOnClickListener(this);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_appointment1);
        RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        // Sets the avatar's top margin to 26 dp.
        fl.topMargin= DensityUtil.dp2px(getContext(), 26.0F);

        super.initData();
    }


    @Subscribe
    public void onEvent(TodoTaskEvent event) {
        // Only eventType 1000 carries counts; other event types are ignored.
        if (event.eventType == 1000) {
            List<TaskInfo> datas = event.dataList;
            int sum = 0;
            for (int i = 0; i < datas.size(); i++) {
                TaskInfo taskInfo = datas.get(i);
                // Keys 1 and 2 add into one total for the family doctor shortcut, keys 3 to 9 each
                // drive one shortcut's badge, and other keys are skipped. For example, key 1 num
                // 2, key 2 num 3 and key 3 num 0 give a family-doctor dot for a total of 5 and
                // clear any report dot.
                if (taskInfo.key == 1 || taskInfo.key == 2) {
                    sum += taskInfo.num;
                } else if (taskInfo.key == 3) {//近期报告
                    setBadge(reportView, taskInfo.num);
                } else if (taskInfo.key == 4) {//服务包
                    setBadge(servicePackView, taskInfo.num);
                } else if (taskInfo.key == 5) {//问诊
                    setBadge(inquiryView, taskInfo.num);
                } else if (taskInfo.key == 6) {//预约
                    setBadge(appointmentView, taskInfo.num);
                } else if (taskInfo.key == 7) {//预约 第二版
                    setBadge(scheduleAppointView, taskInfo.num);
                } else if (taskInfo.key == 8) {
                    setBadge(scheduleVisitView, taskInfo.num);
                } else if (taskInfo.key == 9) {//服务
                    setBadge(scheduleServiceView, taskInfo.num);
                }
            }
            // Applied after the loop even when no key 1 or 2 entries came in; the sum is then 0
            // and any family doctor badge is cleared.
            setBadge(familyDoctorView, sum);
        }
    }
}
