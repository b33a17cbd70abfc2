/*
 * Edits a team's name and description, filled in beforehand from the TeamInfo passed under
 * "teamInfo", and sends them through this page's own TeamPresenter on commit. Both fields must be
 * non-empty before anything is sent. On a success event the page shows a toast and closes.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TeamInfoUpdateEvent;
import com.valdeza.counselor.model.entity.sign.TeamInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.TeamPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class TeamEditFragment extends BaseFragment<TeamPresenter> {

    TeamInfo team;
    EditText nameEdit;
    EditText descEdit;

    @Override
    public void onCommitClicked() {
        // Without a team there is nothing to update, so the commit is ignored.
        if (team == null)
            return;
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getContext(), R.string.please_input_team_name);
            return;
        }
        String desc = descEdit.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.show(getContext(), R.string.please_input_team_desc);
            return;
        }
        // The image argument is null, so only the text fields are sent; TeamDetailFragment uses
        // the same call to send a bitmap.
        presenter.updateTeam(team.getTeamId(), name, desc, null);
    }

    @Override
    public String getTitle() {
        return getString(R.string.team_detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            team = bundle.getParcelable("teamInfo");
        }
    }

    @Subscribe
    public void onEvent(TeamInfoUpdateEvent event) {
        // Only results from this page's own presenter are handled, so updates made elsewhere, such
        // as a photo change on the detail page, neither show a toast here nor close this page.
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            // 1000 is handled as success: show a toast and close. 1001 shows the error and keeps
            // the page open so the user can try again.
            case 1000:
                ToastUtil.show(getContext(), R.string.update_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        if (team != null) {
            nameEdit.setText(team.getTeamName());
            descEdit.setText(team.getDesp());
        }
    }

    @Override
    public void initData() {
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        descEdit = (EditText) rootView.findViewById(R.id.et_desc);
        super.initData();
    }

    @Override
    public TeamPresenter createPresenter() {
        return new TeamPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_team_edit;
    }

    @Override
    public int getMenuId() {
        return R.menu.commit_menu;
    }
}
