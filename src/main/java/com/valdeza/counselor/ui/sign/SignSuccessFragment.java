/*
 * Success screen after signing that offers two ways on: the signing list, or a new signing that
 * starts at team choice. Either button finishes this activity.
 */
package com.valdeza.counselor.ui.sign;

import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.util.Navigator;

public class SignSuccessFragment extends BaseFragment implements View.OnClickListener {
    TextView scanButton;
    TextView continueButton;

    @Override
    public String getTitle() {
        return getString(R.string.sign_success);
    }

    @Override
    public void onClick(View v) {
        // The continue path forwards this fragment's own arguments unchanged to the team-choice
        // page.
        if (v == scanButton) {
            Navigator.openSignList(getContext(), 0);
        } else if (v == continueButton) {
            Navigator.openCommonPageWithBundle(getContext(), SignTeamChoseFragment.class.getName(), getArguments());
        }
        // Runs after either branch, so the activity closes whichever button was pressed.
        finishActivity();
    }

    @Override
    public void initData() {
        scanButton = (TextView) rootView.findViewById(R.id.tv_scan_sign);
        continueButton = (TextView) rootView.findViewById(R.id.tv_continue_sign);
        scanButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        super.initData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign_success;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: this screen loads nothing.
        return null;
    }
}
