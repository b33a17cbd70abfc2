/*
 * Lets the user type a short remark for a dictionary entry passed in the "dict" argument and hands
 * the updated entry back to the calling activity. onCreate reads the entry, initData wires the
 * input and confirm button, and onClick validates the text and returns the entry as a RESULT_OK
 * extra.
 */
package com.valdeza.counselor.ui.followup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.lib.util.ToastUtil;

public class TempTypeDescFragment extends BaseFragment implements View.OnClickListener {
    EditText descEdit;
    Dict dict;
    TextView confirmView;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_temp_type_desc;
    }

    @Nullable
    @Override
    public String getTitle() {
        // Uses the entry read in onCreate, so the arguments must carry a "dict" parcelable.
        return dict.dictName;
    }

    @Override
    public void onClick(View v) {
        String desc = descEdit.getText().toString();
        // Blank input only shows a toast; the activity stays open and no result is set.
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.show(getContext(), R.string.please_input_group_content);
            return;
        }
        Intent data = new Intent();
        // The remark is written onto the same entry object before it is put into the result.
        dict.remark = desc;
        data.putExtra("dict", dict);
        getActivity().setResult(Activity.RESULT_OK, data);
        finishActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dict = bundle.getParcelable("dict");
        }
    }

    @Override
    public void initData() {
        descEdit = (EditText) rootView.findViewById(R.id.et_desc);
        // Caps the remark at 30 characters while typing.
        descEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        super.initData();
    }
}
