/*
 * Shows the system-message screen, where only the focus layout is clickable and opens the focus
 * categories page; the other views are looked up but not changed, and no presenter is created.
 */
package com.valdeza.counselor.ui.settings;

import android.view.View;
import android.view.ViewGroup;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.util.Navigator;

public class SysMessageFragment extends BaseFragment implements View.OnClickListener {
    ViewGroup focusLayout;

    public SysMessageFragment() {
    }

    @Override
    public String getTitle() {
        return getString(R.string.system_message);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sys_message;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_layout:
                Navigator.openFocusCategories(getContext());
                break;
        }
    }

    @Override
    public void initData() {
        ViewGroup appLayout = (ViewGroup) rootView.findViewById(R.id.app_layout);
        View appLine = rootView.findViewById(R.id.app_line);
        focusLayout = (ViewGroup) rootView.findViewById(R.id.focus_layout);
        View focusLine = rootView.findViewById(R.id.focus_line);
        ViewGroup orderLayout = (ViewGroup) rootView.findViewById(R.id.order_layout);
        // focusLayout is the only view given this listener, so onClick's single case covers every
        // click it can receive.
        focusLayout.setOnClickListener(this);
        super.initData();
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null; nothing in this class uses a presenter.
        return null;
    }
}
