/*
 * Chat bubble for a shared news item. setShareNews stores the item and onFinishInflate finds the
 * text views, and each calls refreshView, so the data appears whichever happens last. A click asks
 * NewsDetailPresenter to load the full news by id. The presenter reports back through
 * EventCallback: postEvent opens the news page and notifyEvent shows an error toast. A long press
 * opens the context menu of ChatActivity's message list.
 */
package com.valdeza.counselor.ui.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.NewsInfoEvent;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.model.entity.im.ShareNews;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.news.RelatedImageNewsFragment;
import com.valdeza.counselor.ui.news.StubFragment;
import com.valdeza.counselor.ui.presenter.NewsDetailPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

public class NewsMessageView extends LinearLayout implements View.OnClickListener, EventCallback, View.OnLongClickListener{
    TextView titleView;
    TextView contentView;
    ShareNews shareNews;
    NewsDetailPresenter presenter;


    public NewsMessageView(Context context) {
        super(context);
        // Each constructor creates the presenter with this view as its callback, so load results
        // come back to postEvent or notifyEvent.
        initPresenter();
    }

    public void initPresenter(){
        presenter = new NewsDetailPresenter(this);
    }

    public void refreshView() {
        if (shareNews == null) {
            return;
        }
        // This returns early when called from setShareNews before inflation; onFinishInflate calls
        // refreshView again.
        if (titleView == null) {
            return;
        }

        // An empty htmlContent leaves whatever text the content view already had.
        if(!TextUtils.isEmpty(shareNews.htmlContent)){
            contentView.setText(shareNews.htmlContent);
        }

        titleView.setText(shareNews.title);
    }

    @Override
    public void onClick(View v) {
        if(shareNews == null){
            return;
        }
        // The page is not opened here; postEvent opens it when the load finishes.
        presenter.loadNewsInfo(shareNews.newsId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        setOnClickListener(this);
        setOnLongClickListener(this);
        refreshView();
    }

    @Override
    public boolean onLongClick(View v) {
        Context c = getContext();
        if (c instanceof ChatActivity) {
            Activity activity = (ChatActivity) c;
            ListView listView = (ListView) activity.findViewById(R.id.list);
            // The menu is opened on the list, not on this view, so the activity's list menu
            // handling applies. Unregistering straight after keeps the list registered only for
            // this one call.
            activity.registerForContextMenu(listView);
            activity.openContextMenu(listView);
            activity.unregisterForContextMenu(listView);
            // Returning true consumes the long press, so it is not also handled as a click.
            return true;
        }
        return false;
    }

    public void setShareNews(ShareNews shareNews) {
        this.shareNews = shareNews;
        refreshView();
    }

    private void openNewsPage(News news, Context context) {
        Bundle bundle =new Bundle();
        bundle.putParcelable("news", news);
        // A newsStyle of 1012105 opens RelatedImageNewsFragment and any other value opens
        // StubFragment; both get the news under the key "news".
        if(1012105 == news.newsStyle){
            Navigator.openCommonPageWithBundle(context, RelatedImageNewsFragment.class.getName(), bundle);
        }else{
            Navigator.openCommonPageWithBundle(context, StubFragment.class.getName(), bundle);
        }
    }

    public NewsMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPresenter();
    }

    public NewsMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter();
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
    }

    @Override
    public void postEvent(BaseEvent event) {
        // The cast means this callback expects only a NewsInfoEvent.
        NewsInfoEvent e = (NewsInfoEvent) event;
        News news = e.newsObj;
        Context context = getContext();
        openNewsPage(news, context);
    }
}
