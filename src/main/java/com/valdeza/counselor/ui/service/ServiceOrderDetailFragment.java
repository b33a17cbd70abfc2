/*
 * Shows one service order and the actions allowed on it, and keeps the screen in step with changes
 * to that order. onCreate reads the order id, loadData asks the presenter for the order, and a
 * successful ServiceOrderGetEvent stores it in the shared order field and calls refreshView.
 * refreshView redraws every view and picks the action buttons from order.status and order.isEnd;
 * for two statuses it also starts a deadline countdown that later marks the order ended. Button
 * taps are sent by their current label, and the presenter's answers come back as
 * ServiceOrderOpEvent, which updates order and redraws again.
 */
package com.valdeza.counselor.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.ServiceOrderGetEvent;
import com.valdeza.counselor.event.ServiceOrderOpEvent;
import com.valdeza.counselor.event.WorkEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.ServiceOrderOpRequest;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.contact.PatientInfoFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.fragment2.CounselorDetailFragment;
import com.valdeza.counselor.ui.presenter.ServiceOrderPresenter2;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ServiceHelper;
import com.valdeza.counselor.util.TimeFormatUtils;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceOrderDetailFragment extends BaseFragment<ServiceOrderPresenter2> implements View.OnClickListener {


    LinearLayout patientLayout;

    TextView serverText;

    ImageView serverImage;

    TextView acceptNameText;

    TextView acceptDescText;

    ImageView acceptArrow;

    LinearLayout detailLayout;

    LinearLayout planLayout;

    ImageView receiverImage;

    TextView timeTipText;

    /**
     * Read from the fragment arguments in onCreate and used only for the first detail request;
     * stays 0 when no arguments are given.
     */
    long orderId;

    /**
     * Null until the detail request succeeds; getTitle, onClick and refreshView return early while
     * it is null.
     */
    ServiceOrder order;

    /**
     * Milliseconds from now until the active deadline, set each time startCountdown runs.
     */
    long totalCountdown;

    long remainingCountdown;

    /**
     * The timer from the latest startCountdown call; it is cancelled in onDestroy and before an
     * operation result changes the order's status.
     */
    CountDownTimer countDownTimer;

    TextView tipText;

    LinearLayout statusLayout;

    TextView firstMenuText;

    TextView secondMenuText;

    TextView thirdMenuText;

    ImageView packImage;

    TextView serviceNameText;

    TextView orderNoText;

    TextView buyTimeText;

    TextView serviceTimeText;

    TextView priceText;

    TextView surnameText;

    TextView clientNameText;

    ImageView sexImage;

    TextView ageText;

    ImageView arrowImage;

    TextView descText;

    /**
     * Inflated once in initData; serverText, serverImage, the accept views and detailLayout are
     * all looked up inside its inflated layout.
     */
    ViewStub doctorServerStub;


    @Override
    public ServiceOrderPresenter2 createPresenter() {
        return new ServiceOrderPresenter2();
    }


    /**
     * Gets the time left by subtracting now from the parsed deadline: a deadline of 10:30:00 seen
     * at 10:00:00 gives 1,800,000 ms, and the tip then updates once a second. If the result is
     * zero or less, the order is marked ended at once; the refreshView that follows takes the
     * ended branch, so it does not start another countdown.
     */
    private void startCountdown(String type, String deadline) {
        totalCountdown = TimeFormatUtils.parseTimeMillis(deadline, "yyyy-MM-dd HH:mm:ss") - new Date().getTime();
        remainingCountdown = totalCountdown;
        if (remainingCountdown > 0) {
            updateCountdownTip(remainingCountdown);
            countDownTimer = new CountDownTimer(totalCountdown, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingCountdown = millisUntilFinished;
                    updateCountdownTip(remainingCountdown);
                }

                @Override
                public void onFinish() {
                    remainingCountdown = 0;
                    // Marking the order ended and redrawing swaps the buttons to their ended form
                    // when time runs out while the screen is open.
                    order.isEnd = 1;
                    refreshView();
                }
            };
            countDownTimer.start();
        } else {
            order.isEnd = 1;
            refreshView();
        }
    }

    /**
     * Hides the tip when it is empty and drops the 10 dp top margin above the button row with it,
     * so no blank gap is left; it runs last in refreshView, after every branch has set the tip
     * text.
     */
    public void updateTipLayout() {
        boolean hasTip = !TextUtils.isEmpty(tipText.getText().toString());
        tipText.setVisibility(hasTip ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) statusLayout.getLayoutParams();
        linearParam.topMargin = hasTip ? DensityUtil.dp2px(getContext(), 10) : 0;
    }


    /**
     * Only status 1 (pay prompt) and status 2 (confirm prompt) write a tip; any other status
     * leaves the text as it was.
     */
    public void updateCountdownTip(long millisUntilFinished) {
        if (order.status == 1) {
            tipText.setText("请在" + TimeFormatUtils.formatDurationChinese(millisUntilFinished) + "内付款");
        } else if (order.status == 2) {
            tipText.setText("请在" + TimeFormatUtils.formatDurationChinese(millisUntilFinished) + "内确认订单");
        }
    }

    /**
     * Null before the order loads; refreshView calls initTitle, so the title follows status and
     * isEnd after each redraw.
     */
    @Override
    public String getTitle() {
        if (order == null) {
            return null;
        }
        return ServiceHelper.getOrderStatusText(order.status, order.isEnd);
    }

    /**
     * Taps are ignored until the order has loaded. The layouts are matched by reference; any other
     * view is treated as a menu TextView, and its action is chosen by comparing its label with
     * string resources, so the text set in refreshView decides what a button does.
     */
    @Override
    public void onClick(View v) {
        if (order == null) {
            return;
        }

        Bundle args = new Bundle();
        if (v == detailLayout) {
            // The destination depends on servType; a value other than these three opens nothing.
            if (order.servType == 2009101L) {
                Navigator.openCommonPage(getContext(), CounselorDetailFragment.class.getName());
            } else if (order.servType == 2009102L) {
                args.putLong("deptId", order.acceptId);
                Navigator.openCommonPageWithBundle(getContext(), ServiceTeamDetailFragment.class.getName(), args);
            } else if (order.servType == 2009103L) {
                Navigator.openOrgHome(getContext(), order.acceptId);
            }
        } else if (v == planLayout) {
            SpecialService specialService = new SpecialService();
            specialService.servId = order.servId;
            args.putParcelable("service", specialService);
            Navigator.openCommonPageWithBundle(getContext(), ServiceDetailFragment2.class.getName(), args);
        } else if (patientLayout == v) {
            long userId = order.clientUserObj.getUserId();
            args.putLong("userId", userId);
            Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), args);
        } else {
            // The cast holds because, apart from the layouts above, only the three menu TextViews
            // are given this listener in initData.
            TextView tv = (TextView) v;
            String text = tv.getText().toString();
            if (text.equals(getString(R.string.cancel))) {
                showCancelDialog();
            } else if (text.equals(getString(R.string.to_pay))) {
                // Passes the order's price, ids, names, pay deadline and type to the pay page.
                ServiceHelper.openPayPage(order.servId, order.orgObj.orgId, order.price, order.orderId, order.acceptName, order.servName, order.payDeadline, order.servType, getContext());
            } else if (text.equals(getString(R.string.buy_again))) {
                Navigator.openOrgHomeTab(getContext(), order.orgObj.orgId, 2);
                // After opening the org home on tab 2, this screen closes.
                finishActivity();
            } else if (text.equals(getString(R.string.contact_doc))) {
                UserInfo doctorInfo = order.acceptUserObj;
                if (doctorInfo != null) {
                    ChatActivity.startChat(getContext(), String.valueOf(doctorInfo.userId), TIMConversationType.C2C, 1003105L);
                }

            } else if (text.equals(getString(R.string.service_plan))) {
                args.putParcelable("order", order);
                Navigator.openCommonPageWithBundle(getContext(), ServicePlanFragment2.class.getName(), args);
            } else if (text.equals(getString(R.string.go_eva))) {
                args.putLong("servId", order.servId);
                args.putLong("orderId", order.orderId);
                Navigator.openCommonPageWithBundle(getContext(), ServiceEvaluateFragment.class.getName(), args);
            } else if (text.equals(getString(R.string.affirm))) {
                // A loading indicator is shown before auditOrder with 1; the ServiceOrderOpEvent
                // result handler removes it.
                showLoading();
                presenter.auditOrder(order.orderId, 1L);

            } else if (text.equals(getString(R.string.contact_patient))) {
                UserInfo patinet = order.clientUserObj;
                if (patinet != null) {
                    // The client's user id is sent as both "identify" and "userId", with their
                    // name and photo, for a one-to-one chat.
                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    intent.putExtra("identify", String.valueOf(patinet.userId));
                    intent.putExtra("username", patinet.userName);
                    intent.putExtra("userId", String.valueOf(patinet.userId));
                    intent.putExtra("photo", patinet.photoUrl);
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("intype", 0);
                    intent.putExtra("sysType", 0);
                    startActivity(intent);
                }
            } else if (text.equals(getString(R.string.complete_order))) {
                showLoading();
                // Same flow as confirm, but auditOrder is called with 2.
                presenter.auditOrder(order.orderId, 2L);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments orderId keeps its default of 0.
            orderId = args.getLong("orderId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to views and redrawing after the
        // fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Subscribe
    public void onEvent(ServiceOrderGetEvent event) {
        // Events reach every subscriber, so only events from this fragment's own presenter are
        // handled; other open screens ignore them.
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                pageStateLayout.showContent();
                order = event.servOrderObj;
                // The client's profile is fetched separately; its answer arrives as a MyInfoEvent
                // that fills in age and sex.
                long userId = order.clientUserObj.getUserId();
                presenter.loadUserInfo(userId);
                refreshView();
                break;
            case 1001:
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                // A failed load shows the error and closes the screen, because there is no order
                // to show.
                finishActivity();
                break;

        }
    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_service_order_detail;
    }

    @Override
    public void loadData() {
        // The loading state stays until the success branch of ServiceOrderGetEvent calls
        // showContent.
        pageStateLayout.showLoading();
        presenter.loadOrderDetail(orderId);
    }

    @Override
    public void initData() {
        toolbar.setNavigationIcon(R.drawable.ic_home_back);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.ll_status);
        firstMenuText = (TextView) rootView.findViewById(R.id.tv_menu1);
        secondMenuText = (TextView) rootView.findViewById(R.id.tv_menu2);
        thirdMenuText = (TextView) rootView.findViewById(R.id.tv_menu3);
        firstMenuText.setOnClickListener(this);
        secondMenuText.setOnClickListener(this);
        thirdMenuText.setOnClickListener(this);
        packImage = (ImageView) rootView.findViewById(R.id.iv_pack_img);
        serviceNameText = (TextView) rootView.findViewById(R.id.tv_service_name);
        orderNoText = (TextView) rootView.findViewById(R.id.tv_order_no);
        buyTimeText = (TextView) rootView.findViewById(R.id.tv_buy_time);
        serviceTimeText = (TextView) rootView.findViewById(R.id.tv_service_time);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        surnameText = (TextView) rootView.findViewById(R.id.tv_surname);
        receiverImage = (ImageView) rootView.findViewById(R.id.iv_receiverimg);
        clientNameText = (TextView) rootView.findViewById(R.id.tv_client_name);
        sexImage = (ImageView) rootView.findViewById(R.id.iv_sex);
        ageText = (TextView) rootView.findViewById(R.id.tv_age);
        arrowImage = (ImageView) rootView.findViewById(R.id.iv_user_arrow);
        arrowImage.setVisibility(View.VISIBLE);
        descText = (TextView) rootView.findViewById(R.id.tv_desc);
        patientLayout = (LinearLayout) rootView.findViewById(R.id.ll_patient);
        ViewStub customStub = (ViewStub) rootView.findViewById(R.id.view_custom_server);
        doctorServerStub = (ViewStub) rootView.findViewById(R.id.view_doctor_server);
        // A ViewStub can be inflated only once, so initData must run only once per view.
        View inflatedRoot = doctorServerStub.inflate();
        serverText = (TextView) inflatedRoot.findViewById(R.id.tv_server);
        serverImage = (ImageView) inflatedRoot.findViewById(R.id.iv_img);
        acceptNameText = (TextView) inflatedRoot.findViewById(R.id.tv_accept_name);
        acceptDescText = (TextView) inflatedRoot.findViewById(R.id.tv_accept_desc);
        acceptArrow = (ImageView) inflatedRoot.findViewById(R.id.iv_accept_arrow);
        // The accept arrow starts hidden and nothing in this class shows it again.
        acceptArrow.setVisibility(View.GONE);
        detailLayout = (LinearLayout) inflatedRoot.findViewById(R.id.ll_detail);
        patientLayout.setOnClickListener(this);
        planLayout = (LinearLayout) rootView.findViewById(R.id.ll_plan);
        planLayout.setOnClickListener(this);
        timeTipText = (TextView) rootView.findViewById(R.id.tv_time_tip);
        super.initData();
    }

    /**
     * The dialog is shown first and then given its message and buttons; only the positive button
     * sends auditOrder with -1, after closing the dialog and showing loading.
     */
    public void showCancelDialog() {

        final CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        customDialog.setMessage(getString(R.string.cancel_service_order_tip), null);
        customDialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                showLoading();
                presenter.auditOrder(order.orderId, -1L);
            }
        });
    }

    /**
     * Rebuilds the whole screen from order and runs after the first load, when a countdown ends,
     * and after each order operation event.
     */
    public void refreshView() {
        if (order == null) {
            return;
        }
        initTitle();
        // Fills order.firstName, which is shown in place of the client photo when no photo URL
        // exists.
        order.initFirstName();
        int icon = ServiceHelper.getPackIcon(order.servType);
        ImageLoaderProvider.getInstance().display(getContext(), packImage, Uri.parse(order.getServImgUrl()), true, icon, icon);
        serviceNameText.setText(order.servName);
        orderNoText.setText(String.valueOf(order.orderId));
        buyTimeText.setText(order.getCreateTime());
        serviceTimeText.setText(order.days + "天");
        priceText.setText(getString(R.string.price_symbol, order.price));

        // A client with a photo URL gets the image; otherwise the surname text shows firstName
        // instead.
        if (order.clientUserObj.getPhotoUrl() != null) {
            receiverImage.setVisibility(View.VISIBLE);
            surnameText.setVisibility(View.GONE);
            ImageLoaderProvider.getInstance().display(getContext(), receiverImage, Uri.parse(order.clientUserObj.getPhotoUrl()), true, R.color.common_bg, R.color.common_bg);
        } else {
            receiverImage.setVisibility(View.GONE);
            surnameText.setVisibility(View.VISIBLE);
            surnameText.setText(order.firstName);
        }

        clientNameText.setText(order.sickName);
        descText.setText(order.despIllness);
        // An empty illness description hides its view, so no blank row remains.
        descText.setVisibility(TextUtils.isEmpty(order.despIllness) ? View.GONE : View.VISIBLE);
        serverText.setText(ServiceHelper.getServiceNameRes(order.servType));
        String acceptName = order.acceptName;
        String imgUrl = order.getTeamImg();
        acceptDescText.setText(order.orgObj.orgNames);
        // By default the accept name, team image and org names are shown. Type 2009101 uses the
        // accept user's photo; types 2009103 and 2009104 use the org's photo and name, with its
        // phone number as the description.
        if (order.servType == 2009101L) {
            imgUrl = order.acceptUserObj.getPhotoUrl();
        } else if (order.servType == 2009103L || order.servType == 2009104L) {
            imgUrl = order.orgObj.getPhotoUrl();
            acceptDescText.setText(order.orgObj.tel);
            acceptName = order.orgObj.orgNames;
        }
        acceptNameText.setText(acceptName);
        ImageLoaderProvider.getInstance().display(getContext(), serverImage, Uri.parse(imgUrl), true, R.drawable.ic_org_logo, R.drawable.ic_org_logo);

        // The first button's style is reset each time because statuses 3 and 4/5 switch it to the
        // gray frame; without the reset a later status would keep that style.
        firstMenuText.setBackgroundResource(R.drawable.bg_blue_white_stroke);
        firstMenuText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        timeTipText.setVisibility(View.GONE);
        // Statuses not listed here leave the buttons as the previous redraw set them.
        switch (order.status) {
            case 1:
                firstMenuText.setVisibility(View.VISIBLE);
                thirdMenuText.setVisibility(View.GONE);
                if (order.isEnd == 0) {
                    firstMenuText.setText(R.string.cancel);
                    secondMenuText.setVisibility(View.VISIBLE);
                    secondMenuText.setText(R.string.to_pay);
                    // An unexpired payment starts the countdown to payDeadline, which writes the
                    // pay prompt into the tip.
                    startCountdown(getString(R.string.to_pay), order.payDeadline);
                } else {
                    // Clearing the tip lets updateTipLayout hide it and remove its margin.
                    tipText.setText("");
                    firstMenuText.setText(R.string.buy_again);
                    secondMenuText.setVisibility(View.GONE);
                }
                break;
            case 3:
                firstMenuText.setVisibility(View.VISIBLE);
                tipText.setText("");
                if (order.isEnd == 1) {
                    firstMenuText.setText(R.string.service_plan);
                    firstMenuText.setVisibility(View.VISIBLE);
                    firstMenuText.setBackgroundResource(R.drawable.bg_general_frame_gray_selector);
                    firstMenuText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    secondMenuText.setVisibility(View.GONE);
                    thirdMenuText.setVisibility(View.GONE);
                } else {
                    firstMenuText.setText(R.string.contact_patient);
                    secondMenuText.setText(R.string.service_plan);
                    firstMenuText.setVisibility(View.VISIBLE);
                    secondMenuText.setVisibility(View.VISIBLE);
                    thirdMenuText.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                thirdMenuText.setVisibility(View.GONE);
                if (order.isEnd == 0) {
                    firstMenuText.setVisibility(View.VISIBLE);
                    firstMenuText.setText(R.string.cancel);
                    secondMenuText.setVisibility(View.VISIBLE);
                    secondMenuText.setText(R.string.affirm);
                    // An unconfirmed order counts down to acceptDeadline instead.
                    startCountdown(getString(R.string.affirm), order.acceptDeadline);
                } else {
                    tipText.setText("");
                    secondMenuText.setVisibility(View.GONE);
                    firstMenuText.setVisibility(View.GONE);
                }
                break;
            case 4:
            case 5:
                thirdMenuText.setVisibility(View.GONE);
                secondMenuText.setVisibility(View.GONE);
                firstMenuText.setVisibility(View.VISIBLE);
                firstMenuText.setText(R.string.service_plan);
                firstMenuText.setBackgroundResource(R.drawable.bg_general_frame_gray_selector);
                firstMenuText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                break;
        }

        // The button row appears only when ServiceHelper judges the order editable from its
        // status, ended flag and evaluation id.
        statusLayout.setVisibility(ServiceHelper.isEditableOrder(order.status, order.isEnd, order.evaId) ? View.VISIBLE : View.GONE);
        updateTipLayout();
    }

    @Subscribe
    public void onEvent(ServiceOrderOpEvent event) {
        // Types 1 and 2 are checked before the presenter filter, so they apply to this order
        // whichever presenter sent them. A match updates the local order and returns; a
        // non-matching event goes on to the presenter check below.
        switch (event.eventType) {

            case 1:
                // order is null until the detail has loaded. A broadcast arriving before then
                // is ignored.
                if (order != null && event.orderId == order.orderId) {
                    // Setting status 2 means the redraw starts a new countdown to acceptDeadline,
                    // so the old timer is cancelled first.
                    order.status = 2;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    refreshView();
                    return;
                }
                break;
            case 2:
                if (order != null && event.orderId == order.orderId) {
                    // A new evaluation id can change what ServiceHelper.isEditableOrder returns,
                    // which decides if the button row stays visible.
                    order.evaId = event.evaId;
                    refreshView();
                    return;
                }
                break;
        }


        if (event.presenter != presenter) {
            return;
        }

        // Every result from this fragment's own presenter, success or failure, posts a WorkEvent
        // with 1002 before the progress indicator is dismissed.
        EventBus.getDefault().post(new WorkEvent(1002));

        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // Only a result that carries its request changes the order; without one the screen
                // is left unchanged.
                if (event.request != null) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // ServiceHelper.updateOrderStatus applies the request to the local order, so
                    // the redraw shows the new state without reloading.
                    ServiceHelper.updateOrderStatus(order, event.request);
                    refreshView();
                }
                break;
            case 1001:
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:

                UserInfo userInfo = event.userObj;
                ageText.setText(ServiceHelper.getAgeText(userInfo));
                int sexIconResId = ServiceHelper.getGenderIcon(userInfo);
                // A result of 0 means no icon, and the existing image is left in place.
                if (sexIconResId != 0) {
                    sexImage.setImageResource(sexIconResId);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
