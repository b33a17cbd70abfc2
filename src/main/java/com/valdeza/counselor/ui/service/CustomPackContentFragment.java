/*
 * Form for creating or editing one service item of a pack; the item is returned to the calling
 * activity as a PackContentItem. onCreate takes an existing item and its list position from the
 * arguments, and loadData copies the item into the fields. onClick validates and parses the
 * fields, writes them back into the item, and finishes with RESULT_OK.
 */
package com.valdeza.counselor.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.PackContentItem;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.lib.util.ToastUtil;

/**
 * 自定义服务项界面
 */
public class CustomPackContentFragment extends BaseFragment implements View.OnClickListener {
    EditText nameEdit;
    EditText descEdit;
    EditText timesEdit;
    EditText priceEdit;
    TextView saveText;

    PackContentItem contentItem;
    /**
     * List position passed back with the result. It is -1 when the arguments gave none.
     */
    int position = -1;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_custom_pack_content;
    }

    @Override
    public String getTitle() {
        return getString(R.string.custom_content);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Only the name is required. Count and price are parsed leniently: text that fails to parse
     * leaves 0, and a count of 0 or less becomes 1. So '' or '-2' as a count gives 1, '2.5' as a
     * count also gives 1, and a price of 'abc' becomes 0.
     */
    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), R.string.please_input_pack_name);
            return;
        }

        String desc = descEdit.getText().toString();
        String strTimes = timesEdit.getText().toString();
        String strPrice = priceEdit.getText().toString();

        int times = 0;
        float price = 0;

        try {
            times = Integer.valueOf(strTimes);
        } catch (Exception e) {
            // do nothing
        }
        try {
            price = Float.valueOf(strPrice);
        } catch (Exception e) {
            // do nothing
        }

        // Without an item from the arguments, a new one is created; otherwise the given item's
        // fields are overwritten.
        if (contentItem == null) {
            contentItem = new PackContentItem();
        }

        contentItem.servItemPrice = price;
        contentItem.servItemNum = times > 0 ? times : 1;
        contentItem.servItemContend = desc;
        contentItem.servItemName = name;

        Intent i = new Intent();
        i.putExtra("item", contentItem);
        i.putExtra("position", position);
        getActivity().setResult(-1, i);

        finishActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            contentItem = args.getParcelable("item");
            position = args.getInt("position", position);
        }
    }

    @Override
    public void loadData() {
        // Count and price are shown through String.valueOf, so a price of 12 shows as 12.0. The
        // description is set only when it is non-empty.
        if (contentItem != null) {
            nameEdit.setText(contentItem.servItemName);
            timesEdit.setText(String.valueOf(contentItem.servItemNum));
            priceEdit.setText(String.valueOf(contentItem.servItemPrice));
            if (!TextUtils.isEmpty(contentItem.servItemContend)) {
                descEdit.setText(contentItem.servItemContend);
            }
        }
    }

    @Override
    public void initData() {
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        descEdit = (EditText) rootView.findViewById(R.id.et_desc);
        timesEdit = (EditText) rootView.findViewById(R.id.et_times);
        priceEdit = (EditText) rootView.findViewById(R.id.et_price);
        saveText = (TextView) rootView.findViewById(R.id.tv_save);

        saveText.setOnClickListener(this);
        super.initData();
    }


}
