/*
 * Shows a page in a WebView under a toolbar, with the title text from the intent; the toolbar's
 * back button closes the screen.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.org.AdvPic;

/**
 * A web page: the address of the AdvPic of the "ad" extra, under the "title" extra.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText(getIntent().getStringExtra("title"));
        // The "ad" extra is required, and its url field is the only part of it used.
        AdvPic ad = getIntent().getParcelableExtra("ad");
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ad.url);
    }
}
