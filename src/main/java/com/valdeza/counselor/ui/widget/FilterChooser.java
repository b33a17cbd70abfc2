/*
 * Builds a filter bar with city, department, disease and sort rows, and each row opens a picker
 * panel inside contentLayout. bind must run after inflation. It stores the incoming choices and
 * default labels, creates a DiseaseFilterPresenter with this chooser, and starts loading data. The
 * loaded data comes back through postEvent, which refills the open list. Picking a leaf item
 * updates the chosen id and name fields, refreshes the labels, closes the panel and posts a
 * DoctorListEvent on the default EventBus. Callers then read the choices through the getters.
 * primaryAdapter, secondaryAdapter and tertiaryAdapter are replaced each time a panel is built, so
 * they always refer to the latest panel.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AreaEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DoctorListEvent;
import com.valdeza.counselor.event.SickListEvent;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.model.entity.Area;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.Filter;
import com.valdeza.counselor.model.entity.Sick;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.FilterAdapter;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.ui.presenter.DiseaseFilterPresenter;
import com.valdeza.counselor.util.DictUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FilterChooser extends LinearLayout implements View.OnTouchListener,
        View.OnClickListener, EventCallback {

    /**
     * A value of 3 or 4 counts as online in refreshLabels, which hides the sort row and the
     * department divider.
     */
    public long categoryType;//==================接收参数： 根据类别，分离出其他筛选条件======================

    LinearLayout contentLayout;
    RelativeLayout departRow;
    TextView departText;
    View departLine;

    RelativeLayout sortRow;
    TextView sortText;

    RelativeLayout cityRow;
    TextView cityText;
    View areaLine;

    RelativeLayout diseaseRow;
    TextView diseaseText;
    View diseaseLine;

    FilterAdapter primaryAdapter;
    FilterAdapter tertiaryAdapter;
    FilterAdapter secondaryAdapter;

    DiseaseFilterPresenter filterDataProvider;

    String cityName;
    String departName;
    String sortName;
    String serviceName;
    String diseaseName;

    /**
     * Filled in bind from the application's city code, and stays 0 if that code does not parse as
     * a number.
     */
    long cityId;//默认自己城市
    long dictId;
    /**
     * This is 1-based and matches the ids from buildSortFilters, so sortType - 1 is the list
     * position.
     */
    int sortType = 1;//default

    long serviceType;//服务方式

    Sick selectedSick;
    Dict selectedDict;

    /**
     * A value of 0 shows the city row and loads dictionaries and areas, while any other value
     * loads org departments for that value.
     */
    long  levelType;//==================接收参数======================
    boolean diseaseMode;//==================接收参数======================

    BasePresenter presenter;

    public FilterChooser(Context context) {
        super(context);
    }

    /**
     * Ids start at 1 so that they line up with sortType. The third string in the array gets dictId
     * 3 and is shown as selected when sortType is 3, at position 2.
     */
    private List<Filter> buildSortFilters() {
        String[] sorts = getResources().getStringArray(R.array.recommend_type);

        List<Filter> filters = new ArrayList<>();
        for (int i = 0; i < sorts.length; i++) {
            String sort = sorts[i];
            Filter filter = new Dict();
            ((Dict) filter).dictId = (i + 1);
            ((Dict) filter).dictName = sort;
            filters.add(filter);
        }
        return filters;
    }

    private void initViews() {
        // Lets onTouch close an open panel when the bar itself is touched.
        setOnTouchListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.doctor_filter_content);

        departRow = (RelativeLayout) findViewById(R.id.re_depart);
        departText = (TextView) findViewById(R.id.tv_department);
        departLine = findViewById(R.id.line_depart);

        sortRow = (RelativeLayout) findViewById(R.id.re_sort);
        sortText = (TextView) findViewById(R.id.tv_sort);

        cityRow = (RelativeLayout) findViewById(R.id.re_city);
        cityText = (TextView) findViewById(R.id.tv_city);
        areaLine = findViewById(R.id.line_area);

        diseaseRow = (RelativeLayout) findViewById(R.id.re_disease);
        diseaseText = (TextView) findViewById(R.id.tv_disease);
        diseaseLine = findViewById(R.id.line_disease);

        cityRow.setOnClickListener(this);
        diseaseRow.setOnClickListener(this);
        departRow.setOnClickListener(this);
        sortRow.setOnClickListener(this);

        // The panel starts closed with no row marked. All four rows must exist in the layout,
        // because resetSelection uses them without null checks.
        resetSelection();

        refreshLabels();

    }

    /**
     * Finds where serviceType sits in the service_type_id array by comparing the two values as
     * decimal strings. For the array {0, 5, 9} and serviceType 9 it returns 2, and a missing value
     * gives 0.
     */
    private int getSelectPositionById() {
        int[] ids = getResources().getIntArray(R.array.service_type_id);
        for(int i =0 ;i < ids.length; i++){
            if(String.valueOf(ids[i]).equals(serviceType +"")){
                return i;
            }
        }
        return 0;
    }

    /**
     * Sets up the three-column disease picker inside rootView: top-level departments, then child
     * departments, then diseases. The field adapters are replaced here, and the right list gets
     * its adapter last so that a restored selection is in place before it first binds.
     */
    private void initThreeRecycleView(View rootView) {
        final RecyclerView recycler_left = (RecyclerView) rootView.findViewById(R.id.recycler_left);
        final RecyclerView recycler_middle = (RecyclerView) rootView.findViewById(R.id.recycler_middle);
        final RecyclerView recycler_right = (RecyclerView) rootView.findViewById(R.id.recycler_right);

        recycler_left.setLayoutManager(createLayoutManager());
        recycler_middle.setLayoutManager(createLayoutManager());
        recycler_right.setLayoutManager(createLayoutManager());

        primaryAdapter = new FilterAdapter(false, R.drawable.list_common_selector);
        secondaryAdapter = new FilterAdapter(false, R.drawable.list_gray_white_selector);
        tertiaryAdapter = new FilterAdapter(true, R.drawable.filter_list_common_selector);

        primaryAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                primaryAdapter.selectedPosition = position;
                Filter parent = primaryAdapter.getItem(position);
                primaryAdapter.notifyDataSetChanged();
                recycler_left.getLayoutManager().scrollToPosition(position);
                LinearLayout.LayoutParams layoutParams = (LayoutParams) recycler_right.getLayoutParams();
                // A parent with id 0 has no children to pick from. The middle column is hidden,
                // the right column's weight grows to 2 to take its space, and diseases are loaded
                // with (0, 0).
                if (parent.getId() == 0) {
                    recycler_middle.setVisibility(View.GONE);
                    layoutParams.weight = 2;
                    tertiaryAdapter.selectedPosition = -1;
                    tertiaryAdapter.setFilters(filterDataProvider.filterSicks(0, 0));
                    recycler_right.getLayoutManager().scrollToPosition(0);
                } else {
                    recycler_middle.setVisibility(View.VISIBLE);
                    layoutParams.weight = 1;
                    List<Filter> childFilters = filterDataProvider.getFilters(parent, false);
                    secondaryAdapter.selectedPosition = -1;
                    secondaryAdapter.setFilters(childFilters);
                    recycler_middle.getLayoutManager().scrollToPosition(0);
                    // A new parent clears the disease column until a child department is chosen.
                    tertiaryAdapter.setFilters(null);
                }
            }

        });

        secondaryAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Filter filter = secondaryAdapter.getItem(position);
                // The chosen child department is kept so the panel can be restored when it is
                // reopened.
                selectedDict = (Dict) filter;
                secondaryAdapter.selectedPosition = position;
                secondaryAdapter.notifyDataSetChanged();
                recycler_middle.getLayoutManager().scrollToPosition(position);
                tertiaryAdapter.selectedPosition = -1;
                // Diseases are narrowed by the child's parent id together with its own id.
                tertiaryAdapter.setFilters(filterDataProvider.filterSicks(selectedDict.upId, selectedDict.dictId));
                recycler_right.getLayoutManager().scrollToPosition(0);
            }
        });

        List<Filter> filters = filterDataProvider.getDeptFilters(0);
        primaryAdapter.setFilters(filters);

        tertiaryAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Filter filter = tertiaryAdapter.getItem(position);
                selectedSick = (Sick) filter;
                // A disease pick is final, so the name is stored for the label and the event is
                // sent right away.
                diseaseName = filter.getName();
                sendEvent();
            }
        });

        recycler_left.setAdapter(primaryAdapter);
        recycler_middle.setAdapter(secondaryAdapter);

        // Restores an earlier choice by replaying clicks with a null view; index 0 is not replayed
        // because the id-0 path is not needed there. The disease is restored only when one is set.
        if (selectedDict != null) {

            int levelOneIndex = primaryAdapter.findPositionById(selectedDict.upId);
            if (levelOneIndex > 0) {
                primaryAdapter.onItemClickListener.onItemClick(null, null, levelOneIndex);
                recycler_left.getLayoutManager().scrollToPosition(levelOneIndex);
            }

            int levelTwoIndex = secondaryAdapter.findPositionById(selectedDict.dictId);
            if (levelTwoIndex >= 0) {
                secondaryAdapter.onItemClickListener.onItemClick(null, null, levelTwoIndex);
                recycler_middle.getLayoutManager().scrollToPosition(levelTwoIndex);
            }

            if (selectedSick != null) {
                int levelThreeIndex = tertiaryAdapter.findPositionById(selectedSick.diseaseId);
                tertiaryAdapter.selectedPosition = levelThreeIndex;
                recycler_right.getLayoutManager().scrollToPosition(levelThreeIndex);
            }
        }

        recycler_right.setAdapter(tertiaryAdapter);
    }

    private void sendEvent() {
        // Labels are refreshed before the panel closes so the bar shows the new choice. The
        // presenter from bind travels with the event, which has event type 1002.
        refreshLabels();
        resetSelection();
        BaseEvent baseEvent = new DoctorListEvent();
        baseEvent.presenter = presenter;
        baseEvent.eventType = 1002;
        EventBus.getDefault().post(baseEvent);
    }

    public void refreshLabels() {

        // The null checks let this run from bind before onFinishInflate has found the views.
        if (cityText != null) cityText.setText(cityName);
        if (departText != null) departText.setText(departName);
        if (sortText != null) sortText.setText(sortName);
        if (diseaseText != null) diseaseText.setText(diseaseName);

        //行控制
        if (cityRow != null) cityRow.setVisibility(levelType == 0 ? VISIBLE : GONE);
        if (areaLine != null) areaLine.setVisibility(levelType == 0 ? VISIBLE : GONE);

        // Disease mode swaps the department row for the disease row.
        if (diseaseRow != null) diseaseRow.setVisibility(diseaseMode ? VISIBLE : GONE);
        if (diseaseLine != null) diseaseLine.setVisibility(diseaseMode ? VISIBLE : GONE);

        if (departRow != null) {
            departRow.setVisibility(diseaseMode ? GONE : VISIBLE);
        }

        // For example, with categoryType 3 and disease mode off, the department row stays visible
        // while its divider and the sort row are hidden.
        boolean online = categoryType == 3 || categoryType == 4;

        if (departLine != null)
            departLine.setVisibility(diseaseMode || online ? GONE : VISIBLE);

        if (sortRow != null) sortRow.setVisibility(online ? GONE : VISIBLE);
    }

    public void resetSelection() {
        // Clearing the rows' selected state matters because onClick treats a tap on a selected row
        // as a request to close the panel.
        cityRow.setSelected(false);
        departRow.setSelected(false);
        sortRow.setSelected(false);
        diseaseRow.setSelected(false);

        // The panel's views are dropped as well as hidden, so each open builds a fresh panel.
        contentLayout.setVisibility(GONE);
        contentLayout.removeAllViews();
    }

    public long getCityId() {
        return cityId;
    }

    public long getDictId() {
        return dictId;
    }

    public long getDiseaseId() {
        // Returns 0 when no disease is chosen.
        return selectedSick != null ? selectedSick.getId() : 0;
    }

    public long getServiceType() {
        return serviceType;
    }

    public int getSortType() {
        return sortType;
    }

    @Override
    public void onClick(View v) {

        // A second tap on the row whose panel is open closes the panel instead of rebuilding it.
        if (v.isSelected()) {
            resetSelection();
            return;
        }

        contentLayout.removeAllViews();
        View contentView = null;

        // This list and its adapter are built on every click, but only the sort case uses them.
        RecyclerView recyclerView = new RecyclerView(getContext());
        LayoutParams recyclerViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(recyclerViewParams);
        recyclerView.setLayoutManager(createLayoutManager());
        FilterAdapter topAdapterTwo = new FilterAdapter(true, R.drawable.filter_list_common_selector);

        switch (v.getId()) {
            case R.id.re_city:
                // The top-level area above the current cityId is passed in so the matching
                // left-hand entry can be preselected.
                Area tempArea = Area.getUpArea(filterDataProvider.areas, cityId);
                contentView = createDepartView(tempArea);
                setRowSelection(true, false, false, false, false);
                break;
            case R.id.re_depart:
                // The top-level dictionary above the current dictId is passed in for the same
                // preselection.
                Dict tempDict = DictUtils.findTopDict(filterDataProvider.deptDicts, dictId);
                contentView = createDepartView(tempDict);
                setRowSelection(false, false, true, false, false);
                break;
            case R.id.re_disease:
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sick_filter, contentLayout, false);
                initThreeRecycleView(contentView);
                setRowSelection(false, true, false, false, false);
                break;
            case R.id.re_sort:

                List<Filter> filters = buildSortFilters();
                // With the default sortType of 1, position 0 is shown as selected.
                topAdapterTwo.selectedPosition = sortType - 1;
                topAdapterTwo.setFilters(filters);
                topAdapterTwo.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                        Filter filter = topAdapterTwo.getItem(position);
                        // The sort id starts at 1 and is stored as the new sortType.
                        sortType = (int) filter.getId();
                        sortName = filter.getName();
                        sendEvent();
                    }

                });

                recyclerView.setAdapter(topAdapterTwo);
                contentView = recyclerView;
                setRowSelection(false, false, false, false, true);
                break;
            default:
                break;
        }

        // A view id that matches no row leaves contentView null, so the panel stays closed.
        if (contentView != null) {
            contentLayout.addView(contentView);
            contentLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist, because initViews looks them up by id.
        initViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a panel is shown, a touch on the bar closes it and is consumed. Otherwise the
        // touch is passed on.
        if (contentLayout.isShown()) {
            resetSelection();
            return true;
        }
        return false;
    }


    /**
     * Must be called after inflation and before any row is tapped, because onClick and postEvent
     * use filterDataProvider, which is created here. Choices passed in become the starting
     * selection, and data loading starts at the end.
     */
    public void bind(long categoryType, Dict defaultDepartment,
                     long levelType, long serviceType, String serviceName,
                     Sick filterSick,
                     boolean diseaseMode, BasePresenter presenter) {

        this.categoryType = categoryType;

        if (filterSick != null) {
            diseaseName = filterSick.getName();
        }

        this.presenter = presenter;
        this.selectedSick = filterSick;
        this.diseaseMode = diseaseMode;

        // A null department leaves dictId and departName as they were, and the default label below
        // then applies if departName is still empty.
        this.selectedDict = defaultDepartment;
        if (defaultDepartment != null) {
            this.dictId = defaultDepartment.dictId;
            this.departName = defaultDepartment.dictName;
        }

        this.levelType = levelType;

        this.serviceType = serviceType;
        this.serviceName = serviceName;
        this.cityName = ISATApplication.getInstance().getCity();
        // A city code that is missing or not numeric lands in the catch, and cityId keeps its
        // previous value.
        try {
            this.cityId = Long.valueOf(ISATApplication.getInstance().getCityCode());
        }catch (Exception e){
        }

        // The provider is handed this chooser, and its loaded data reaches postEvent.
        filterDataProvider = new DiseaseFilterPresenter(this);

        // Each empty name falls back to an "all" or "default" string so every label has text.
        if (TextUtils.isEmpty(departName)) {
            departName = getResources().getString(R.string.all_depart);
        }

        if (TextUtils.isEmpty(sortName)) {
            sortName = getResources().getString(R.string.default_sort);
        }

        if (TextUtils.isEmpty(this.serviceName)) {
            this.serviceName = getResources().getString(R.string.default_service);
        }

        if (TextUtils.isEmpty(cityName)) {
            cityName = getResources().getString(R.string.all_country);
        }

        if (TextUtils.isEmpty(diseaseName)) {
            diseaseName = getResources().getString(R.string.all_disease);
        }

        // With levelType 0, disease mode loads diseases and otherwise loads dictionaries with the
        // argument 1005L. Areas are loaded in both cases. Any other levelType loads only org
        // departments for that value.
        if (levelType == 0) {

            if (diseaseMode)
                filterDataProvider.loadDiseases();
            else
                filterDataProvider.loadDicts(1005L);

            filterDataProvider.loadAreas();

        } else {
            filterDataProvider.loadOrgDepts(levelType);
        }

        refreshLabels();
    }

    public FilterChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterChooser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Builds the two-column picker that is shared by the city and department rows. filter is the
     * top-level item above the current choice and picks both the list source and the entry to
     * preselect.
     */
    private View createDepartView(Filter filter) {

        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_depart_filter, contentLayout, false);

        final RecyclerView leftRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_left);
        final RecyclerView rightRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_right);

        leftRecyclerView.setLayoutManager(createLayoutManager());
        rightRecyclerView.setLayoutManager(createLayoutManager());

        primaryAdapter = new FilterAdapter(false, R.drawable.list_gray_white_selector);
        tertiaryAdapter = new FilterAdapter(true, R.drawable.filter_list_common_selector);

        this.primaryAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                primaryAdapter.selectedPosition = position;
                Filter parent = primaryAdapter.getItem(position);
                List<Filter> list = filterDataProvider.getFilters(parent);
                // The right column is filled when the parent is a Sick, or when it is not the
                // first entry and has children. Otherwise the parent itself becomes the choice.
                if (parent instanceof Sick
                        || (position != 0 && list != null && list.size() != 0)) {
                    tertiaryAdapter.selectedPosition = -1;
                    tertiaryAdapter.setFilters(list);
                } else if(parent instanceof Dict) {
                    dictId = parent.getId();
                    departName = parent.getName();
                    // A null view marks a click replayed during restoration, which selects the
                    // entry without sending an event or closing the panel.
                    if (view != null) sendEvent();
                } else if(parent instanceof Area) {
                    cityId = parent.getId();
                    cityName = parent.getName();
                    if (view != null) sendEvent();
                }
                primaryAdapter.notifyDataSetChanged();
                leftRecyclerView.getLayoutManager().scrollToPosition(position);
                rightRecyclerView.getLayoutManager().scrollToPosition(0);
            }
        });

        long id = 0l;
        // The current id of the matching kind is remembered so it can be highlighted in the right
        // column below.
        if (filter instanceof Dict) {
            id = dictId;
            List<Filter> departs = filterDataProvider.getDeptFilters(0);
            primaryAdapter.setFilters(departs);
        } else if(filter instanceof Area){
            id = cityId;
            List<Filter> departs = filterDataProvider.getAreaFilters(0);
            primaryAdapter.setFilters(departs);
        }

        this.tertiaryAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Filter filter = tertiaryAdapter.getItem(position);
                // A leaf pick writes the id and name of its own kind and then sends the event.
                if(filter instanceof Dict) {
                    dictId = filter.getId();
                    departName = filter.getName();
                }else if(filter instanceof Area){
                    cityId = filter.getId();
                    cityName = filter.getName();
                }
                sendEvent();
            }
        });

        int levelAIndex = primaryAdapter.findPositionById(filter.getId());
        leftRecyclerView.setAdapter(primaryAdapter);

        // Only positions above 0 are replayed, which fills the right column for the preselected
        // parent. A missing parent or the first entry leaves the column empty.
        if (levelAIndex > 0) {
            this.primaryAdapter.onItemClickListener.onItemClick(null, null, levelAIndex);
        }

        // An id of 0 means nothing is chosen yet, so nothing is highlighted in the right column.
        if(id != 0){
            int levelBIndex = tertiaryAdapter.findPositionById(id);
            tertiaryAdapter.selectedPosition = levelBIndex;
            rightRecyclerView.getLayoutManager().scrollToPosition(levelBIndex);
        }

        rightRecyclerView.setAdapter(tertiaryAdapter);

        return contentView;
    }

    /**
     * The hospitalRowSelection argument is not applied to any row.
     */
    public void setRowSelection(boolean cityRowSelection, boolean mDiseaseRowSelection, boolean departRowSelection, boolean hospitalRowSelection, boolean sortRowSelection) {
        cityRow.setSelected(cityRowSelection);
        diseaseRow.setSelected(mDiseaseRowSelection);
        departRow.setSelected(departRowSelection);
        sortRow.setSelected(sortRowSelection);
    }

    @Override
    public void postEvent(BaseEvent baseEvent) {
        // Area data refreshes the left list only while the city panel is open, so it cannot
        // replace a department list on screen.
        if (baseEvent instanceof AreaEvent) {
            if (primaryAdapter != null && cityRow.isSelected())
                primaryAdapter.setFilters(filterDataProvider.getAreaFilters(0l));
        }else if(baseEvent instanceof SickListEvent){
            // Disease data rebuilds the three-column picker only when that panel is currently
            // inside contentLayout.
            View rootView = contentLayout.findViewById(R.id.ll_sick);
            if(rootView != null){
                initThreeRecycleView(rootView);
            }
        } else {
            // Any other event refreshes the department list unless the city panel is open.
            // primaryAdapter stays null until a panel has been built.
            if (primaryAdapter != null && !cityRow.isSelected())
                primaryAdapter.setFilters(filterDataProvider.getDeptFilters(0l));
        }
    }

    @Override
    public void notifyEvent(BaseEvent baseEvent) {

    }

}
