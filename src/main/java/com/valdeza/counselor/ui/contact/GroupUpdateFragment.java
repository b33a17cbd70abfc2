/*
 * Lets the user change one text field of a group and save it through GroupPresenter. onCreate
 * reads the group and the field selector from the arguments. initData fills the input with the
 * current value and wires the confirm button, whose click sends the update. The answer arrives
 * later as a GroupUpdateEvent on the event bus: success closes the page and failure shows the
 * error.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.GroupUpdateEvent;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.GroupPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Edits one field of the group passed as "group": "type" 1 the name, 2 the notice. The group page
 * picks up the change from the GroupUpdateEvent.
 */
public class GroupUpdateFragment extends BaseFragment<GroupPresenter> {
    EditText input;
    TextView confirm;

    /**
     * Field selector: 1 edits the name, and every other value edits the notice, including the 0
     * left when the bundle has no "type".
     */
    int type;
    Group group;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt("type");
            group = b.getParcelable("group");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_group_update;
    }

    @Override
    public String getTitle() {
        return type == 1 ? "群名称" : "群公告";
    }

    @Override
    public void initData() {
        input = (EditText) rootView.findViewById(R.id.et_update);
        confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        // Needs the "group" argument read in onCreate. The input starts with the current name or
        // notice, so the user edits the value instead of retyping it.
        input.setText(type == 1 ? group.groupName : group.notice);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Only the name is required; an empty notice is sent as it is.
                if (type == 1 && TextUtils.isEmpty(text)) {
                    ToastUtil.show(getContext(), R.string.please_input_group_name);
                    return;
                }
                showLoading();
                // As on the avatar page, the name is always sent and the fields not edited go as
                // null.
                if (type == 1) {
                    presenter.updateGroup(text, null, group.groupId, null);
                } else {
                    presenter.updateGroup(group.groupName, null, group.groupId, text);
                }
            }
        });
        super.initData();
    }

    @Override
    public GroupPresenter createPresenter() {
        return new GroupPresenter();
    }

    @Subscribe
    public void onEvent(GroupUpdateEvent event) {
        // Every GroupPresenter posts this event type, so events from another screen's presenter
        // are ignored here.
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            // 1000 is success and closes the page. On 1001 the page stays open with the typed text
            // kept, so the user can try again.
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
