/*
 * Pages one PackChoseFragment per person, titled with the person's name, and caches each fragment
 * it creates by position in a SparseArray supplied by the caller. When the person list is
 * refreshed, matchFragments rebuilds that cache for the new list by matching fragments to persons
 * through their ptId. This lets pages that were already loaded move to their new positions.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.valdeza.counselor.model.entity.sign.Person;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.sign.PackChoseFragment;

import java.util.List;

/**
 * 服务包选择 人员切换pager适配器
 */
public class PersonPagerAdapter extends FragmentStatePagerAdapter {

    List<Person> persons;
    /**
     * Shared with the caller: the constructor stores the caller's array, so fragments created in
     * getItem also appear there.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray<>();
    long orgId;

    public PersonPagerAdapter(FragmentManager fm, long orgId, List<Person> persons, SparseArray<BaseFragment> fragments) {
        super(fm);
        this.orgId = orgId;
        this.persons = persons;
        this.fragments =  fragments;
    }

    /**
     * 列表刷新后更新原来已经加载过的pager
     */
    public SparseArray<BaseFragment> matchFragments(List<Person> items) {
        // Returns an empty map when nothing has been cached yet or when this adapter has no
        // persons.
        if (fragments.size() <= 0 || getCount() <= 0) {
            return new SparseArray<BaseFragment>();
        }

        SparseArray<BaseFragment> targetFragments = new SparseArray<>();

        if (items != null && items.size() > 0) {
            // Each new person is checked against every cached PackChoseFragment by ptId, and a
            // match is stored under the person's new index. Example: cache {0: ptId 7, 1: ptId 9}
            // and new list [9, 3, 7] give {0: fragment for 9, 2: fragment for 7}; person 3 gets no
            // entry.
            for (int i = 0; i < items.size(); i++) {
                Person person = items.get(i);
                for (int j = 0; j < fragments.size(); j++) {
                    BaseFragment fragment = fragments.valueAt(j);
                    if (fragment instanceof PackChoseFragment) {
                        long ptId = ((PackChoseFragment) fragment).getPtId();
                        if (person.ptId == ptId) {
                            targetFragments.put(i, fragment);
                        }
                    }
                }
            }
        }

        return targetFragments;
    }


    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment for this position is returned as is. Otherwise a new one is built with
        // orgId, ptId and ptName arguments and cached before it is returned.
        BaseFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new PackChoseFragment();
            Bundle args = new Bundle();
            Person person = getPerson(position);
            args.putLong("orgId", orgId);
            args.putLong("ptId", person.ptId);
            args.putString("ptName", person.ptName);
            fragments.put(position, fragment);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return persons.get(position).ptName;
    }

    private Person getPerson(int position) {
        return persons.get(position);
    }

}
