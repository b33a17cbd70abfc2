/*
 * Takes a short name from a text field and, depending on its arguments, creates or renames a
 * contact group, creates or updates a tag, or returns a new tag name to the calling activity.
 * Arguments read in onCreate and loadData set the mode, and the confirm click checks the input,
 * shows progress and calls the presenter. Results come back as event-bus events: on success the
 * fragment posts a list-refresh event, shows a toast and closes its activity, and on failure it
 * shows the event's error.
 */
package com.valdeza.counselor.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactTagAddEvent;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.event.GroupOpEvent;
import com.valdeza.counselor.event.GroupTagListEvent;
import com.valdeza.counselor.model.entity.GroupInfo;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupTagUpdateFragment extends BaseFragment<ContactPresenter> {

    EditText input;
    TextView confirm;

    /**
     * A value of 1 means create; any other value means rename or update the item given in
     * groupInfo or tagInfo.
     */
    int type;
    GroupInfo groupInfo;
    TagInfo tagInfo;


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_group_update;
    }


    String text = "";

    /**
     * Chooses group operations over tag operations in both the create and the update branches.
     */
    boolean group;

    /**
     * Only read in tag-create mode: when false, the name is returned to the caller instead of
     * going to the presenter.
     */
    boolean commit = true;

    @Override
    public String getTitle() {
        return "" + text;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt("type");
            groupInfo = b.getParcelable("groupInfo");
            tagInfo=b.getParcelable("tagInfo");

            group = b.getBoolean("group", false);
            // Passing the field's own value as the default keeps it true when the argument is
            // absent.
            commit = b.getBoolean("commit", commit);
            if (group) {
                text = "";
            }
        }
    }


    /**
     * Tag results: 1000 is success and 1001 is an error. Progress is dismissed for every code,
     * including ones the switch ignores.
     */
    @Subscribe
    public void onEvent(ContactTagAddEvent event) {
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // Code 1002 on the list event tells tag lists to reload.
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getActivity(), type == 1 ? "" : "");
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Re-reads type and tagInfo from the arguments, so these fields are set again whenever
        // data loads.
        type = getArguments().getInt("type");
        tagInfo = getArguments().getParcelable("tagInfo");
        setTitle(type == 1 ? "" + text : "" + text);

    }

    @Override
    public void initData() {
        super.initData();
        input = (EditText) rootView.findViewById(R.id.et_update);
        confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        input.setHint("");
        confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimming makes whitespace-only input count as empty.
                        String string = input.getText().toString().trim();
                        if (TextUtils.isEmpty(string)) {
                            ToastUtil.show(getActivity(), text + "");
                            return;
                        }
                        // Allows 1 to 5 characters after trimming, so " abcdef " becomes 6
                        // characters and is rejected.
                        if (string.length() > 5 || string.length() < 1) {
                            ToastUtil.show(getActivity(), "");
                            return;
                        }
                        // Shown before every branch. The event handlers dismiss it, except on the
                        // no-commit path, which dismisses it at once.
                        showLoading();
                        if (type == 1) {
                            if (group) {
                                presenter.createGroup(string);
                            } else {
                                if (commit)
                                    presenter.showErrorPage(string);
                                else {
                                    dismissProgress();
                                    // The trimmed name goes back under "tagName" with RESULT_OK
                                    // before the activity finishes.
                                    Intent intent = new Intent();
                                    intent.putExtra("tagName",string);
                                    getActivity().setResult(Activity.RESULT_OK,intent);
                                    finishActivity();
                                }
                            }
                        } else {
                            if (group) {
                                // Rename uses groupInfo's setId, so this mode needs a groupInfo
                                // argument.
                                presenter.renameGroup(groupInfo.setId, string);
                            } else {
                                presenter.updateTag(tagInfo.tagId,string);
                            }
                        }
                    }
                }
        );

    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    /**
     * Group results use the same 1000/1001 codes, and on success group tag lists are told to
     * refresh.
     */
    @Subscribe
    public void onEvent(GroupOpEvent event) {
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                EventBus.getDefault().post(new GroupTagListEvent(1002));
                ToastUtil.show(getActivity(), R.string.op_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
