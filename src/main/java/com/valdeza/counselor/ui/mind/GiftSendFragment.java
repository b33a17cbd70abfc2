/*
 * Lets the user send a paid gift to a doctor and shows the gifts that doctor has already received.
 * The doctor id and an optional preset gift type and amount arrive in the fragment arguments.
 * initData checks the matching radio button, whose listener sets busiType and money for the four
 * preset buttons; the fifth button opens a dialog for a custom amount. Each load asks the
 * presenter for the doctor's details, which supply orgId, and for a page of the gift list, whose
 * total drives the gift counter. A successful addMind event builds a PayRequest from the current
 * fields and opens the order page.
 */
package com.valdeza.counselor.ui.mind;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DoctorDetailEvent;
import com.valdeza.counselor.event.MindAddEvent;
import com.valdeza.counselor.event.MindListEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.PerMindInfo;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.param.PayRequest;
import com.valdeza.counselor.ui.adapter.MindInfoAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.order.BlankOrderFragment;
import com.valdeza.counselor.ui.presenter.MindPresenter;
import com.valdeza.counselor.ui.widget.dialog.GiftDialog;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GiftSendFragment extends BaseFragment<MindPresenter> implements View.OnClickListener {

    /**
     * Amount as a decimal string. It is parsed with BigDecimal on send and copied into the
     * PayRequest, and it is set by the arguments, the radio buttons or the custom dialog.
     */
    String money = "";
    /**
     * Gift type code sent with addMind and the PayRequest. The radio group maps each preset button
     * to a code, and the custom amount path uses 4004105.
     */
    long busiType = 0L;

    ImageView backButton;
    ImageView avatarView;
    EditText messageInput;
    TextView doctorNameView;
    TextView recommendView;
    TextView sendButton;

    TextView moneyView;

    RadioGroup giftGroup;
    RadioButton giftFiveButton;

    MindInfoAdapter2 adapter;

    CommonSwipeRefreshLayout refreshLayout;


    /**
     * True for the first load and pull-to-refresh and false for load-more; presenter.loadMinds
     * reads it.
     */
    boolean firstPage = true;

    long drId;

    /**
     * Total from the last type-1000 list event. It is 0 until then, which keeps the counter
     * hidden.
     */
    int giftCount = 0;

    /**
     * Set only in bindDoctor, so a PayRequest built before the doctor details arrive carries 0.
     */
    long orgId;
    TextView numberView;

    LinearLayout wallLayout;

    /**
     * Switches to content even for an empty page. The end flag decides whether load-more is closed
     * for good or merely completed so the next page can be requested.
     */
    public void showMindList(List<PerMindInfo> dataList, boolean end) {
        pageStateLayout.showContent();
        adapter.setMinds(dataList);
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }


    private void openMoneyDialog() {
        // Money is "0" until the dialog's listener supplies a value, and the send check rejects
        // that amount; the label is redrawn on both changes.
        money = "0";

        updateMoneyText();

        busiType = 4004105L;//自定义类型
        GiftDialog dialog = new GiftDialog(getActivity(), new GiftDialog.OnGiftSendListener() {
            @Override
            public void onSend(String gift) {
                money = gift;
                updateMoneyText();
            }
        });
        dialog.show();
    }

    @Override
    public String getTitle() {
        return "";
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_send_gift:
                // An amount of zero or less stops here before any request. Otherwise the progress
                // indicator is shown, and the MindAddEvent handler dismisses it.
                BigDecimal bigDecimal = new BigDecimal(money);
                if (bigDecimal.compareTo(new BigDecimal("0")) <= 0) {

                    ToastUtil.show(getActivity(), "");
                    return;
                }
                showProgress(true);
                String message = messageInput.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    message = "";
                }

                presenter.addMind(drId, orgId,
                        busiType, message, money);
                break;
            case R.id.rb_gift_five:
                openMoneyDialog();
                break;
        }
    }


    /**
     * Redraws the amount label from money; it is called after every change to money.
     */
    public void updateMoneyText() {
        moneyView.setText(Html.fromHtml("" + money + "\u5143</font></b>"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before initData, so the busiType read here decides which radio button initData
        // checks. getLong yields 0 for a missing type, which falls to the default first button.
        Bundle arguments = getArguments();
        if (arguments != null) {
            drId = arguments.getLong("");
            busiType = arguments.getLong("mindType");
            money = arguments.getString("mindMoney");
        }

    }

    @Subscribe
    public void onEvent(DoctorDetailEvent doctorDetailEvent) {
        // Only the first entry of expertList is used, matching the single id that loadMinds
        // requests. On type 1001 the error is shown and the screen is closed.
        if (doctorDetailEvent.presenter != presenter) {
            return;
        }
        switch (doctorDetailEvent.eventType) {
            case 1000:
                DoctorDetail doctorDetail = doctorDetailEvent.expertList.get(0);

                bindDoctor(doctorDetail);
                break;
            case 1001:
                showEventError(doctorDetailEvent);
                finishActivity();
                break;
        }

    }

    private void bindDoctor(DoctorDetail doctorDetail) {
        // Stores orgId for the later PayRequest, then shows the avatar with a default picked from
        // the doctor's gender, followed by the name and the gift title.
        orgId = doctorDetail.orgId;

        int defaultAvatar = AvatarResources.getDefaultAvatar(doctorDetail.gender, true);
        ImageLoaderProvider.getInstance().display(getActivity(), avatarView, Uri
                        .parse(doctorDetail.getPhotoUrl()), true,
                defaultAvatar, defaultAvatar);

        doctorNameView.setText(doctorDetail.userName);
        recommendView.setText(doctorDetail.getGiftShowTitle());
    }

    @Override
    public void loadData() {
        // Draws the counter from the current giftCount before the first page is requested; on
        // first load that count is 0, so the counter starts hidden.
        updateGiftNumber();
        firstPage = true;
        loadMinds();
    }

    @Override
    public void initData() {

        wallLayout = (LinearLayout)rootView.findViewById(R.id.lin_wall);

        adapter = new MindInfoAdapter2();

        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_doc_ava);
        messageInput = (EditText) rootView.findViewById(R.id.et_gift_msg);
        doctorNameView = (TextView) rootView.findViewById(R.id.tv_doc_name);
        recommendView = (TextView) rootView.findViewById(R.id.tv_doc_recommend);
        sendButton = (TextView) rootView.findViewById(R.id.tv_send_gift);
        moneyView = (TextView) rootView.findViewById(R.id.tv_gift_money);
        giftGroup = (RadioGroup) rootView.findViewById(R.id.rg_group);
        giftFiveButton = (RadioButton) rootView.findViewById(R.id.rb_gift_five);
        numberView = (TextView) rootView.findViewById(R.id.tv_gift_number);

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        giftFiveButton.setOnClickListener(this);


        // check() calls notify this listener when the selection changes, so the check in initData
        // below already sets money and busiType. For example, arguments with type 4004103 check
        // the third button and set money to "10", replacing the amount from the arguments. The
        // fifth button has no case, so money keeps its value and only the label is redrawn.
        giftGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_gift_one:
                        busiType = 4004101L;
                        money = "2";
                        break;
                    case R.id.rb_gift_two:
                        busiType = 4004102L;
                        money = "5";
                        break;
                    case R.id.rb_gift_three:
                        busiType = 4004103L;
                        money = "10";
                        break;
                    case R.id.rb_gift_four:
                        busiType = 4004104L;
                        money = "20";
                        break;
                }

                updateMoneyText();

            }
        });


        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                firstPage = true;
                loadMinds();
            }
        });
        // Load-more keeps the same drId and only clears firstPage, so the presenter asks for a
        // later page.
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                firstPage = false;
                loadMinds();
            }
        });


        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));


        sendButton.setVisibility(View.GONE);

        moneyView.setBackgroundResource(R.color.colorPrimary);
        moneyView.setTextColor(Color.WHITE);
        moneyView.setGravity(Gravity.CENTER);

        // Maps the busiType from the arguments back to its button. Any other code, including 0
        // when none was passed, selects the first button, which then sets busiType 4004101 and
        // money "2" through the listener.
        if (busiType == 4004101L) {
            giftGroup.check(R.id.rb_gift_one);
        } else if (busiType == 4004102L) {
            giftGroup.check(R.id.rb_gift_two);
        } else if (busiType == 4004103L) {

            giftGroup.check(R.id.rb_gift_three);
        } else if (busiType == 4004104L) {

            giftGroup.check(R.id.rb_gift_four);
        } else if (busiType == 4004105L) {
            giftGroup.check(R.id.rb_gift_five);
        }else{
            giftGroup.check(R.id.rb_gift_one);
        }


        super.initData();
    }

    /**
     * Every load, load-more pages included, also requests the doctor details again, so orgId and
     * the header are refreshed with each page.
     */
    public void loadMinds() {
        presenter.loadDoctorDetail(new long[]{drId});
        presenter.loadMinds(drId, firstPage);
    }


    public void updateGiftNumber(){
        // With giftCount 0 the counter is hidden and the wall uses common_bg; any positive count
        // shows it on a white background.
        numberView.setText(getString(R.string.gift_number, giftCount));

        boolean hasGift = giftCount > 0;
        numberView.setVisibility(hasGift ? View.VISIBLE : View.GONE);
        wallLayout.setBackgroundResource(hasGift ? R.color.white : R.color.common_bg);

    }

    @Override
    public MindPresenter createPresenter() {
        return new MindPresenter();
    }

    @Subscribe
    public void onEvent(MindAddEvent mindAddEvent) {


        // Type 1 closes the screen before the presenter check, so it acts on events from any
        // sender; every other type is applied only when it comes from this fragment's presenter.
        if (mindAddEvent.eventType == 1) {
            finishActivity();
            return;
        }

        if (mindAddEvent.presenter != presenter) {
            return;
        }
        // Pairs with showProgress(true) in the send branch of onClick.
        dismissProgress();
        switch (mindAddEvent.eventType) {
            case 1000:

                // The request takes money, busiType, orgId and drId as they stand now, and busiId
                // from the event's mindId. It is passed to the order page together with type 4.
                Bundle b = new Bundle();
                PayRequest payRequest = new PayRequest();
                payRequest.userId = ISATApplication.getLoginUserId();
                payRequest.money = money;
                payRequest.orgId = orgId;
                payRequest.busiId = mindAddEvent.mindId;
                payRequest.busiType = busiType;
                payRequest.drId = drId;
                payRequest.desp =getString(R.string.send_gift);
                b.putParcelable("request", payRequest);
                b.putInt("type", 4);
                Navigator.openCommonPageWithBundle(getContext(), BlankOrderFragment.class.getName(), b);

                break;
            case 1001:
                showEventError(mindAddEvent);
                break;
        }

    }

    @Subscribe
    public void onEvent(MindListEvent mindListEvent) {

        if (mindListEvent.presenter != presenter) {
            return;
        }
        // Stops the spinner first. On type 1000 the counter is updated from total before the page
        // is shown; type 1001 is passed to showEvent with true.
        refreshLayout.setRefreshing(false);
        switch (mindListEvent.eventType) {
            case 1000:
                giftCount = mindListEvent.total;
                updateGiftNumber();
                showMindList(mindListEvent.dataList, mindListEvent.end);
                break;
            case 1001:
                showEvent(mindListEvent, true);
                break;
        }
    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_send_gift;
    }

}
