/*
 * Shows the web page named by the "shareURL" argument and titles the header with the page's title
 * once it finishes loading. It uses the push-center layout and exposes a WebView1Object to scripts
 * as "app". onCreate reads the arguments before initData builds the view, and the page loads only
 * when "userAction" is "107" or "108".
 */
package com.valdeza.counselor.ui.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.WebView1Object;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;

public class WebFragment extends BaseFragment<CounselorRequestPresenter> {

    WebView webView;
	/**
	 * From "shareURL"; null when there are no arguments or the key is missing.
	 */
	String shareUrl;
	/**
	 * Compared as a string; only "107" and "108" lead to a page load.
	 */
	String userAction;

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_pushcenter;
	}

	@Override
	public String getTitle() {
		return null;
	}

	private void initWebView(){
		webView = (WebView) rootView.findViewById(R.id.web_view);
		// Assigns the inherited title view so onPageFinished can write to it.
		titleView = (TextView) rootView.findViewById(R.id.tv_center_title);
		webView.setBackgroundColor(0); // 设置背景色
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new WebView1Object(getActivity()), "app");

		// With a missing URL, a missing action or any other action, nothing is loaded and the
		// WebView stays blank.
		if (shareUrl != null && userAction != null && userAction.equals("107")) {
			webView.loadUrl(shareUrl);

			// This client only sets the title after each page finishes and does not intercept any
			// URLs.
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					titleView.setText(view.getTitle());
				}
			});
		}else if (shareUrl != null && userAction != null && userAction.equals("108")){
			webView.loadUrl(shareUrl);

			webView.setWebViewClient(new WebViewClient(){

				@Override
				public void onPageFinished(WebView view, String url) {
					titleView.setText(view.getTitle());
				}
			});
		}

	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			shareUrl = bundle.getString("shareURL");
			String title = bundle.getString("title");
			userAction = bundle.getString("userAction");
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


}
