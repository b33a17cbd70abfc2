/*
 * Shows the other-institution contacts in a single contact-list fragment, which is added to the
 * common layout's container only when the screen is first created.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.contact.ContactListFragment2;
import com.valdeza.counselor.ui.fragment.BaseFragment;

/**
 * The contacts outside the user's institution.
 */
public class OtherInstitutionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second list in the container.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The list loads the contacts of the category named by its title.
            String name = getString(R.string.other_org);
            args.putParcelable("category", Category.createCategory(name, name, ContactListFragment2.class.getName()));
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    BaseFragment.createFragment(ContactListFragment2.class.getName(), args)).commit();
        }
    }
}
