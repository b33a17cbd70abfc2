/*
 * Puts the plan tabs into the common container with arguments built from the intent.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.plan.PlanTabsFragment;

/**
 * The user's own plans: the plan tabs in "mine" mode, for the account of the "account" extra.
 */
public class MinePlanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // This runs only on first creation, because after re-creation the restored fragment keeps
        // its arguments.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("mine", true);
            // A missing extra gives a null account, which is passed on as it is.
            args.putString("account", getIntent().getStringExtra("account"));
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    BaseFragment.createFragment(PlanTabsFragment.class.getName(), args)).commit();
        }
    }
}
