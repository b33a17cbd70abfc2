/*
 * Lets a worker choose service packs for the people in a signing request and submit it. The
 * request arrives as the "request" parcelable argument, and loadData asks the presenter for the
 * signings already tied to its ID card and for the person list of its organisation. Results come
 * back as EventBus events and are handled only when they carry this fragment's presenter. Checking
 * persons in the grid rebuilds a tabbed pager with one page per checked person, each page holding
 * that person's chosen pack. The commit button gathers those packs into request.packIds and calls
 * addSign; a successful add posts a sticky list event and finishes the activity.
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
import com.valdeza.counselor.ui.adapter.PersonCheckAdapter;
import com.valdeza.counselor.ui.adapter.PersonPagerAdapter;
import com.valdeza.counselor.ui.presenter.SignPresenter2;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.viewpaper.PagerSlidingTabStrip1;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignPackChoseFragment extends BaseFragment<SignPresenter2> implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate and left null when there are none; initData dereferences
     * it, so the fragment needs the "request" argument to start.
     */
    SignAddRequest request;
    RecyclerView packRecycler;
    PersonCheckAdapter packAdapter;
    PagerSlidingTabStrip1 tabLayout;
    PersonPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TextView tipText;
    TextView commitText;

    /**
     * Filled on each commit click from the pager pages; it is not kept in step with later
     * selection changes.
     */
    List<PackInfo> selectedPacks;

    /**
     * Shows the signings already recorded for this person, as text built by the presenter. Cancel
     * closes the whole activity; continue only closes the dialog so the worker can go on picking
     * packs.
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
     * Walks every pager page, each cast to PackChoseFragment, and keeps each non-null pack, so
     * persons with nothing chosen are skipped. With three pages and one unpicked, the result has
     * two packs; before any pager exists it is empty.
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
        // An empty selection only shows a toast: nothing is sent and no loading view appears.
        if (selectedPacks.size() == 0) {
            ToastUtil.show(getContext(), R.string.please_chose_pack);
        } else {
            long[] packIds = presenter.collectPackIds(selectedPacks);
            showLoading();
            // The ids go into the same request object that is then sent, so the request always
            // carries the selection made at this click.
            request.packIds = packIds;
            presenter.addSign(request, true);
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
        // Results that carry another presenter are not handled here.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // Only a non-empty list opens the dialog; a null or empty result shows nothing and
                // the worker stays on the screen.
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
        // Both loads read fields of the request, so without it nothing is fetched.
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
        // The grid adapter gets the request's age, sex and pack list, which is why request must
        // already be set.
        packAdapter = new PersonCheckAdapter(request.age, request.sex, request.signPackList);
        packRecycler.setAdapter(packAdapter);

        tabLayout = (PagerSlidingTabStrip1) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        commitText = (TextView) rootView.findViewById(R.id.tv_commit);
        commitText.setOnClickListener(this);

        super.initData();
    }

    /**
     * The presenter's label is HTML, so it goes through Html.fromHtml before display.
     */
    public void updateTip() {
        List<PackInfo> requirePacks = request.signPackList;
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
        // Types 1 and 2 are handled before the presenter check, so a PersonListEvent from any
        // sender triggers them.
        switch (event.eventType) {
            case 1:
                List<Person> checked = packAdapter.getCheckedPersons();
                // While a pager exists, pages of persons who are still checked are matched from
                // the old adapter so their fragments, and the packs picked on them, carry over;
                // the first build starts from an empty map.
                SparseArray<BaseFragment> fragmentMap = pagerAdapter == null ? new SparseArray<BaseFragment>() : pagerAdapter.matchFragments(checked);
                pagerAdapter = new PersonPagerAdapter(getChildFragmentManager(), request.orgId, checked, fragmentMap);
                viewPager.setAdapter(pagerAdapter);
                // With the offscreen limit equal to the page count, the ViewPager keeps every
                // page's fragment alive instead of dropping distant ones while the user swipes.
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
                // Type 1000 fills the person grid with the loaded list.
                packAdapter.setPersons(event.dataList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(SignAddEvent event) {
        // Progress is dismissed for every SignAddEvent, including types the switch below ignores.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                // Posting it sticky lets a subscriber that registers afterwards still receive the
                // type 1002 event.
                EventBus.getDefault().postSticky(new SignListEvent(1002));
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(SignatureEvent event) {
        // Only type 1000 closes the activity; other signature events are ignored.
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
