/*
 * Runs a search each time the keyboard action is pressed, and once on first creation with the
 * "key" extra. Each search replaces the container's fragment with a new results list of the kind
 * picked by keyType and passes it the typed words. Earlier results are dropped rather than
 * updated.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.news.AuthorListFragment;
import com.valdeza.counselor.ui.news.PublisherFragment;
import com.valdeza.counselor.ui.plan.PlanListFragment2;

/**
 * Search by the words typed (first the "key" extra) in what the "keyType" extra names: 0 news
 * publishers, 1 health numbers (authors), 2 plans. The results list takes the words as "key".
 */
public class NewsSearchActivity extends BaseActivity {
    EditText searchInput;
    int keyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // keyType is read once, and a missing extra gives 0, the publisher search.
        keyType = getIntent().getIntExtra("keyType", 0);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setText(getIntent().getStringExtra("key"));
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(searchInput.getText().toString());
                // Returning true marks every action as handled, so any editor action, whatever its
                // actionId, runs a search.
                return true;
            }
        });
        if (savedInstanceState == null) {
            // This is skipped after re-creation, where the restored results fragment is already
            // shown.
            search(getIntent().getStringExtra("key"));
        }
    }

    private void search(String key) {
        String fragmentName;
        if (keyType == 1) {
            fragmentName = AuthorListFragment.class.getName();
        } else if (keyType == 2) {
            fragmentName = PlanListFragment2.class.getName();
        } else {
            fragmentName = PublisherFragment.class.getName();
        }
        Bundle args = new Bundle();
        args.putString("key", key);
        // replace, not add, so repeated searches leave only one results list in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, BaseFragment.createFragment(fragmentName, args)).commit();
    }
}
