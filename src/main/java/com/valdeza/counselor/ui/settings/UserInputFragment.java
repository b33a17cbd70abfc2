/*
 * A one-field input screen that returns its text to the caller. onCreate reads a type code and the
 * starting text, loadData prefills the field, and the commit menu action sends the text back as
 * the "content" extra with RESULT_OK before closing. The type picks the title and any extra rule:
 * 100 limits the length to 20 characters, and 102 requires the ID card validator to accept the
 * text.
 */
package com.valdeza.counselor.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.util.IdCardValidator;
import com.valdeza.lib.util.ToastUtil;

import org.xutils.view.annotation.ViewInject;

public class UserInputFragment extends BaseFragment {
    @ViewInject(R.id.et_content)
    EditText contentEdit;

    /**
     * Type code from the "type" argument; 0 when missing, which gives a null title and no extra
     * rules.
     */
    int type;
    String content;

    public UserInputFragment() {
    }

    @Override
    public String getTitle() {
        switch (type) {
            case 100: //昵称
                return getString(R.string.nickname);
            case 101: //姓名
                return getString(R.string.userName);
            case 102: //身份证号
                return getString(R.string.idcard);
            case 2001:
                return getString(R.string.medication_name);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            content = getArguments().getString("content");
            // Text equal to the please_input placeholder is treated as no content, so the
            // placeholder is never prefilled as a real value.
            if (!TextUtils.isEmpty(content) && content.equals(getString(R.string.please_input))) {
                content = "";
            }
        }
    }

    @Override
    public int getMenuId() {
        return R.menu.commit_menu;
    }

    @Override
    public void onCommitClicked() {
        if (type == 102) { //验证身份证
            IdCardValidator idCardValidator = new IdCardValidator();
            String S = idCardValidator.validate(contentEdit.getText().toString());
            // Any validator result other than exactly "YES" rejects the input and keeps the screen
            // open.
            if (!S.equals("YES")) {
                ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
                return;
            }
        }
        Intent intent = new Intent();
        // The text is returned as typed, without trimming.
        intent.putExtra("content", contentEdit.getText().toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public void loadData() {
        if (type == 100) { //修改昵称
            // setFilters replaces any filters from XML with a single 20-character limit.
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        contentEdit.setText(content);
        // Moves the cursor to the end of the prefilled text.
        contentEdit.setSelection(content.length());
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_user_input;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
