/*
 * Shows one sign record passed as "signInfo" and, when "authority" is true, offers confirm and
 * cancel or surrender through SignPresenter.auditSign. bindSign draws every field and decides
 * which buttons are visible from the record's status, isEnd and user and leader ids. A successful
 * SignOpEvent from this presenter updates signInfo in place with the sent request and calls
 * bindSign again, so the buttons follow the new status.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SignOpEvent;
import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SignPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.SignHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;

/**
 * One sign record ("signInfo"): the client, the team, the packs and the term, with entries to the
 * service plan and the team members. With "authority" the doctor can also confirm, cancel or
 * surrender the sign, as the sign lists allow.
 */
public class SignDetailFragment extends BaseFragment<SignPresenter> implements View.OnClickListener {

    /**
     * Must be passed: getTitle and bindSign dereference it without a null check.
     */
    SignInfo signInfo;
    /**
     * false when absent, which hides both action buttons.
     */
    boolean authority;

    TextView planText;
    TextView membersText;
    Button leftButton;
    Button rightButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            signInfo = bundle.getParcelable("signInfo");
            authority = bundle.getBoolean("authority");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign_detail;
    }

    @Override
    public String getTitle() {
        return signInfo.clientName;
    }

    @Override
    public void initData() {
        planText = (TextView) rootView.findViewById(R.id.tv_plan);
        membersText = (TextView) rootView.findViewById(R.id.tv_members);
        leftButton = (Button) rootView.findViewById(R.id.btn_left);
        rightButton = (Button) rootView.findViewById(R.id.btn_right);
        planText.setOnClickListener(this);
        membersText.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        bindSign();
        super.initData();
    }

    /**
     * Redraws every field and button from signInfo, so it is safe to call again after an operation
     * changes the status.
     */
    private void bindSign() {
        setText(R.id.tv_sign_status, SignHelper.getServiceStatusText(signInfo.status, signInfo.isEnd));
        ((TextView) rootView.findViewById(R.id.tv_sign_status)).setTextColor(
                ContextCompat.getColor(getContext(), SignHelper.getStatusColorRes(signInfo.status, signInfo.isEnd)));
        setText(R.id.tv_name, signInfo.clientName);
        setText(R.id.tv_sex, signInfo.clientSex);
        setText(R.id.tv_age, String.valueOf(signInfo.clientAge));
        setText(R.id.tv_id_card, signInfo.clientIdCard);
        setText(R.id.tv_tel, signInfo.linkTel);
        setText(R.id.tv_address, signInfo.clientAddress);
        setText(R.id.tv_team, signInfo.teamName);
        StringBuilder packs = new StringBuilder();
        // The pack list wins and is shown one name per line; contPackName is used only when the
        // list is null, so an empty list shows an empty text.
        if (signInfo.signPackList != null) {
            for (PackInfo pack : signInfo.signPackList) {
                if (packs.length() > 0) packs.append("\n");
                packs.append(pack.packName);
            }
        } else if (signInfo.contPackName != null) {
            packs.append(signInfo.contPackName);
        }
        setText(R.id.tv_pack, packs.toString());
        // The two dates are joined as text, so a missing date shows as "null".
        setText(R.id.tv_date, signInfo.dateStart + " - " + signInfo.dateEnd);
        setText(R.id.tv_price, getString(R.string.price_symbol, String.valueOf(signInfo.money)));

        // the same rules as the buttons of the sign lists
        boolean canCancel = authority && SignHelper.canOperateOrder(signInfo.status, signInfo.isEnd, signInfo.leaderId);
        // Confirm needs status 2, isEnd 0 and the organisation check, besides authority.
        boolean canConfirm = authority && signInfo.status == 2 && signInfo.isEnd == 0
                && SignHelper.canOperateWithOrg(signInfo.status, signInfo.isEnd, signInfo.userId, signInfo.leaderId);
        leftButton.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        // The label is set even when the button is hidden, because onClick reads it to choose
        // between surrender and cancel.
        leftButton.setText(SignHelper.getCancelTextRes(signInfo.status, signInfo.isEnd));
        rightButton.setVisibility(canConfirm ? View.VISIBLE : View.GONE);
        rightButton.setText(R.string.affirm);
    }

    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v == planText) {
            Navigator.openSignPlan(getContext(), signInfo);
        } else if (v == membersText) {
            // The members are copied so that sorting does not reorder signInfo.userList, and a
            // null list gives an empty page.
            ArrayList<UserInfo> userInfos = new ArrayList<>();
            if (signInfo.userList != null) {
                userInfos.addAll(signInfo.userList);
            }
            // Collections.sort uses UserInfo's own ordering, so UserInfo must be Comparable.
            Collections.sort(userInfos);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("userList", userInfos);
            Navigator.openCommonPageWithBundle(getContext(), TeamMembersFragment.class.getName(), bundle);
        } else if (v == rightButton) {
            // Confirm sends values 1 and 1 straight away, without a dialog.
            presenter.auditSign(signInfo.signId, 1L, 1L, "");
        } else if (v == leftButton) {
            // Surrender is chosen only when the button label equals R.string.surrender, so
            // getCancelTextRes must return that string for the surrender case.
            showCancelDialog(leftButton.getText().toString().equals(getString(R.string.surrender)));
        }
    }

    /**
     * Surrender sends auditSign(2, 2), cancel sends (1, -1), after the doctor confirms.
     */
    private void showCancelDialog(final boolean surrender) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.cancel_family_sign_tip), null);
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.auditSign(signInfo.signId, surrender ? 2L : 1L, surrender ? 2L : -1L, "");
            }
        });
    }

    @Subscribe
    public void onEvent(SignOpEvent event) {
        // Replies to other presenters are ignored.
        if (event.presenter != presenter) return;
        if (event.eventType == 1000) {
            // the lists update their copies from the same broadcast event
            SignHelper.updateSignStatus(signInfo, event.request);
            // The record was changed in place, so redrawing also refreshes the status text and the
            // buttons.
            bindSign();
        } else if (event.eventType == 1001) {
            showEventError(event);
        }
    }

    @Override
    public SignPresenter createPresenter() {
        return new SignPresenter();
    }
}
