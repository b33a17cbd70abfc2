/*
 * Shows a three-column disease picker built from presenter data. The left column holds the entries
 * from presenter.getDeptFilters(0), the middle column holds sub-entries of the chosen left entry,
 * and the right column holds the diseases that presenter.filterSicks returns for the current
 * choice. loadData asks the presenter to load diseases, and postEvent then refills the left column
 * and fires its click listener for row 0, which fills the other two columns in turn. In chose
 * mode, right-column taps add or remove entries in selectedSicks, capped at maxSickCount, and the
 * commit button posts the list as a DiseaseChoseEvent. Otherwise a right-column tap opens
 * DoctorListFragment with the disease and a Dict.
 */
package com.valdeza.counselor.ui.doctorlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DiseaseChoseEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.Filter;
import com.valdeza.counselor.model.entity.Sick;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.FilterAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.DiseaseFilterPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class MoreDiseaseFragment extends BaseFragment<DiseaseFilterPresenter> implements EventCallback {

    RecyclerView leftList;
    FilterAdapter leftAdapter;

    RecyclerView rightList;
    FilterAdapter rightAdapter;

    RecyclerView middleList;
    FilterAdapter middleAdapter;

    TextView commitButton;

    /**
     * True when the "chose" argument is set. It turns the right column into a multi-select list
     * and shows the commit button.
     */
    boolean choseMode;

    /**
     * Limit on selectedSicks in chose mode. It is 6 unless the "maxSick" argument overrides it,
     * and a value of exactly 1 also changes the title.
     */
    int maxSickCount = 6;

    /**
     * Diseases picked so far, seeded from the "diseaseList" argument, or an empty list when that
     * key is absent.
     */
    ArrayList<Sick> selectedSicks;


    /**
     * Middle-column entry clicked last. It is cleared when the left entry with id 0 is chosen, and
     * the navigation path then falls back to the disease's first deptList entry.
     */
    Dict selectedDict;


    private void requestDiseaseData(){
        presenter.loadDiseases();
    }

    /**
     * Removes at most one entry, the first whose diseaseId equals id; the break ends the loop
     * right after the iterator's own removal.
     */
    private void removeSick(long id){
        for (Iterator<Sick> iterator = selectedSicks.iterator(); iterator.hasNext();) {
            Sick sick = iterator.next();
            if (sick.diseaseId == id) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public String getTitle() {
        // In chose mode, a limit of exactly one gives a fixed literal title and any other limit
        // gives special_area; outside chose mode the title is more_disease.
        if(choseMode){
            if(maxSickCount == 1){
                return "选择疾病";
            }
            return getString(R.string.special_area);
        }
        return getString(R.string.more_disease);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();

        // With no arguments every field keeps its default: choseMode false, maxSickCount 6 and
        // selectedSicks null.
        if(arguments != null){
            selectedSicks = arguments.getParcelableArrayList("diseaseList");
            if(selectedSicks == null){
                selectedSicks = new ArrayList<>();
            }

            choseMode = arguments.getBoolean("chose");

            // getInt falls back to the current value, so a missing key keeps the default 6.
            maxSickCount = arguments.getInt("maxSick", maxSickCount);

        }
    }

    @Override
    public void loadData() {
        pageStateLayout.showLoading();
        requestDiseaseData();
    }

    @Override
    public void initData() {
        commitButton = rootView.findViewById(R.id.tv_top_commit);
        // The posted event holds the same list object as selectedSicks, so it carries every pick
        // made up to the tap, even though the activity is finished first.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                DiseaseChoseEvent event = new DiseaseChoseEvent();
                event.diseaseList = selectedSicks;
                EventBus.getDefault().post(event);
            }
        });

        if(choseMode){
            commitButton.setVisibility(View.VISIBLE);
            updateCommitText();
        }

        leftList = rootView.findViewById(R.id.recycler_left);
        middleList = rootView.findViewById(R.id.recycler_middle);
        rightList = rootView.findViewById(R.id.recycler_right);

        leftList.setLayoutManager(createLayoutManager());
        middleList.setLayoutManager(createLayoutManager());
        rightList.setLayoutManager(createLayoutManager());

        leftAdapter = new FilterAdapter(false, R.drawable.list_common_selector);

        middleAdapter = new FilterAdapter(false, R.drawable.list_gray_white_selector);

        rightAdapter = new FilterAdapter(true, R.drawable.filter_list_common_selector);


        leftAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {

                // The row is highlighted by storing its position and redrawing the whole list,
                // then it is scrolled into view.
                leftAdapter.selectedPosition =  position;

                Filter item = leftAdapter.getItem(position);

                leftAdapter.notifyDataSetChanged();

                leftList.getLayoutManager().scrollToPosition(position);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightList.getLayoutParams();

                // The left entry with id 0 shows every disease: the middle column is hidden, the
                // right column's weight goes from 1 to 2, and filterSicks(0,0) supplies the list.
                if(item.getId() == 0){
                    middleList.setVisibility(View.GONE);

                    selectedDict = null;

                    layoutParams.weight = 2;

                    List<Filter> allSicks = presenter.filterSicks(0,0);

                    // In chose mode, earlier picks are highlighted again in the new list;
                    // otherwise -1 clears the single-row highlight.
                    if(choseMode){
                        markSelectedItems(allSicks);
                    }else{
                        rightAdapter.selectedPosition = -1;
                    }


                    rightAdapter.setFilters(allSicks);

                    rightList.getLayoutManager().scrollToPosition(0);
                }else {
                    // Any other left entry shows its sub-entries in the middle column with no
                    // highlight, and empties the right column until a middle row is clicked.
                    middleList.setVisibility(View.VISIBLE);
                    layoutParams.weight = 1;

                    List<Filter> filters = presenter.getFilters(item, false);

                    middleAdapter.selectedPosition = -1;
                    middleAdapter.setFilters(filters);
                    middleList.getLayoutManager().scrollToPosition(0);

                    rightAdapter.setFilters((List<Filter>) null);
                }

            }
        });


        middleAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Filter item = middleAdapter.getItem(position);

                // Middle rows are cast to Dict, whose upId and dictId narrow the diseases shown on
                // the right.
                selectedDict = (Dict) item;

                middleAdapter.selectedPosition = position;

                middleAdapter.notifyDataSetChanged();

                middleList.getLayoutManager().scrollToPosition(position);

                List<Filter> sickList = presenter.filterSicks(selectedDict.upId, selectedDict.dictId);

                if(choseMode){
                    markSelectedItems(sickList);
                }else{
                    rightAdapter.selectedPosition = -1;
                }

                rightAdapter.setFilters(sickList);
                rightList.getLayoutManager().scrollToPosition(0);
            }
        });

        leftAdapter.setFilters(presenter.getDeptFilters(0));

        rightAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Sick sick = (Sick) rightAdapter.getItem(position);
                if(choseMode){
                    // isSelected reflects the highlight set by markSelectedItems, so a highlighted
                    // row is removed and a plain one is added. Adding is refused with a toast once
                    // the list holds maxSickCount entries: with the default 6, a seventh pick is
                    // rejected and nothing is redrawn.
                    if(view.isSelected()){
                        removeSick(sick.getId());
                    }else {
                        if(selectedSicks.size() >= maxSickCount){
                            ToastUtil.show(getContext(), getResources().getString(R.string.max_disease_tip,maxSickCount));
                            return;
                        }
                        selectedSicks.add(sick);
                    }

                    updateCommitText();

                    // All highlights are rebuilt from selectedSicks rather than flipping one row,
                    // so they always match the list.
                    markSelectedItems(rightAdapter.getFilters());

                    rightAdapter.notifyDataSetChanged();

                }else{
                    // Navigation mode. When no middle row was chosen, the disease's first deptList
                    // entry becomes the Dict; with a null or empty deptList the bundle carries a
                    // null "dict".
                    if(selectedDict == null){
                        List<Dict> deptList = sick.deptList;
                        if(deptList != null && deptList.size() > 0){
                            selectedDict = deptList.get(0);
                        }
                    }

                    Bundle bundle = new Bundle();

                    bundle.putParcelable("sick", sick);

                    bundle.putParcelable("dict", selectedDict);

                    bundle.putBoolean("disease",true);

                    Navigator.openCommonPageWithBundle(getContext(), DoctorListFragment.class.getName(), bundle);

                    finishActivity();
                }
            }
        });


        // The adapters are attached only after all three click listeners are in place.
        leftList.setAdapter(leftAdapter);
        middleList.setAdapter(middleAdapter);
        rightList.setAdapter(rightAdapter);

        super.initData();
    }

    public LinearLayoutManager createLayoutManager(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        return layoutManager;
    }

    /**
     * Builds a label such as "(2)  " followed by the commit string for two picks; a null or empty
     * list counts as 0.
     */
    public void updateCommitText(){
        int selectCount = 0;
        if(selectedSicks != null && selectedSicks.size() > 0){
            selectCount = selectedSicks.size();
        }

        commitButton.setText("(" + selectCount +  ")  " + getString(R.string.commit));
    }


    @Override
    public DiseaseFilterPresenter createPresenter() {
        return new DiseaseFilterPresenter(this);
    }

    @Override
    public void postEvent(BaseEvent event) {
        // Content is shown only when presenter.sicks is non-empty. Calling the left listener with
        // a null holder and view works because that listener reads only the position.
        if(presenter.sicks != null && (presenter.sicks.size() != 0)){
            leftAdapter.setFilters(presenter.getDeptFilters(0));
            if(leftAdapter.getItemCount() > 0){
                leftAdapter.onItemClickListener.onItemClick(null,null, 0);
            }

            pageStateLayout.showContent();
        }else {
            pageStateLayout.showEmpty();
        }

    }

    /**
     * For each pick, finds the first position in filters whose id equals its diseaseId; picks
     * absent from filters add nothing. For example, picks with diseaseIds 7 and 9 against filter
     * ids [3, 7, 5] give {1}. The set always goes to rightAdapter, even when filters has not yet
     * been set on it.
     */
    private void markSelectedItems(List<Filter> filters) {
        Set<Integer> positionSet = new HashSet<>();

        for (Iterator<Sick> iterator = selectedSicks.iterator(); iterator.hasNext();) {
            Sick sick = iterator.next();
            for (int i = 0; i < filters.size(); i++) {
                Filter filter = filters.get(i);
                if (sick.diseaseId == filter.getId()) {
                    LogUtil.e(sick.nameCn + "--" + sick.diseaseId + "---" + i);
                    positionSet.add(i);
                    break;
                }
            }
        }

        rightAdapter.setSelectedPositions(positionSet);
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        showEventError(event);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_more_disease;
    }
}
