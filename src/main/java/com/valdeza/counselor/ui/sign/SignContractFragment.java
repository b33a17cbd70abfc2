/*
 * Displays a contract web page and drives signing it. onClick opens SignatureFragment to capture a
 * signature. The result comes back as a SignatureEvent of type 1, which stores the bitmap, shows
 * it inside the page and turns the sign button into a confirm button. A second tap sends the
 * bitmap with signId through SignPresenter2. Its type 1000 reply opens either the success page or
 * a payment order, then closes the activity.
 */
package com.valdeza.counselor.ui.sign;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SignatureEvent;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.model.param.PayRequest;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.order.BlankOrderFragment;
import com.valdeza.counselor.ui.presenter.SignPresenter2;
import com.valdeza.counselor.util.ui.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public class SignContractFragment extends BaseFragment<SignPresenter2>
     implements View.OnClickListener{
    WebView webView;
    TextView signButton;
    TextView updateSignButton;
    long signId;
    String contractUrl;
    /**
     * Null until a signature arrives. Whether it is set decides if the sign button captures a
     * signature or submits one.
     */
    Bitmap signatureBitmap;

    @Override
    public String getTitle() {
        return getString(R.string.home_doctor_contract);
    }

    @Override
    public void onClick(View v) {
        if (v == signButton) {
            if (signatureBitmap == null) {
                Navigator.openCommonPage(getContext(), SignatureFragment.class.getName());
            } else {
                // The progress shown here is closed at the top of onEvent.
                showProgress(false);
                presenter.commitSignImage(signatureBitmap, signId);
            }
        } else if (v == updateSignButton) {
            Navigator.openCommonPage(getContext(), SignatureFragment.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            signId = bundle.getLong("signId");
            // The argument key is contUrl, not contractUrl.
            contractUrl = bundle.getString("contUrl");
        }
    }

    @Override
    public SignPresenter2 createPresenter() {
        return new SignPresenter2();
    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign_contract;
    }

    @Subscribe
    public void onEvent(SignatureEvent event) {
        // Runs for every event type, including type 1, which does not follow a showProgress call
        // in this class. There is no presenter check, so any posted SignatureEvent is handled.
        dismissProgress();
        switch (event.eventType) {
            case 1:
                signatureBitmap = event.signatureBitmap;
                String sign = ImageUtil.encodeBitmap(signatureBitmap);
                // The bitmap is base64-encoded and passed to the page's setPhoto function as a PNG
                // data URL. This depends on the JavaScript enabled in initData.
                webView.loadUrl("javascript:setPhoto('data:image/png;base64," + sign + "')");
                signButton.setText(R.string.confirm_sign);
                updateSignButton.setVisibility(View.VISIBLE);
                break;
            case 1000:
                // A price that fails to parse stays 0 and also leads to the success page. For
                // example, "0.00" and "abc" both end there, while "12.5" builds a payment request.
                float price = 0;
                try {
                    price = Float.valueOf(event.price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (price == 0) {
                    Navigator.openCommonPage(getContext(), SignSuccessFragment.class.getName());
                } else {
                    PayRequest request = new PayRequest();
                    request.userId = ISATApplication.getLoginUserId();
                    request.orgId = event.orgId;
                    request.money = event.price;
                    request.busiId = event.servId;
                    request.busiType = 1000110L;
                    request.desp = getString(R.string.home_doctor_sign);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("request", request);
                    bundle.putInt("type", 8106104);
                    bundle.putString("docName", event.teamName);
                    bundle.putString("orderName", event.servName);
                    bundle.putString("payDeadline", event.payDeadline);
                    Navigator.openCommonPageWithBundle(getContext(), BlankOrderFragment.class.getName(), bundle);
                }
                // Closes the hosting activity after either page is opened, so going back does not
                // return to the contract.
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
       if (contractUrl != null) {
           webView.loadUrl(contractUrl);
       }

       // getLong yields 0 when no signId argument was given, so the contract is then view-only.
       if (signId == 0) {
           signButton.setVisibility(View.GONE);
       }

    }

    @Override
    public void initData() {
        webView = (WebView) rootView.findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());

        signButton = (TextView) rootView.findViewById(R.id.tv_sign);
        updateSignButton = (TextView) rootView.findViewById(R.id.tv_update_sign);

        ViewUtils.setOnClickListener(signButton, this);
        ViewUtils.setOnClickListener(updateSignButton, this);


        super.initData();
    }
}
