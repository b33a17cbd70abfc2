/*
 * A fragment whose three overrides return layout id 0, a null NewsDetailPresenter and a null
 * title; it declares nothing else.
 */
package com.valdeza.counselor.ui.news;

import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.NewsDetailPresenter;

public class StubFragment extends BaseFragment<NewsDetailPresenter> {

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
