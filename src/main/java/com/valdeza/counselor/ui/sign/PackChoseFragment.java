/*
 * Lists the packs for the given ptId and orgId, opens a pack's detail page on tap, and hands the
 * current choice to its host through getSelectedPack. onCreate reads orgId, ptId and ptName from
 * the arguments. loadData asks PackPresenter for the list 100 ms later. The answer comes back as a
 * PackListEvent, which fills both packList and the adapter. Leaving the fragment posts a
 * PersonListEvent.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PackListEvent;
import com.valdeza.counselor.event.PersonListEvent;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.SignPackAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.PackPresenter;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PackChoseFragment extends BaseFragment<PackPresenter> {

    RecyclerView recyclerView;
    SignPackAdapter adapter;
    /**
     * Last list delivered by a successful PackListEvent, after filtering and sorting.
     * getSelectedPack falls back to it when no adapter exists yet.
     */
    List<PackInfo> packList;
    long orgId;
    long ptId;
    String ptName;

    /**
     * The presenter takes ptId first, then orgId.
     */
    private void loadPacks() {
        presenter.loadPackList(ptId, orgId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the ids stay 0 and ptName stays null, and those values are still sent
        // to the presenter.
        if (bundle != null) {
            orgId = bundle.getLong("orgId");
            ptId = bundle.getLong("ptId");
            ptName = bundle.getString("ptName");
        }
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public PackPresenter createPresenter() {
        return new PackPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_pack_chose_list;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Posted on every detach, whether or not a pack was chosen.
        EventBus.getDefault().post(new PersonListEvent(2));
    }

    @Subscribe
    public void onEvent(PackListEvent event) {
        // Events from another fragment's PackPresenter are ignored, so two instances on screen
        // each keep only their own results.
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                List<PackInfo> packInfoList = event.dataList;
                // A null list skips filtering and sorting, but it is still stored and passed to
                // the adapter.
                if (packInfoList != null) {
                    presenter.removePaidPacks(packInfoList);
                    Collections.sort(packInfoList);
                }
                packList = packInfoList;
                adapter.setPacks(packInfoList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // Handler() binds to the calling thread's Looper, so loadPacks runs on that thread about
        // 100 ms after loadData returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPacks();
            }
        }, 100);
    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        adapter = new SignPackAdapter();
        adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                PackInfo packInfo = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("ptName", ptName);
                bundle.putParcelable("packInfo", packInfo);
                // false makes PackDetailFragment show the numeric price field rather than the
                // packPrice text.
                bundle.putBoolean("packPrice", false);
                Navigator.openCommonPageWithBundle(getContext(), PackDetailFragment.class.getName(), bundle);
            }


        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line,
                getContext(), R.dimen.divider, 0));

        recyclerView.setAdapter(adapter);

        super.initData();
    }


    /**
     * Returns the adapter's selection once initData has created the adapter. Before that it
     * returns the first element of packList, or null when that list is missing or empty. The
     * returned object is changed in place: its ptName is overwritten with this fragment's ptName.
     */
    public PackInfo getSelectedPack() {
        PackInfo packInfo = null;
        if (adapter == null) {
            if (packList != null && packList.size() > 0) {
                packInfo = packList.get(0);
            }
        } else {
            packInfo = adapter.getSelectedPack();
        }

        if (packInfo != null) {
            packInfo.ptName = ptName;
        }

        return packInfo;
    }

    public long getPtId() {
        return ptId;
    }
}
