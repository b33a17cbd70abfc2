/*
 * Serves one fragment per category to a ViewPager and titles each tab with the category name.
 * getItem builds the fragment class named by the category through reflection. It passes the
 * category, tab position, authorId and orgId as arguments and caches the instance by position.
 * setPrimaryItem also records the currently shown fragment in that cache.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.fragment.LazyLoadFragment;

import java.util.List;

/**
 * @描述: 类别 ViewPager
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Read only when a fragment is first created, so both ids must be set before the pager first
     * asks for that position.
     */
    long authorId;
    long orgId;
    private List<Category> categories;
    /**
     * Keyed by tab position; entries are not removed when the parent adapter destroys a page, so a
     * later getItem for that position returns the same instance.
     */
    private SparseArray<LazyLoadFragment> fragmentCache = new SparseArray<>();

    public CategoryPagerAdapter(FragmentManager fm, List<Category> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            Category category = categories.get(position);
            String className = category.getFragmentName();

            Bundle bundle = new Bundle();
            try {
                // The named class must be a LazyLoadFragment with an accessible no-argument
                // constructor. On any of the three caught reflection exceptions the trace is
                // printed, nothing is cached and null is returned.
                Class<?> clazz = Class.forName(className);
                fragment = (LazyLoadFragment) clazz.newInstance();
                bundle.putParcelable("category", category);
                bundle.putInt("tabPosition", position);
                bundle.putLong("authorId", authorId);
                bundle.putLong("orgId", orgId);
                fragment.setArguments(bundle);

                fragmentCache.put(position, (LazyLoadFragment) fragment);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCateName();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            fragmentCache.put(position, (LazyLoadFragment) object);
        }
    }
}
