/*
 * Shows one pack's detail page from the fragment arguments: the ptName, a formatted price and the
 * pack's HTML content. It uses no presenter, since createPresenter returns null.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;

public class PackDetailFragment extends BaseFragment {
    TextView ptNameView;
    TextView priceView;
    TextView contentView;
    PackInfo packInfo;
    String ptName;
    /**
     * Chooses which price is shown. true uses the packInfo.packPrice value as given. false formats
     * the numeric packInfo.price with String.valueOf.
     */
    boolean packPrice = false;
    @Override
    public String getTitle() {
        return getString(R.string.pack_detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            packInfo = bundle.getParcelable("packInfo");
            ptName = bundle.getString("ptName");
            packPrice = bundle.getBoolean("packPrice");
        }
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_pack_detail;
    }

    @Override
    public void loadData() {
        // Relies on the views looked up in initData. ptName is shown even when packInfo is
        // missing, and in that case the price and content keep their layout defaults.
        if (ptName != null) {
            ptNameView.setText(ptName);
        }

        if (packInfo == null) {
            return;
        }

        if (packPrice) {
            priceView.setText(getString(R.string.sign_pack_price, packInfo.packPrice));
        } else {
            priceView.setText(getString(R.string.sign_pack_price, String.valueOf(packInfo.price)));
        }
        // content is parsed as HTML, so markup in it is rendered as styled text rather than shown
        // literally.
        contentView.setText(Html.fromHtml(packInfo.content));
    }

    @Override
    public void initData() {
        ptNameView = (TextView) rootView.findViewById(R.id.tv_pt);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        super.initData();
    }
}
