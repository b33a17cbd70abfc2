/*
 * Hosts the promotion web page for the logged-in user and exposes a WebView1Object to its scripts
 * as "app". Links whose URL contains certain schemes are caught instead of loaded: one sends the
 * users in selectedUsers to loadPromoterDetails, one sends a package id to loadPackageInfo, and
 * one closes the screen. Results arrive as PushEvent or Push1Event and are passed to a new
 * WebView1Object.
 */
package com.valdeza.counselor.ui.fragment2;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.Push1Event;
import com.valdeza.counselor.event.PushEvent;
import com.valdeza.counselor.util.WebUrls;
import com.valdeza.counselor.model.entity.WebView1Object;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class PushCenterFragment extends BaseFragment<CounselorRequestPresenter> {

	WebView webView;
	/**
	 * A set, so duplicate user ids collapse; it is copied into a new list for each share request.
	 */
	Set<String> selectedUsers = new HashSet<>();

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_pushcenter;
	}

	@Override
	public String getTitle() {
		return getString(R.string.tv_push_center);
	}

	private void initWebView(){
		webView = (WebView) rootView.findViewById(R.id.web_view);
		webView.setBackgroundColor(0); // 设置背景色
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new WebView1Object(getActivity()), "app");

		String url = WebUrls.getPromotionUrl(ISATApplication.getLoginUserId());
		webView.loadUrl(url);
		// Replaces the plain client set above, so only this one handles URL loading.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matched with contains, so the scheme may appear anywhere in the URL; returning
				// true stops the WebView from loading it.
				if (url.contains("addsubordinate://share")){
					presenter.loadPromoterDetails(ISATApplication.getLoginUserId(),new ArrayList<String>(selectedUsers));

					return true;
				}else if(url.contains("promotedetails://")){

					// strip the "promotedetails://" prefix
					String packageId = url.substring(17);
					presenter.loadPackageInfo(packageId);
					return true;

				}else if(url.contains("h5close://close")){//返回
					finishActivity();

					return true;

				}

				// Any other URL is left to the WebView to load normally.
				return false;
			}
		});
	}

	@Subscribe
	public void onEvent(final PushEvent event) {
		// Only results of this fragment's own requests are handled, and progress is dismissed only
		// after this check.
		if (event.presenter != presenter) {
			return;
		}
		dismissProgress();
		switch (event.eventType) {
			case 1000:

				// Uses a new bridge object, not the instance registered with
				// addJavascriptInterface.
				WebView1Object objet = new WebView1Object(getActivity());
				objet.addSubordinate(event.data);
				break;
		}
	}
	@Subscribe
	public void onEvent(final Push1Event event) {
		if (event.presenter != presenter) {
			return;
		}
		dismissProgress();
		switch (event.eventType) {
			case 1000:

				WebView1Object objet = new WebView1Object(getActivity());
				objet.addSubordinate1(event.data);
				break;
		}
	}

	@Override
	public void initData() {
		initWebView();
		super.initData();
	}

	@Override
	public void loadData() {

	}

	@Override
	public CounselorRequestPresenter createPresenter() {
		return new CounselorRequestPresenter();
	}


}
