/*
 * Shows a detail web page for the user whose id arrives in the fragment arguments. onCreate reads
 * "userId"; initData then sets up the WebView and loads the page before the base class
 * initialization. The page runs with JavaScript and DOM storage enabled, and a WebView1Object
 * bridge is exposed to its scripts under the name "app". The URL carries that user id, the
 * session's organization id and app=1.
 */
package com.valdeza.counselor.ui.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.model.entity.WebView1Object;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;

import java.util.HashSet;
import java.util.Set;

public class EvaluateDetailFragment extends BaseFragment<CounselorRequestPresenter> {
    Set<String> tagTexts = new HashSet<>();
    WebView webView;
    /**
     * Stays 0 when no arguments are supplied.
     */
    long userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, so the page is then requested with
            // an id of 0.
            userId = bundle.getLong("userId");
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_counselor;
    }
    private void loadDetailPage() {
        webView = (WebView) rootView.findViewById(R.id.web_view);
        // 0 is fully transparent ARGB, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);//是否允许执行js代码
        webView.getSettings().setDomStorageEnabled(true);//是否启用DOM存储
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //使页面自适应屏幕

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        WebView1Object viewObject = new WebView1Object(getActivity());
        // Page scripts reach the bridge object as the global "app".
        webView.addJavascriptInterface(viewObject, "app");
        // Unlike CounselorDetailFragment, the id comes from the arguments rather than the
        // logged-in user.
        String url = "https://page.example/psyerDetail?pevalId=" + String.valueOf(userId) + "&orgId=" + UserSession.getInstance().getOrgId() + "&app=1";
        webView.loadUrl(url);

    }


    @Override
    public CounselorRequestPresenter createPresenter() {
        return new CounselorRequestPresenter();
    }


    @Override
    public String getTitle() {
        // Empty title.
        return "";
    }
    @Override
    public void initData() {
        // userId is already set by onCreate when the page URL is built here.
        loadDetailPage();
        super.initData();
    }
}
