/*
 * A fragment with no content of its own: its three overrides return layout id 0, a null
 * NewsDetailPresenter and a null title, and it declares nothing else besides an empty constructor.
 */
package com.valdeza.counselor.ui.news;

import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.NewsDetailPresenter;

/**
 * A simple {@link Fragment} subclass.
 */
public class BlankFragment extends BaseFragment<NewsDetailPresenter> {


    public BlankFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutId2() {
        return 0;
    }

    @Override
    public NewsDetailPresenter createPresenter() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }


}
