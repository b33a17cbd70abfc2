/*
 * Shows and changes the logged-in user's aide-service switch and chosen helper, keeping both in
 * the shared UserSession singleton. loadData sends the session's current switch state and helper
 * id through the presenter. An AideServiceEvent reply sets the switch and session flag, stores the
 * helper id and asks for the helper list. A HelperEvent either labels the current helper or opens
 * HelperDialog, whose selection writes back to the session. The top confirm button sends the
 * session values with setAideService, and AideService1Event closes the loading state.
 */
package com.valdeza.counselor.ui.fragment2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.AideService1Event;
import com.valdeza.counselor.event.AideServiceEvent;
import com.valdeza.counselor.event.HelperEvent;
import com.valdeza.counselor.model.entity.HelperItem;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.counselor.ui.widget.dialog.HelperDialog;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class AideServiceFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener,
        HelperDialog.OnHelperSelectedListener {
    ImageView switchView;
    RelativeLayout helperLayout;
    TextView valueView;

    /**
     * Written only by onItemSelected; every request reads the helper id from UserSession instead.
     */
    long helperId;

    /**
     * Decides what a HelperEvent result does: while true it only labels valueView, once false it
     * opens the picker. Tapping the helper row clears it, and no shown line sets it back, so later
     * list reloads also open the dialog.
     */
    boolean textOnlyMode = true;

    /**
     * Must run before any presenter event is handled, because every handler writes to these view
     * fields.
     */
    private void bindViews() {
        switchView = (ImageView) rootView.findViewById(R.id.iv_switch);
        switchView.setOnClickListener(this);
        helperLayout = (RelativeLayout) rootView.findViewById(R.id.rv_helper);
        helperLayout.setOnClickListener(this);
        valueView = (TextView) rootView.findViewById(R.id.tv_value);
        TextView confirmView = (TextView) rootView.findViewById(R.id.tv_top_commit);
        // The confirm button is shown with empty text and sends the final setAideService request
        // from onClick.
        confirmView.setText("");
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onItemSelected(HelperItem item, int position) {
        helperId = item.getHelperId();
        valueView.setText(item.getName());
        UserSession.getInstance().setHelperName(item.getName());
        UserSession.getInstance().setHelperId(helperId);
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_aide_service);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_switch:
                // Sends the opposite of the switch's current selected state (a selected switch
                // sends false). The switch itself only changes when the AideServiceEvent reply
                // arrives.
                presenter.reassignAideService(ISATApplication.getLoginUserId(), !v.isSelected(), UserSession.getInstance().getHelperId());
                break;
            case R.id.rv_helper:
                textOnlyMode = false;
                presenter.loadHelpers();
                break;
            case R.id.tv_top_commit:
                // The loading state shown here is closed by dismissProgress on a successful
                // AideService1Event.
                showLoading();
                presenter.setAideService(ISATApplication.getLoginUserId(), UserSession.getInstance().isAideServiceOn(), UserSession.getInstance().getHelperId());
                break;
        }
    }

    @Subscribe
    public void onEvent(AideServiceEvent event) {
        // Other fragments' presenters post the same event type on the bus, so replies to requests
        // not made here are ignored.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // Status 1 means the service is off; any other status means on. For example,
                // status 1 deselects the switch and stores false, while status 0 selects it and
                // stores true.
                if (event.status == 1) {
                    switchView.setSelected(false);
                    UserSession.getInstance().setAideServiceOn(false);
                } else {
                    switchView.setSelected(true);
                    UserSession.getInstance().setAideServiceOn(true);
                }
                // The helper id is stored before the list reload so the HelperEvent handler can
                // match it and show that helper's name.
                UserSession.getInstance().setHelperId(event.helperId);
                presenter.loadHelpers();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_aideservice;
    }

    @Override
    public void loadData() {
        // Passes the session's current switch state and helper id to the presenter when the page
        // loads.
        presenter.cancelAideService(ISATApplication.getLoginUserId(), UserSession.getInstance().isAideServiceOn(), UserSession.getInstance().getHelperId());
    }

    @Override
    public void initData() {
        // View fields are set before the base class initialization runs.
        bindViews();
        super.initData();
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Subscribe
    public void onEvent(AideService1Event event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // Closes the loading state opened by the confirm button and keeps the helper id
                // returned by the request.
                dismissProgress();
                UserSession.getInstance().setHelperId(event.helperId);
                ToastUtil.show(getContext(), "");
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(HelperEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // A null or empty list changes nothing on screen.
                if (event.list != null && event.list.size() > 0) {
                    if (textOnlyMode) {
                        // Scans the whole list; if several items share the id the last one's name
                        // stays, and if none match the label keeps its old text.
                        for (int j = 0; j < event.list.size(); j++) {
                            if (UserSession.getInstance().getHelperId() == event.list.get(j).getHelperId()) {
                                valueView.setText(event.list.get(j).getName());
                            }
                        }

                    } else {
                        // The current label text is handed to the dialog together with the list,
                        // and this fragment receives the selection through onItemSelected.
                        new HelperDialog(getContext(), valueView.getText().toString(), event.list, AideServiceFragment.this).showAtBottom();
                    }
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

}
