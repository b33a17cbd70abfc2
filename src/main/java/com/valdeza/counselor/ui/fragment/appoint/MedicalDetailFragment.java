/*
 * Shows a medical record as a web page and, for the record's creator, offers editing and deletion.
 * onCreate takes the "record" argument and derives the page address, the record id and the creator
 * id from it. initData sets up the WebView and the delete button, and loadData loads the page. The
 * edit menu reopens the same arguments in MedicalAddFragment. A successful delete, reported by a
 * RecordsDeleteEvent, tells the record list to reload before this page closes.
 */
package com.valdeza.counselor.ui.fragment.appoint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PatientRecordsEvent;
import com.valdeza.counselor.event.RecordsDeleteEvent;
import com.valdeza.counselor.model.entity.WebViewObject;
import com.valdeza.counselor.model.entity.appointment.PatientRecord;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AppointmentPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 病历详情页面
 */

public class MedicalDetailFragment extends BaseFragment<AppointmentPresenter> {
    WebView webView;
    String url;
    PatientRecord record;
    long recordsId;
    String createId;

    TextView deleteView;

    @Override
    public void onCommitClicked() {
        // Reusing the same arguments, which carry "record", opens the form in edit mode; this page
        // then closes.
        Navigator.openCommonPageWithBundle(getContext(), MedicalAddFragment.class.getName(), getArguments());
        finishActivity();
    }

    @Override
    public int getMenuId() {
        // The creator check compares the record's create_id text with the logged-in user id turned
        // into a string. Other users, and records without a creator id, get the default menu.
        if (createId != null && createId.equals(String.valueOf(ISATApplication.getLoginUserId())))
            return R.menu.menu_update;
        return super.getMenuId();
    }

    @Override
    public String getTitle() {
        return getString(R.string.sick_detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            record = arguments.getParcelable("record");
            if (record != null) {
                // The page address carries the record id as a query parameter. Without a record,
                // url stays null.
                url = "https://records.example:9901/documentDetail?recordsid=" + record.recordsid;
                recordsId = record.recordsid;
                createId = record.create_id;
            }
        }
    }

    @Subscribe
    public void onEvent(RecordsDeleteEvent event) {
        // Only deletions requested through this fragment's own presenter are handled.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                // The 1002 PatientRecordsEvent makes HealthReportListFragment reload, so the
                // deleted record drops out of the list.
                EventBus.getDefault().post(new PatientRecordsEvent(1002));
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        webView.loadUrl(url);
    }
    @Override
    public int getLayoutId2() {
        return R.layout.fragment_medical_detail_web;
    }

    @Override
    public void initData() {
        // delete
        deleteView = (TextView) rootView.findViewById(R.id.tv_delete);
        // Uses the same creator check as getMenuId: only the record's creator sees the delete
        // button.
        deleteView.setVisibility(createId != null && createId.equals(String.valueOf(ISATApplication.getLoginUserId())) ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through the presenter, and the outcome comes back through onEvent.
                presenter.deleteRecord(recordsId);
            }
        });
        // webView
        webView = (WebView) rootView.findViewById(R.id.web_view);
        // Color 0 is fully transparent, so the layout's background shows behind the page.
        webView.setBackgroundColor(0);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient());
        // Exposes a WebViewObject to the page's scripts under the name "app"; scripts can use it
        // because JavaScript is enabled above.
        webView.addJavascriptInterface(new WebViewObject(getActivity()), "app");
        super.initData();
    }

    @Override
    public AppointmentPresenter createPresenter() {
        return new AppointmentPresenter();
    }
}
