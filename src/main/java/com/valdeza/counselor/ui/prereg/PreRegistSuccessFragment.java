/*
 * Screen that receives a doctor and a pre-registration id in its arguments and offers two next
 * steps: sending a gift to the doctor or opening the registration detail. loadData reads
 * doctorDetail and perId from the arguments, and initData binds the two buttons to onClick, so
 * both must run before a click is handled. No presenter is used, because createPresenter returns
 * null.
 */
package com.valdeza.counselor.ui.prereg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.mind.GiftSendFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.util.Navigator;

public class PreRegistSuccessFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {

    TextView giftText;

    TextView detailText;

    DoctorDetail doctorDetail;
    long perId;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * tv_send_gift passes the doctor's userId to GiftSendFragment. tv_go_detail passes perId under
     * the same key that PreRegistDetailFragment reads in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_gift:
                Bundle b = new Bundle();
                b.putLong("", doctorDetail.userId);
                Navigator.openCommonPageWithBundle(getActivity(), GiftSendFragment.class.getName(), b);
                break;
            case R.id.tv_go_detail:
                Bundle bundle = new Bundle();
                bundle.putLong("perId", perId);
                Navigator.openCommonPageWithBundle(getContext(), PreRegistDetailFragment.class.getName(), bundle);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // getArguments must be non-null here, and doctorDetail must be present for the gift click.
        doctorDetail = getArguments().getParcelable("doctorDetail");
        perId = getArguments().getLong("perId");
    }

    @Override
    public void initData() {
        super.initData();
        giftText = rootView.findViewById(R.id.tv_send_gift);
        detailText = rootView.findViewById(R.id.tv_go_detail);
        giftText.setOnClickListener(this);
        detailText.setOnClickListener(this);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_preregist_success;
    }

    @Override
    public String getTitle() {
        return "";
    }
}
