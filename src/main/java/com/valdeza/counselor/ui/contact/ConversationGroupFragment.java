/*
 * Shows the counselor's notes as a swipeable list and lets each one be opened or deleted. Loading
 * goes through ContactPresenter.loadNotes, started by loadData, by onResume and by
 * pull-to-refresh. The reply comes back on the event bus as an ImNoteEvent, which stops the
 * refresh spinner and either fills the adapter or shows the empty page. Tapping a row opens
 * NoteDetailFragment with that note. Swiping a row shows a delete item that calls deleteNote, and
 * the DeLImNoteEvent reply closes the progress and reloads the list. Both handlers use fields that
 * only initData assigns.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DeLImNoteEvent;
import com.valdeza.counselor.event.ImNoteEvent;
import com.valdeza.counselor.model.entity.contact.Note;
import com.valdeza.counselor.ui.adapter.ConversationGroupAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.greenrobot.eventbus.Subscribe;

public class ConversationGroupFragment extends BaseFragment<ContactPresenter> {
    SwipeRefreshLayout swipeRefreshLayout;
    SwipeMenuRecyclerView recyclerView;
    ConversationGroupAdapter conversationAdapter;
    /**
     * Builds the right-hand swipe menu with a single delete item: 80dp wide, converted to pixels
     * for the screen density, with a red background and white text of size 13. The viewType
     * argument is ignored, so every row gets the same menu.
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem.setWidth(DensityUtil.dp2px(getContext(), 80f));
            deleteItem.setHeight(-1);
            deleteItem.setTextSize(13);
            deleteItem.setText(R.string.delete);
            deleteItem.setBackground(R.color.red);
            deleteItem.setTextColorResource(R.color.white);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * The spinner is stopped before the switch, so it ends whatever code arrives. With code 1000,
     * an empty list shows the empty page and leaves the adapter untouched; a non-empty list
     * replaces the adapter's data. Code 1001 goes to showEventError, and any other code only stops
     * the spinner.
     */
    @Subscribe
    public void onEvent(ImNoteEvent event) {
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                if (event.dataList.size() == 0) {
                    pageStateLayout.showEmpty();
                } else {
                    pageStateLayout.showContent();
                    conversationAdapter.setNewData(event.dataList);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    /**
     * Reloads every time the fragment resumes. Unlike loadData it does not switch to the loading
     * page, so the current list stays visible while the request runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadNotes();
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        presenter.loadNotes();
    }

    @Override
    public void initData() {
        conversationAdapter = new ConversationGroupAdapter(R.layout.item_conversation_group);
        // The shared top-bar text view is made visible and used as the button that opens
        // GroupSendFragment.
        TextView textView = rootView.findViewById(R.id.tv_top_commit);
        textView.setText("");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCommonPage(getActivity(), GroupSendFragment.class.getName());
            }
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadNotes();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle bundle = new Bundle();
                // The adapter item at the tapped position is cast to Parcelable and passed to
                // NoteDetailFragment under the key "note".
                bundle.putParcelable("note", (Parcelable) conversationAdapter.getData().get(position));
                Navigator.openCommonPageWithBundle(getActivity(), NoteDetailFragment.class.getName(), bundle);
            }
        });
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The menu is closed before the request so the swiped row does not stay open while
                // the list reloads. The position comes from the bridge, which belongs to the row
                // whose menu was tapped.
                menuBridge.closeMenu();
                int adapterPosition = menuBridge.getAdapterPosition();

                // This progress stays up until the DeLImNoteEvent handler calls dismissProgress.
                showLoading();
                presenter.deleteNote(((Note) conversationAdapter.getData().get(adapterPosition)).noteId);
            }
        });
        recyclerView.setAdapter(conversationAdapter);
        // The base initData runs only after the adapter is attached and every listener is set.
        super.initData();
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    /**
     * On 1000 the list is fetched again instead of the row being removed from the adapter, so what
     * is shown comes from a fresh load. Code 1001 shows the error, and other codes only close the
     * progress.
     */
    @Subscribe
    public void onEvent(DeLImNoteEvent event) {
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getActivity(), "");
                presenter.loadNotes();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_conversation_group_tools;
    }

    @Override
    public String getTitle() {
        return "";
    }
}
