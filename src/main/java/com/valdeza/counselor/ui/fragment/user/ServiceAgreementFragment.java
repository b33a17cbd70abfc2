/*
 * Shows a web page in a WebView with the same setup as the privacy screen: top bar visible,
 * transparent background, JavaScript and DOM storage on, and a WebView1Object exposed to scripts
 * as "app". It has no event handlers, loadData does nothing, and the title is a fixed string.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.WebView1Object;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;

import java.util.HashSet;

public class ServiceAgreementFragment extends BaseFragment<CounselorRequestPresenter> {
    LinearLayout topBar;
    WebView webView;

    HashSet<String> secretId=new HashSet<>();
    private void initWebView()
    {
        topBar = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topBar.setVisibility(View.VISIBLE);
        webView = (WebView) rootView.findViewById(R.id.web_view);
     // Transparent, so the layout behind shows through until the page paints its own background.
     webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 设置布局算法
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // Page scripts reach this object under the global name app.
        webView.addJavascriptInterface(new WebView1Object(getActivity()), "app");

        String url="https://pages.example/ysxy.html";
        webView.loadUrl(url);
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

    /**
     * Nothing is loaded here; the page load happens in initData.
     */
    @Override
    public void loadData() {

    }

    @Override
    public String getTitle() {
           return "服务协议";
    }
}
