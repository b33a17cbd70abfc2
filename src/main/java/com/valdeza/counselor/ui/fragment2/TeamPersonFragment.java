/*
 * Loads a group's members and shows them in two lists, the service team with leaders first and the
 * patient team, each with a count in its heading. loadData asks the presenter for the members of
 * the group taken from the Category argument, and the TeamPersonEvent handler fills both adapters
 * from the response.
 */
package com.valdeza.counselor.ui.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.TeamPersonEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.sign.TeamServiceInfo;
import com.valdeza.counselor.ui.adapter.TeamPatientAdapter;
import com.valdeza.counselor.ui.adapter.TeamServiceAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 *团队人员信息界面
 */

public class TeamPersonFragment extends BaseFragment<CounselorRequestPresenter> {

    Category category;
    long groupId;
    RecyclerView patientRecycler;
    RecyclerView serviceRecycler;
    TeamServiceAdapter serviceAdapter;
    TeamPatientAdapter patientAdapter;
    TextView serviceTeamText,patientTeamText;
    @Override
    public int getLayoutId2() {
        return R.layout.fragment_teamperson;
    }

    @Override
    public String getTitle() {
        return null;
    }


    private void loadGroupMembers() {
        long userId = ISATApplication.getLoginUserId();
        presenter.loadGroupMembers(groupId);
    }

    private void bindViews() {

        serviceRecycler=(RecyclerView)rootView.findViewById(R.id.recycler);
        patientRecycler=(RecyclerView)rootView.findViewById(R.id.recycler1);
        serviceTeamText=(TextView)rootView.findViewById(R.id.tv_service_team);
        patientTeamText=(TextView)rootView.findViewById(R.id.tv_patient_team);
        patientRecycler=(RecyclerView)rootView.findViewById(R.id.recycler1);

        // Neither list takes part in nested scrolling with its parent.
        serviceRecycler.setNestedScrollingEnabled(false);
        patientRecycler.setNestedScrollingEnabled(false);

        // Each RecyclerView gets its own LayoutManager instance, because one instance cannot serve
        // two lists.
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager manager1=new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        serviceRecycler.setLayoutManager(manager);
        patientRecycler.setLayoutManager(manager1);
        serviceAdapter=new TeamServiceAdapter();
        patientAdapter=new TeamPatientAdapter();
        serviceRecycler.setAdapter(serviceAdapter);
        patientRecycler.setAdapter(patientAdapter);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, groupId stays 0.
        if (bundle != null) {
            category = bundle.getParcelable("category");
            groupId = category.id;
        }
    }
    @Subscribe
    public void onEvent(TeamPersonEvent event) {
        // Responses to other presenters are ignored, since every subscribed instance receives the
        // same events.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // Each heading shows the raw list size; for example, 3 service members and 12
                // patients give "服务团队(3)" and "患者团队(12)".
                serviceTeamText.setText("服务团队"+"("+event.docdata.size()+")");
                patientTeamText.setText("患者团队"+"("+event.userdata.size()+")");
                List<TeamServiceInfo> data=event.docdata;
                if (data != null && data.size() > 0) {
                    // Two passes put leaders first and the rest after, and each group keeps its
                    // original order: [A, B(leader), C] becomes [B, A, C].
                    List<TeamServiceInfo> datas=new ArrayList<>();
                    for(int i=0;i<data.size();i++){
                        if(data.get(i).isTeamleader()){
                            datas.add(data.get(i));
                        }

                    }
                    for(int i=0;i<data.size();i++){
                        if(!data.get(i).isTeamleader()){
                            datas.add(data.get(i));
                        }

                    }
                    // Both adapters are filled only when the service list is non-empty; otherwise
                    // both lists keep whatever they showed before.
                    serviceAdapter.setItems(datas);
                    patientAdapter.setPatients(event.userdata);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
       // Fetches the members each time the base class asks for data; the result arrives as a
       // TeamPersonEvent.
       loadGroupMembers();
    }

    @Override
    public void initData() {
        bindViews();
        super.initData();
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

}
