/*
 * Collects feedback text, a product-or-bug category and contact details, then submits them through
 * the presenter. The two category views act as a pair of radio buttons through setTypeSelected,
 * and initData preselects product. On submit a progress indicator is shown, and onEvent dismisses
 * it. On success a toast is shown and the activity closes; on an error the error is shown.
 */
package com.valdeza.counselor.ui.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.FeedbackEvent;
import com.valdeza.counselor.model.param.FeedbackRequest;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.UserInfoPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class FeedbackFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener {

    @ViewInject(R.id.et_feedback)
    EditText contentEdit;
    @ViewInject(R.id.et_contact)
    TextView contactView;

    @ViewInject(R.id.tv_product)
    TextView productView;

    @ViewInject(R.id.tv_bug)
    TextView bugView;

    @ViewInject(R.id.tv_bug_commit)
    TextView commitView;

    public FeedbackFragment() {
    }

    /**
     * Every call in this class selects exactly one of the two views, and the submit path reads
     * that selection back.
     */
    public void setTypeSelected(boolean product, boolean bug) {
        productView.setSelected(product);
        bugView.setSelected(bug);
    }

    @Override
    public String getTitle() {
        return getString(R.string.user_advice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product:
                setTypeSelected(true, false);
                break;
            case R.id.tv_bug:
                setTypeSelected(false, true);
                break;
            case R.id.tv_bug_commit:
                // Only an empty string is rejected; whitespace-only text passes.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtil.show(getContext(), R.string.input_feedback_tip);
                    return;
                }
                // 按所选类别确定反馈类型编号
                long fcId = 0;
                // Product is checked first; if neither view is selected, fcId stays 0.
                if (productView.isSelected()) {
                    fcId = 1000109101101l;
                } else if (bugView.isSelected()) {
                    fcId = 1000109101102l;
                }
                String cntInf = contactView.getText().toString();
                // The progress indicator shown here is dismissed in onEvent.
                showLoading();
                presenter.submitFeedback(new FeedbackRequest(fcId, contentEdit.getText().toString(), cntInf));
                break;
        }
    }

    @Subscribe
    public void onEvent(FeedbackEvent event) {
        // Dismissed for every FeedbackEvent, before the type switch and without any presenter
        // check.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), "意见反馈成功！");
                // Success finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initData() {
        // The @ViewInject fields are used only after super.initData() has run.
        super.initData();
        commitView.setOnClickListener(this);
        productView.setOnClickListener(this);
        bugView.setOnClickListener(this);

        setTypeSelected(true, false);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }
}
