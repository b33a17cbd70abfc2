/*
 * Shows a web page in a WebView, with the layout's top bar made visible, JavaScript and DOM
 * storage enabled, and a WebView1Object exposed to page scripts as "app". It also receives
 * PushEvent and Push1Event and keeps only those raised by its own presenter. On eventType 1000 it
 * passes the event data to a new WebView1Object. loadData does nothing.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.Push1Event;
import com.valdeza.counselor.event.PushEvent;
import com.valdeza.counselor.model.entity.WebView1Object;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;

import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;

public class PrivacyFragment extends BaseFragment<CounselorRequestPresenter> {
    LinearLayout topBar;
    WebView webView;

    HashSet<String> secretId=new HashSet<>();
    private void initWebView()
    {
        topBar = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topBar.setVisibility(View.VISIBLE);
        webView = (WebView) rootView.findViewById(R.id.web_view);
     // Transparent, so whatever lies behind the WebView shows through until the page paints its
     // own background.
     webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 设置布局算法
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Page scripts reach this object under the global name app.
        webView.addJavascriptInterface(new WebView1Object(getActivity()), "app");

        String url="https://pages.example/ysxy.html";
        webView.loadUrl(url);
    }

    @Subscribe
    public void onEvent(PushEvent event) {
        // A reference comparison drops events raised for other presenters' requests.
        if (event.presenter != presenter) {
            return;
        }
        // Progress is dismissed for every eventType from this presenter, not only 1000.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                WebView1Object webView=new WebView1Object(getActivity());
                webView.addSubordinate(event.data);
                break;
        }
    }

    @Override
    public void initData() {
        initWebView();
        super.initData();
    }

    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_pushcenter;
    }

    @Override
    public void loadData() {

    }

    @Subscribe
    public void onEvent(Push1Event event) {
        // Same presenter filter as the PushEvent handler; only the data handoff differs, going to
        // addSubordinate1.
        if (event.presenter != presenter) {
            return;
        }
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                WebView1Object webView=new WebView1Object(getActivity());
                webView.addSubordinate1(event.data);
                break;
        }
    }

    @Override
    public String getTitle() {
           return "隐私服务";
    }
}
