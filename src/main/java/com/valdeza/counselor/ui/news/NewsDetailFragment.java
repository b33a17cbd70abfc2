/*
 * Shows a text article passed as the parcelable "news", with its title, publish time and HTML
 * body. The view is recorded once in onCreate, before any view exists.
 */
package com.valdeza.counselor.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.NewsDetailPresenter;

/**
 * Detail page of a text article passed as "news": title, source and time, and the HTML content.
 */
public class NewsDetailFragment extends BaseFragment<NewsDetailPresenter> {
    TextView titleText;
    TextView timeText;
    TextView contentText;
    /**
     * Null when the arguments are missing or hold no "news", and getTitle and loadData both check
     * for that.
     */
    News news;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            news = arguments.getParcelable("news");
            // The list hands over the item as it was before it was marked as seen, so only the
            // first opening is recorded as a view; the ids are the ones the image detail page
            // sends.
            if (news != null && !news.view) {
                presenter.operateBusiWithPending(1013103L, 1000100108L, news.newsId, 1);
            }
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_news_detail;
    }

    @Override
    public String getTitle() {
        // Without a news item the page title is null.
        return news == null ? null : news.getSrcName();
    }

    @Override
    public void initData() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        super.initData();
    }

    @Override
    public void loadData() {
        if (news == null) return;
        titleText.setText(news.title);
        timeText.setText(news.getPubTime(false));
        // With no HTML content, the body keeps its layout text.
        if (news.htmlContent != null) {
            // Uses the one-argument Html.fromHtml, which turns the markup into styled text for the
            // TextView.
            contentText.setText(Html.fromHtml(news.htmlContent));
        }
    }

    @Override
    public NewsDetailPresenter createPresenter() {
        // The presenter is built with null for its only argument.
        return new NewsDetailPresenter(null);
    }
}
