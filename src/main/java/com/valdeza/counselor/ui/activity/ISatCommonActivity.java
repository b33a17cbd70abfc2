/*
 * Puts one fragment, chosen at run time by class name, into the common container and keeps a
 * reference to it so that activity results can be forwarded.
 */
package com.valdeza.counselor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;

/**
 * Common page host: shows the fragment whose class name is the "type" extra, with the "bundle"
 * extra as its arguments, and passes activity results on to it.
 */
public class ISatCommonActivity extends BaseActivity {
    /**
     * Set on every onCreate, either freshly created or looked up in the container after
     * re-creation, so forwarding still works after a restore.
     */
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        if (savedInstanceState == null) {
            fragment = BaseFragment.createFragment(getIntent().getStringExtra("type"),
                    getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super dispatches first. A code such as 0x10001 gives 1 after the shift and reaches the
        // fragment only through super, while a plain code 1 gives 0 and is passed on below.
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests the fragment started itself carry an index in the high bits and
        // have already reached it through super.
        if (fragment != null && (requestCode >> 16) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
