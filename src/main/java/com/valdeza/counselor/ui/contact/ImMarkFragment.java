/*
 * Edits the doctor's remark and description for one user and saves both with one call. The
 * arguments read in onCreate prefill the two inputs in initData. The complete item of the menu
 * from getMenuId triggers onCommitClicked. The result comes back as a RelationUpdateEvent, and a
 * success closes the page.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.RelationUpdateEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.DetailPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Edits the remark and description the doctor keeps for the user "userId"; the current values
 * come in as "remarks" and "describe" and are saved from the toolbar's complete item.
 */
public class ImMarkFragment extends BaseFragment<DetailPresenter> {
    EditText markEdit;
    EditText descEdit;

    long userId;
    String remarks;
    String describe;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            userId = b.getLong("userId");
            remarks = b.getString("remarks");
            describe = b.getString("describe");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_im_mark;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public String getTitle() {
        return getString(R.string.add_mark);
    }

    @Override
    public void initData() {
        markEdit = (EditText) rootView.findViewById(R.id.et_mark);
        descEdit = (EditText) rootView.findViewById(R.id.et_desc);
        // Either value is null when its argument is missing, and the input then starts empty.
        markEdit.setText(remarks);
        descEdit.setText(describe);
        super.initData();
    }

    @Override
    public void onCommitClicked() {
        showLoading();
        // Both fields are trimmed and always sent together, so an input the user emptied is sent
        // as an empty string.
        presenter.updateRemarks(markEdit.getText().toString().trim(), descEdit.getText().toString().trim(), userId);
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Subscribe
    public void onEvent(RelationUpdateEvent event) {
        // Skips events posted by other DetailPresenter instances.
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            // Success closes the page. The settings page underneath reloads the user in its
            // onResume and so shows the new remark.
            case 1000:
                ToastUtil.show(getContext(), R.string.update_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
