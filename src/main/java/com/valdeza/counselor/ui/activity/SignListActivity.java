/*
 * Rebuilds the contract list each time the keyboard action is pressed, and once on first creation.
 * The list is created with only the status from the "position" extra. It reads the search words
 * back from this activity through getKeyword, so the search text lives in the activity and not in
 * the list's arguments.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.sign.SignManageFragment;

/**
 * The contracts of the list type of the "position" extra, searched by the words typed in the box
 * above (the list reads them through getKeyword).
 */
public class SignListActivity extends BaseActivity {
    EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A new list fragment replaces the old one, so the list loads again with the
                // current text.
                showList();
                return true;
            }
        });
        // After re-creation the restored list is kept, and it reads the restored box text.
        if (savedInstanceState == null) {
            showList();
        }
    }

    private void showList() {
        Bundle args = new Bundle();
        // A missing extra gives status 0.
        args.putInt("status", getIntent().getIntExtra("position", 0));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, BaseFragment.createFragment(SignManageFragment.class.getName(), args)).commit();
    }

    public String getKeyword() {
        // An empty box gives an empty string here, not null.
        return searchInput.getText().toString();
    }
}
