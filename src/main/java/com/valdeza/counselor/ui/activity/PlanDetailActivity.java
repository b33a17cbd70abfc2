/*
 * Hosts the plan detail fragment in the common container.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.plan.PlanDetailFragment;

/**
 * Shows one health plan: the extras (planId, drId, userId, account) are the arguments of PlanDetailFragment.
 */
public class PlanDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // The fragment takes the intent's extras directly as its arguments, so any extra the
        // caller adds reaches it. This runs only on first creation, since a restore brings the
        // fragment back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    BaseFragment.createFragment(PlanDetailFragment.class.getName(), getIntent().getExtras())).commit();
        }
    }
}
