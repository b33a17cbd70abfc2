/*
 * Supplies one fragment per category to a view pager. Each fragment is created by reflection from
 * the class name its category carries, then cached by tab position in a SparseArray. The second
 * constructor accepts an existing cache, so a rebuilt adapter reuses fragments, and setPrimaryItem
 * writes back whatever fragment the pager is showing. getMatchedFragments rebuilds that position
 * map against the current category order.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.news.HealthNumberListFragment;
import com.valdeza.counselor.ui.news.NewsListFragment;

import java.util.List;

/**
 * Pager adapter that creates one fragment per category from the category's fragment class name.
 */
public class CategoryPagerAdapter2 extends FragmentStatePagerAdapter {

    private List<Category> categories;
    private SparseArray<BaseFragment> fragments = new SparseArray<>();
    /**
     * authorId and orgId are set only by the five-argument constructor and are copied into each
     * new fragment's arguments; otherwise they stay 0.
     */
    long authorId;
    long orgId;

    public CategoryPagerAdapter2(FragmentManager fm, List<Category> categories) {
        super(fm);
        this.categories=categories;
    }

    public SparseArray<BaseFragment> getFragments() {
        return fragments;
    }

    /**
     * 重新绑定文档和TAB的关系
     */
    public SparseArray<BaseFragment> getMatchedFragments(){
        // Returns null when nothing is cached or there are no categories; otherwise returns a new
        // map from each category's current tab position to the cached fragment that belongs there.
        if(fragments.size() > 0 && getCount()>0){
            SparseArray<BaseFragment> matchFragments=new SparseArray<>();
            for(int i=0;i<categories.size() ;i++){
                long cateId= categories.get(i).id ;
                for(int j=0;j< fragments.size();j++){
                    // Reads each cached fragment by index, so gaps in the cached keys do not
                    // matter. A null fragment matches neither branch.
                    BaseFragment fragment=  fragments.valueAt(j);
                    if(fragment instanceof NewsListFragment){
                        // A NewsListFragment goes to the tab whose category id equals its
                        // getCategoryId; if several cached fragments match one tab, the last one
                        // scanned is kept.
                        if(cateId ==  ((NewsListFragment) fragment).getCategoryId() ){
                            matchFragments.put(i,fragment);
                        }
                    }else if( fragment instanceof HealthNumberListFragment ){
                        // A HealthNumberListFragment gets no id check of its own and is placed at
                        // every tab whose category id is 3.
                        if(cateId ==  3 ){
                            matchFragments.put(i,fragment);
                        }
                    }
                }
            }
            return  matchFragments;
        }
        return  null;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return categories ==null?0: categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned as is, so its arguments are set only once per position.
        BaseFragment fragment= fragments.get(position);
        if(fragment ==null){
            Category category= categories.get(position);
            String name = category.getFragmentName();
            Bundle bundle = new Bundle();
            try {
                Class<?> clazz = Class.forName(name);
                // The name must be a fully qualified class with an accessible no-argument
                // constructor; if one of the three caught exceptions occurs, it is printed,
                // nothing is cached and null is returned.
                fragment = (BaseFragment) clazz.newInstance();
                bundle.putParcelable("category",category);
                bundle.putInt("tabPosition", position);
                bundle.putLong("authorId",authorId);
                bundle.putLong("orgId",orgId);
                fragment.setArguments(bundle);
                fragments.put(position,fragment);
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
        if (object instanceof Fragment ){
            // Keeps the cache in step with fragments the base adapter restored from saved state,
            // which it shows without calling getItem.
            fragments.put(position, (BaseFragment) object);
        }
    }

    public CategoryPagerAdapter2(FragmentManager fm, SparseArray<BaseFragment> fragments, List<Category> categories,long authorId,long orgId) {
        super(fm);
        this.categories=categories;
        this.authorId=authorId;
        this.orgId=orgId;
        this.fragments=fragments;
        if(this.fragments==null){
            this.fragments=new SparseArray<>();
        }
    }
}
