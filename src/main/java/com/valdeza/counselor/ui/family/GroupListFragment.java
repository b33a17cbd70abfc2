/*
 * Entry page for adding users, doctors or friends; its title, search field and hint depend on a
 * groupType read from the arguments. Taps on the contacts row, the filter row or the search text
 * open other pages through Navigator, and each passes groupType on in a Bundle. When groupType is
 * 2, an editable search box replaces the search text, and the keyboard's search action opens the
 * doctor list with the typed key.
 */
package com.valdeza.counselor.ui.family;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.contact.ContactListFragment3;
import com.valdeza.counselor.ui.doctorlist.DoctorListFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.FamilyPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

public class GroupListFragment extends BaseFragment<FamilyPresenter> implements View.OnClickListener {


    RelativeLayout contactsLayout;
    RelativeLayout filterLayout;
    EditText searchInput;
    TextView searchView;

    /**
     * Read from the arguments in onCreate and left at 0 when there are none; with 0, getTitle
     * returns null and loadData changes nothing.
     */
    long groupType;

    @Override
    public String getTitle() {
        // Only groupType 3, 2 and 4 have titles; any other value returns null.
        if (groupType == 3L) {
            return getString(R.string.user_add);
        } else if (groupType == 2L) {
            return getString(R.string.doctor_add);
        } else if (groupType == 4L) {
            return getString(R.string.new_friend1);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // A new Bundle is built on each click, so the extra type 4 added for the filter row never
        // leaks into the other targets.
        Bundle bundle = new Bundle();
        bundle.putLong("groupType", groupType);
        switch (view.getId()) {
            case R.id.re_contacts:
                Navigator.openCommonPageWithBundle(getContext(), ContactListFragment3.class.getName(), bundle);
                break;
            case R.id.re_filter:
                bundle.putLong("type", 4L);
                Navigator.openCommonPageWithBundle(getContext(), DoctorListFragment.class.getName(), bundle);
                break;
            case R.id.tv_search:
                Navigator.openCommonPageWithBundle(getContext(), FamilySearchFragment.class.getName(), bundle);
                break;

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupType = bundle.getLong("groupType");
        }
    }

    @Override
    public void loadData() {
        // Uses the views bound in initData. For groupType 2 the EditText is shown and the tappable
        // TextView hidden, so search happens on this page. For groupType 3 the TextView stays and
        // only its hint changes.
        if (groupType == 2L) {
            searchInput.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        } else if (groupType == 3L) {
            searchView.setHint(R.string.please_input_user_account);
        }

    }

    @Override
    public void initData() {
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);

        contactsLayout = (RelativeLayout) rootView.findViewById(R.id.re_contacts);
        contactsLayout.setOnClickListener(this);

        filterLayout = (RelativeLayout) rootView.findViewById(R.id.re_filter);
        filterLayout.setOnClickListener(this);

        searchInput = (EditText) rootView.findViewById(R.id.et_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitKeySearch();
                    return true;
                }
                return false;
            }
        });

        super.initData();
    }


    /**
     * 搜索
     */
    private void submitKeySearch() {
        String key = searchInput.getText().toString();
        // An empty field shows a toast and opens nothing.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(getContext(), R.string.please_input_doctor_key);
            return;
        }
        // getCurrentFocus can return null, so the keyboard is hidden only when some view in the
        // activity has focus.
        View view = getActivity().getCurrentFocus();
        if (null != view) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Unlike onClick, this Bundle carries only type 4 and the search key, not groupType.
        Bundle bundle = new Bundle();
        bundle.putLong("type", 4);
        bundle.putString("key", key);
        Navigator.openCommonPageWithBundle(getContext(), DoctorListFragment.class.getName(), bundle);
    }

    @Override
    public FamilyPresenter createPresenter() {
        return new FamilyPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_family_search;
    }
}
