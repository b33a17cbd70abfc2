/*
 * Fills an organisation's home tab from two independent requests that loadData starts together.
 * One returns the organisation's details and the other its doctor, service and article counts.
 * Each answer comes as its own event and fills its own views, so the answers may arrive in either
 * order. The views are looked up on every event and not kept in fields.
 */
package com.valdeza.counselor.ui.doctorlist;

import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AuthorOrgEvent;
import com.valdeza.counselor.event.OrgDataEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ServicePresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * The first tab of an organisation's pages: its name, address, phone and introduction, and how
 * many doctors, services and articles it has.
 */
public class OrgHomeFragment extends BaseFragment<ServicePresenter> {

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_org_home;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public ServicePresenter createPresenter() {
        return new ServicePresenter();
    }

    @Override
    public void loadData() {
        // The "orgId" argument is required, and both requests use the same id.
        long orgId = getArguments().getLong("orgId");
        presenter.loadAuthorOrg(orgId);
        presenter.loadOrgDataCount(orgId);
    }

    @Subscribe
    public void onEvent(AuthorOrgEvent event) {
        if (event.presenter != presenter) return;
        // A success that carries no organisation object leaves the detail views untouched.
        if (event.eventType == 1000 && event.orgObj != null) {
            ((TextView) rootView.findViewById(R.id.tv_org_name)).setText(event.orgObj.orgNames);
            ((TextView) rootView.findViewById(R.id.tv_address)).setText(event.orgObj.address);
            ((TextView) rootView.findViewById(R.id.tv_tel)).setText(event.orgObj.tel);
            ((TextView) rootView.findViewById(R.id.tv_desp)).setText(event.orgObj.desp);
        } else if (event.eventType == 1001) {
            showEventError(event);
        }
    }

    @Subscribe
    public void onEvent(OrgDataEvent event) {
        if (event.presenter != presenter) return;
        // Only success is handled. When the count request fails, the count lines stay as they were
        // and no error is shown.
        if (event.eventType == 1000) {
            ((TextView) rootView.findViewById(R.id.tv_num_dr)).setText(getString(R.string.org_num_doctors, event.numDr));
            ((TextView) rootView.findViewById(R.id.tv_num_serv)).setText(getString(R.string.org_num_services, event.numServ));
            ((TextView) rootView.findViewById(R.id.tv_num_news)).setText(getString(R.string.org_num_news, event.numNews));
        }
    }
}
