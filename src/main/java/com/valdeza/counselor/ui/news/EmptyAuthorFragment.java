/*
 * Lets a user bind an existing account, starting from an unbound view where tapping the bind
 * prompt swaps in a phone and password form. The bind button checks that both fields are filled,
 * hashes the password with SignHelper and asks the presenter to log in. The answer arrives as a
 * DoctorBindEvent from this fragment's presenter. On the first branch the returned author id is
 * stored in the application's doctor record, the publisher page for that id is opened and this
 * activity is closed.
 */
package com.valdeza.counselor.ui.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DoctorBindEvent;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.counselor.ui.widget.StateButton;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.SignHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class EmptyAuthorFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener {

    @ViewInject(R.id.ll_no_bind)
    LinearLayout noBindLayout;

    @ViewInject(R.id.ll_bind_doctor)
    LinearLayout bindLayout;

    @ViewInject(R.id.tv_toBind)
    TextView toBindText;

    @ViewInject(R.id.et_phone)
    EditText phoneInput;

    @ViewInject(R.id.et_pwd)
    EditText passwordInput;

    @ViewInject(R.id.btn_bind)
    StateButton bindButton;

    /**
     * Builds a minimal author in which only the id carries data, and opens the publisher page
     * under the same "publisher" key that the other fragments in this package use.
     */
    public void openAuthorDetail(long userId) {
        AuthorInfo author = new AuthorInfo();
        author.authorId = userId;
        author.authorName = "";
        author.desp = "";
        Bundle bundle = new Bundle();
        bundle.putParcelable("publisher", author);
        Navigator.openCommonPageWithBundle(getContext(), PublisherFragment.class.getName(), bundle);
    }


    @Override
    public String getTitle() {
        return getString(R.string.health_number);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_empty_author;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_toBind:
                noBindLayout.setVisibility(View.GONE);
                bindLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_bind:
                String phone = phoneInput.getText().toString();
                // Phone is checked before password, so an empty phone shows only the account
                // prompt.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(getContext(), R.string.please_input_account);
                    return;
                }
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(getContext(), R.string.please_input_pwd);
                    return;
                }
                // Only the salted hash of the password is passed on, never the typed text.
                presenter.imLogin(phone, SignHelper.hashWithSalt(password));
                break;
        }
    }

    @Subscribe
    public void onEvent(DoctorBindEvent e) {
        // Events from other presenter instances are ignored.
        if (e.presenter != presenter) {
            return;
        }
        // The progress indicator is dismissed for every event type, before branching.
        dismissProgress();
        switch (e.eventType) {
            case 1000:
                ToastUtil.show(getContext(), "");
                long doctorId = e.authorId;
                //更新记录
                ISATApplication.getDoctorDetail().authorId = doctorId;
                openAuthorDetail(doctorId);
                // The publisher page is opened before this screen is finished.
                finishActivity();
                break;
            case 1001:
                showEventError(e);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Both clickable views share onClick, which tells them apart by id.
        toBindText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }
}
