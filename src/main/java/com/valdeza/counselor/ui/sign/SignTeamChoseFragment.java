/*
 * Lets a worker pick a care team for a new signing and then opens the user-info page with the team
 * and its organisation. A preset team can come in as the "teamInfo" argument; otherwise the team
 * list loaded for orgId is searched by the presenter for a current team to prefill. teamId and
 * orgId hold the choice, with a teamId of 0 meaning no team picked yet. Tapping the team row shows
 * a picker, loading the list first when it has not arrived, and the waitingForTeams flag tells the
 * list event to open the picker instead of prefilling.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SignatureEvent;
import com.valdeza.counselor.event.TeamListEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.sign.TeamInfo;
import com.valdeza.counselor.ui.presenter.SignPresenter2;
import com.valdeza.counselor.ui.widget.SignItemLayout;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignTeamChoseFragment extends BaseFragment<SignPresenter2> implements View.OnClickListener {
    // view
    SignItemLayout teamItem;
    SignItemLayout orgNameItem;
    SignItemLayout telItem;
    SignItemLayout orgTelItem;
    TextView nextButton;

    // data
    List<TeamInfo> teamList;
    /**
     * Organisation id sent with loadTeamList and passed on; a preset teamInfo overrides the value
     * from the arguments.
     */
    long orgId;
    /**
     * 0 means no team chosen; the next button refuses to continue in that case.
     */
    long teamId;
    TeamInfo teamInfo;

    /**
     * Set when the picker was asked for before the list arrived, so the next list event opens it.
     */
    boolean waitingForTeams = false;

    /**
     * Updates the four visible rows and stores the team and organisation ids that the next button
     * passes on.
     */
    public void fillTeamInfo(String teamName, String orgName, String tel, long teamId, long orgId, String orgTel) {
        teamItem.setValue(teamName);
        orgNameItem.setValue(orgName);
        telItem.setValue(tel);
        orgTelItem.setValue(orgTel);
        this.teamId = teamId;
        this.orgId = orgId;
    }

    @Override
    public String getTitle() {
        return getString(R.string.community_resident_sign);
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (teamId == 0) {
                ToastUtil.show(getContext(), R.string.please_chose_team);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("orgId", orgId);
                bundle.putLong("teamId", teamId);
                // The team type is looked up in the loaded list for the chosen teamId and passed
                // as "registTp".
                long registTp = presenter.findUserTeamType(teamList, teamId);
                bundle.putLong("registTp", registTp);
                Navigator.openCommonPageWithBundle(getContext(), SignUserInfoFragment2.class.getName(), bundle);
            }
        } else {
            // Any click other than the next button comes from the team row, the only other view
            // given this listener.
            if (teamList != null) {
                showTeamPicker();
            } else {
                waitingForTeams = true;
                presenter.loadTeamList(orgId);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orgId = bundle.getLong("orgId");
            teamInfo = bundle.getParcelable("teamInfo");
            // A preset team replaces the argument orgId and sets teamId, so next works without
            // opening the picker.
            if (teamInfo != null) {
                orgId = teamInfo.getOrgId();
                teamId = teamInfo.getTeamId();
            }
        }
    }

    @Subscribe
    public void onEvent(TeamListEvent event) {
        switch (event.eventType) {
            case 1000:
                teamList = event.dataList;
                // A pending picker request wins over prefilling; without one, the current team is
                // filled in only when no teamInfo was preset and the presenter finds a match.
                if (waitingForTeams) {
                    showTeamPicker();
                } else {
                    if (teamInfo == null) {
                        TeamInfo team = presenter.findCurrentTeam(teamList);
                        if (team != null) {
                            fillTeamInfo(team.getTeamName(), team.getOrgNames(), team.getTel(), team.getTeamId(), team.getOrgId(), team.orgTel);
                        }
                    }
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        presenter.loadTeamList(orgId);
    }

    @Override
    public void initData() {
        teamItem = (SignItemLayout) rootView.findViewById(R.id.sil_team);
        orgNameItem = (SignItemLayout) rootView.findViewById(R.id.sil_org_name);
        telItem = (SignItemLayout) rootView.findViewById(R.id.sil_tel);
        orgTelItem = (SignItemLayout) rootView.findViewById(R.id.sil_org_tel);

        teamItem.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);

        if (teamInfo != null) {
            fillTeamInfo(teamInfo.getTeamName(), teamInfo.getOrgNames(), teamInfo.getTel(), teamInfo.getTeamId(), teamInfo.getOrgId(), teamInfo.orgTel);
        }

        super.initData();
    }

    public void showTeamPicker() {
        // Cleared first so later list events do not reopen the picker on their own.
        waitingForTeams = false;
        if (teamList == null || teamList.size() == 0) {
            ToastUtil.show(getContext(), R.string.no_team);
        } else {
            // Team names, org names, phone numbers and ids are mapped through Dict objects: name,
            // dictNames, dictCode, dictId, upId and remark become team name, org names, tel,
            // teamId, orgId and org tel.
            DictChooseDialog dialog = new DictChooseDialog(getContext(), teamItem.getValue(), presenter.teamsToDicts(teamList), new DictChooseDialog.DictSelectListener() {
                @Override
                public void onDictSelected(Dict dict, int position) {
                    teamItem.setValue(dict.getName());
                    orgNameItem.setValue(dict.dictNames);
                    telItem.setValue(dict.dictCode);
                    fillTeamInfo(dict.getName(), dict.dictNames, dict.dictCode, dict.dictId, dict.upId, dict.remark);
                }
            });
            dialog.showAtBottom();
        }
    }

    @Override
    public SignPresenter2 createPresenter() {
        return new SignPresenter2();
    }

    @Subscribe
    public void onEvent(SignatureEvent event) {
        // Type 1000 closes the activity; other types are ignored.
        switch (event.eventType) {
            case 1000:
                finishActivity();
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign_team_chose;
    }
}
