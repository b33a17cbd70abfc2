/*
 * Shows whether a phone number is bound and offers to bind or change it. The number comes from the
 * "phone" argument in onCreate, and loadData turns it into a tip and an action label. Tapping the
 * action opens PhoneChangeFragment through Navigator with request code 103. The "content" string
 * of that result replaces the number and reruns loadData.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.util.Navigator;

public class PhoneBindFragment extends BaseFragment {
    String phone;
    TextView tipView;
    TextView toView;

    @Override
    public String getTitle() {
        return getString(R.string.phone_bind);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the result of the request started in initData is handled. A cancelled result or one
        // without an intent keeps the old number.
        if (resultCode == Activity.RESULT_OK && requestCode == 103 && intent != null) {
            phone = intent.getStringExtra("content");
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            phone = args.getString("phone");
        }
    }

    @Override
    public void loadData() {
        // With no number, the text views keep their layout defaults. A number equal to the go_bind
        // string is treated as the unbound state, and any other value is shown as the bound
        // number.
        if (TextUtils.isEmpty(phone))
            return;
        if (phone.equals(getString(R.string.go_bind))) {
            tipView.setText(R.string.not_bind_tip);
            toView.setText(R.string.to_bind_phone);
        } else {
            tipView.setText(getString(R.string.has_bind_phone, phone));
            toView.setText(R.string.change_phone);
        }
    }

    @Override
    public void initData() {
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        toView = (TextView) rootView.findViewById(R.id.tv_to);
        toView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("type", 1000100112l);
                // The next screen's title is the current action label, so it reads to_bind_phone
                // or change_phone depending on what loadData last set.
                bundle.putString("title", toView.getText().toString());
                startActivityForResult(Navigator.buildCommonIntentWithBundle(getContext(), PhoneChangeFragment.class.getName(), bundle), 103);
            }
        });
        super.initData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_phone_bind;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
