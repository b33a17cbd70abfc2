/*
 * Single-field editor like the content editor, with one more type, 10, and the text returned under
 * the result key time instead of content. editType and the initial text come from the arguments in
 * onCreate, and loadData sets the hint, height and input filters for that type. onClick either
 * sends a notice through ServicePresenter (type 7) or returns the text with RESULT_OK, and the
 * BaseEvent handler finishes the notice flow.
 */
package com.valdeza.counselor.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ServicePresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class ServiceEditFragment extends BaseFragment<ServicePresenter> implements View.OnClickListener {

    EditText contentEdit;


    int editType;
    /**
     * Text placed in the field on load. When it is null or empty, the field starts blank and shows
     * only the hint.
     */
    String initialContent;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_edit_content;
    }

    /**
     * Types 1 to 10 map to a title. Any other editType returns null.
     */
    @Override
    public String getTitle() {
        switch (editType) {
            case 1:
                return getString(R.string.service_pack_name);
            case 2:
                return getString(R.string.add_mark);
            case 3:
                return getString(R.string.suit_range);
            case 4:
                return getString(R.string.service_desc);
            case 5:
                return getString(R.string.pack_use_desc);
            case 6:
                return getString(R.string.online_service_price);
            case 7:
                return getString(R.string.notice);
            case 8:
                return "";
            case 9:
                return "";
            case 10:
                return "";
        }
        return null;
    }

    @Override
    public ServicePresenter createPresenter() {
        return new ServicePresenter();
    }

    /**
     * Empty input is rejected with a toast. Type 7 waits for the response in onEvent. All other
     * types return the type and the text, stored under the key time, with result code -1
     * (Activity.RESULT_OK), and then close.
     */
    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), R.string.please_input_edit_content);
            return;
        }

        if (editType == 7) {
            showLoading();
            presenter.sendNotice(content);
            return;
        }

        Intent i = new Intent();
        i.putExtra("type", editType);
        i.putExtra("time", content);
        getActivity().setResult(-1, i);
        finishActivity();
    }

    @Override
    public void initData() {
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        rootView.findViewById(R.id.tv_save).setOnClickListener(this);
        super.initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            initialContent = args.getString("content");
            editType = args.getInt("type");
        }
    }

    /**
     * Types 4, 5, 8 and 9 enlarge the box, types 6 and 10 let only digits and '.' be typed, and
     * type 7 caps input at 50 characters. Values outside 1 to 10 keep the layout's defaults.
     */
    @Override
    public void loadData() {
        if (editType == 1) {
            contentEdit.setHint(R.string.please_input_pack_name);
        } else if (editType == 2) {
            contentEdit.setHint(R.string.mark_tip);
        } else if (editType == 3) {
            contentEdit.setHint(R.string.please_input_pack_range);
        } else if (editType == 4) {
            contentEdit.setHint(R.string.please_input_pack_desc);
            contentEdit.setMinHeight(DensityUtil.dp2px(getContext(), 120));
        } else if (editType == 5) {
            contentEdit.setHint(R.string.please_input_pack_process);
            contentEdit.setMinHeight(DensityUtil.dp2px(getContext(), 120));
        } else if (editType == 6) {
            contentEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            contentEdit.setHint(getString(R.string.please_input_online_price));
        } else if (editType == 7) {
            contentEdit.setHint(getString(R.string.please_set_home_notice));
            InputFilter[] filters = {new InputFilter.LengthFilter(50)};
            contentEdit.setFilters(filters);
        } else if (editType == 8) {
            contentEdit.setHint("");
            contentEdit.setMinHeight(DensityUtil.dp2px(getContext(), 160));
        } else if (editType == 9) {
            contentEdit.setHint("");
            contentEdit.setMinHeight(DensityUtil.dp2px(getContext(), 100));
        } else if (editType == 10) {
            contentEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            contentEdit.setHint(R.string.please_input_pack_name);
        }

        // The initial text is shown with the cursor after its last character.
        if (!TextUtils.isEmpty(initialContent)) {
            contentEdit.setText(initialContent);
            contentEdit.setSelection(initialContent.length());
        }
    }

    /**
     * Ignores events whose presenter is not this fragment's, compared by reference. For events
     * from this presenter, progress is dismissed first. Type 1000 then shows a toast and closes
     * the page after the notice is sent, and type 1001 shows the error.
     */
    @Subscribe
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (baseEvent.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                finishActivity();
                break;
            case 1001:
                showEventError(baseEvent);
                break;
        }
    }
}
