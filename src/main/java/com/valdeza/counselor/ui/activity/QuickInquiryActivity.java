/*
 * Puts the picture-order tab fragment, without arguments, into the common container.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.order.detail.PictureOrderTabFragment;

/**
 * The online consultation orders (picture, voice and video consults).
 */
public class QuickInquiryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // This guard makes a re-created activity keep the restored fragment instead of adding a
        // second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    BaseFragment.createFragment(PictureOrderTabFragment.class.getName(), null)).commit();
        }
    }
}
