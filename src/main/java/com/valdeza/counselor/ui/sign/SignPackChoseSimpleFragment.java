/*
 * Lets a worker pick service packs per person and either attach them to an existing signing or
 * create a new signing, then moves on to the contract page. The "request" argument drives
 * everything: loadData fetches existing signings for its ID card and the organisation's person
 * list, and results come back as EventBus events matched by presenter identity. Checking persons
 * in the grid rebuilds a tabbed pager with one pack-choosing page per person. On commit the picked
 * packs become pack ids, and the request's signId decides between submitting to the existing
 * signing and adding a new one.
 */
package com.valdeza.counselor.ui.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PersonListEvent;
import com.valdeza.counselor.event.SignAddEvent;
import com.valdeza.counselor.event.SignListEvent;
import com.valdeza.counselor.event.SignatureEvent;
import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.model.entity.sign.Person;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.param.SignAddRequest;
import com.valdeza.counselor.ui.adapter.PersonPagerAdapter;
import com.valdeza.counselor.ui.adapter.PersonSelectAdapter;
import com.valdeza.counselor.ui.presenter.SignPresenter2;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignPackChoseSimpleFragment extends BaseFragment<SignPresenter2> implements View.OnClickListener {
    /**
     * Set from the arguments in onCreate and null when there are none; initData reads its age and
     * sex, so the argument must be supplied.
     */
    SignAddRequest request;
    RecyclerView packRecycler;
    PersonSelectAdapter packAdapter;
    PagerSlidingTabStrip1 tabLayout;
    PersonPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TextView tipText;
    TextView commitText;

    /**
     * Rebuilt from the pager on every commit click, not updated as the user picks.
     */
    List<PackInfo> selectedPacks;

    /**
     * Lists the signings already recorded, as text from the presenter. Cancel finishes the
     * activity, while continue only closes the dialog and leaves the screen usable.
     */
    private void showSignDialog(ArrayList<SignInfo> signInfos) {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        CharSequence message = presenter.buildSignedMessage(signInfos);
        dialog.setMessage(message, null);
        dialog.setNegativeButton(getString(R.string.cancel_sign), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishActivity();
            }
        });
        dialog.setPositiveButton(getString(R.string.sign_continue), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Collects the non-null pack from each pager page, skipping persons with no pick; for example
     * four pages with two picks give a list of two. With no pager yet it returns an empty list.
     */
    private List<PackInfo> getSelectedPacks() {
        List<PackInfo> selected = new ArrayList<>();
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                PackChoseFragment fragment = (PackChoseFragment) pagerAdapter.getItem(i);
                PackInfo info = fragment.getSelectedPack();
                if (info != null) {
                    selected.add(info);
                }
            }
        }
        return selected;
    }

    @Override
    public String getTitle() {
        return getString(R.string.community_resident_sign);
    }

    @Override
    public void onClick(View v) {
        selectedPacks = getSelectedPacks();
        // Nothing is sent for an empty selection; a toast asks the user to choose a pack.
        if (selectedPacks.size() == 0) {
            ToastUtil.show(getContext(), R.string.please_chose_pack);
        } else {
            long[] packIds = presenter.collectPackIds(selectedPacks);
            showLoading();
            // A non-zero signId means the signing already exists, so only its pack ids are
            // submitted. Zero creates a new signing: the ids are copied into the request first,
            // then addSign runs with false.
            if (request.signId != 0) {
                presenter.submitPacks(request.signId, packIds);
            } else {
                request.packIds = packIds;
                presenter.addSign(request, false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            request = bundle.getParcelable("request");
        }
    }

    @Subscribe
    public void onEvent(SignListEvent event) {
        // Results carrying another presenter are ignored.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // The dialog opens only for a non-empty list; null or empty leaves the screen as
                // it is.
                if (event.dataList != null && event.dataList.size() > 0) {
                    showSignDialog(event.dataList);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // Both requests use request fields and are skipped when it is null.
        if (request != null) {
            presenter.loadSignedList(request.idCard);
            presenter.loadPersonList(request.orgId);
        }
    }

    @Override
    public void initData() {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        packRecycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        packRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // This grid adapter takes only age and sex, with no pack list.
        packAdapter = new PersonSelectAdapter(request.age, request.sex);
        packRecycler.setAdapter(packAdapter);

        tabLayout = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        commitText = (TextView) rootView.findViewById(R.id.tv_commit);
        commitText.setOnClickListener(this);

        super.initData();
    }

    /**
     * Html.fromHtml renders the presenter's label, which is HTML markup.
     */
    public void updateTip() {
        List<PackInfo> selected = getSelectedPacks();
        String tip = presenter.buildPackLabel(selected);
        tipText.setText(Html.fromHtml(tip));
    }

    @Override
    public SignPresenter2 createPresenter() {
        return new SignPresenter2();
    }

    @Subscribe
    public void onEvent(PersonListEvent event) {
        // Types 1 and 2 run before the presenter check and so respond to events from any sender: 1
        // rebuilds the pager from the checked persons, 2 refreshes the tip.
        switch (event.eventType) {
            case 1:
                List<Person> checked = packAdapter.getCheckedPersons();
                // Existing fragments for persons who stay checked are reused, keeping their picks;
                // the first build has no adapter to match from and starts with an empty map.
                SparseArray<BaseFragment> fragmentMap = pagerAdapter == null ? new SparseArray<BaseFragment>() : pagerAdapter.matchFragments(checked);
                pagerAdapter = new PersonPagerAdapter(getChildFragmentManager(), request.orgId, checked, fragmentMap);
                viewPager.setAdapter(pagerAdapter);
                // The offscreen limit equals the page count, so the ViewPager keeps all page
                // fragments created while the user swipes.
                viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                tabLayout.setViewPager(viewPager);
                break;
            case 2:
                updateTip();
                break;
        }
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // Type 1000 replaces the grid's persons with the loaded list.
                packAdapter.setPersons(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(SignAddEvent event) {
        // Runs for every SignAddEvent, so the loading view goes away whatever the result.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // On success the contract page opens with the returned contUrl and signId. This
                // screen stays open and closes only on a SignatureEvent of type 1000.
                Bundle bundle = new Bundle();
                bundle.putString("contUrl", event.contUrl);
                bundle.putLong("signId", event.signId);
                Navigator.openCommonPageWithBundle(getContext(), SignContractFragment.class.getName(), bundle);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(SignatureEvent event) {
        // Type 1000 finishes the activity; other types do nothing.
        switch (event.eventType) {
            case 1000:
                finishActivity();
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_sign_pack_chose;
    }
}
