/*
 * Lets the user pick recipients and type a note, then sends the note through ContactPresenter. A
 * tap on the contacts line starts the contact chooser for request 1. Its result fills the shown
 * names and the accounts list of user ids, which onCommitClicked checks along with the trimmed
 * text before calling sendNote. The reply arrives as a SendImNoteEvent: success shows a toast and
 * closes the activity, failure shows the error, and the progress is dismissed either way.
 */
package com.valdeza.counselor.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SendImNoteEvent;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Writes a note and sends it to contacts picked on the contact chooser; the note list reloads
 * when it shows again.
 */
public class GroupSendFragment extends BaseFragment<ContactPresenter> implements View.OnClickListener {
    TextView contactsView;
    EditText contentEdit;
    /**
     * Holds user ids as strings and is rebuilt from scratch on every chooser result, so picking
     * again replaces the recipients instead of adding to them.
     */
    List<String> accounts = new ArrayList<>();

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_group_send;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public String getTitle() {
        return getString(R.string.send);
    }

    @Override
    public void initData() {
        contactsView = (TextView) rootView.findViewById(R.id.tv_contacts);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        contactsView.setOnClickListener(this);
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // The chooser without a tag or group hands the picked users back as "dataList".
        startActivityForResult(Navigator.buildCommonIntent(getContext(), ContactSelectFragment.class.getName()), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the current recipients and names as they
        // are.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply is expected to carry the "dataList" extra, because the loop below
            // walks it.
            ArrayList<UserInfo> users = data.getParcelableArrayListExtra("dataList");
            accounts.clear();
            StringBuilder names = new StringBuilder();
            for (UserInfo user : users) {
                // A comma goes before every name but the first, so users A and B show as "A,B".
                if (names.length() != 0) {
                    names.append(",");
                }
                names.append(user.userName);
                accounts.add(String.valueOf(user.userId));
            }
            // The ids in accounts follow the same order as the names shown.
            contactsView.setText(names);
        }
    }

    @Override
    public void onCommitClicked() {
        // The text is trimmed, so a note of only spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        // Recipients are checked before the text, so when both are missing only the contact prompt
        // shows.
        if (accounts.size() == 0) {
            ToastUtil.show(getContext(), R.string.please_chose_contact);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), R.string.please_input_content);
            return;
        }
        // The progress stays up until a SendImNoteEvent from this presenter arrives.
        showLoading();
        presenter.sendNote(null, accounts, content);
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Subscribe
    public void onEvent(SendImNoteEvent event) {
        // Only replies to this fragment's own presenter are handled.
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.send_success);
                // The host activity is closed only on success, so after a failure the typed note
                // and recipients stay for another try.
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
