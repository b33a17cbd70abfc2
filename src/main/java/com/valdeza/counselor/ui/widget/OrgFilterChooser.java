/*
 * Shows the current region as a tappable label and lets the user pick a new one from a two-level
 * dialog built from DiseaseFilterPresenter's area lists. initFilters must run before the first
 * tap: it sets the label and cityId from the application's stored city and creates the presenter
 * that loads the areas. The presenter answers through the EventCallback methods. Picking a
 * province that has cities opens a second dialog of those cities. Any other pick is final: it
 * stores the id in cityId and posts the event, so the list reads getCityId when it searches again.
 */
package com.valdeza.counselor.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.OrgListEvent;
import com.valdeza.counselor.model.entity.Filter;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.ui.presenter.DiseaseFilterPresenter;
import com.valdeza.counselor.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Filter bar above the organisation search: picks the region (a province, then one of its cities,
 * or the whole country), starting from the user's own city. A new choice is announced as an
 * OrgListEvent of type 1002 ("search again"). Organisations are not filtered by type here, so
 * getType() is 0 (all types).
 */
public class OrgFilterChooser extends LinearLayout implements View.OnClickListener, EventCallback {

    private final TextView cityText;
    private DiseaseFilterPresenter areaProvider;
    /**
     * Region id handed to the search; it is 0 when the stored city code can't be parsed, and an
     * area with id 0 is never opened into cities.
     */
    private long cityId;

    public OrgFilterChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        cityText = new TextView(context);
        int padding = DensityUtil.dp2px(context, 12);
        cityText.setPadding(padding, padding, padding, padding);
        cityText.setTextColor(Color.DKGRAY);
        cityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        cityText.setOnClickListener(this);
        addView(cityText);
    }

    /** Starts on the user's own city and loads the regions to choose from. */
    public void initFilters() {
        String city = ISATApplication.getInstance().getCity();
        // A null or empty city shows the all-country text instead.
        cityText.setText(TextUtils.isEmpty(city) ? getContext().getString(R.string.all_country) : city);
        // A missing or non-numeric code throws and is caught, which leaves cityId at 0 even while
        // the label shows a city name.
        try {
            cityId = Long.valueOf(ISATApplication.getInstance().getCityCode());
        } catch (Exception e) {
            cityId = 0;
        }
        // onClick uses this presenter, so the label must not be tapped before initFilters has run.
        areaProvider = new DiseaseFilterPresenter(this);
        areaProvider.loadAreas();
    }

    public long getType() {
        return 0;
    }

    public long getCityId() {
        return cityId;
    }

    @Override
    public void onClick(View v) {
        // Opens the first level with the presenter's list for parent 0.
        showAreas(areaProvider.getAreaFilters(0), true);
    }

    /**
     * Names are taken in list order, so the index the dialog returns indexes areas directly.
     * topLevel allows only one step down, so a city picked in the second dialog is always final.
     */
    private void showAreas(final List<Filter> areas, final boolean topLevel) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getName();
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Filter area = areas.get(which);
                        List<Filter> cities = areaProvider.getFilters(area);
                        // Opens the second level only for a top-level pick whose id is not 0 and
                        // whose city list is non-null and non-empty; for example, an id-0 entry or
                        // a region without cities is selected directly.
                        if (topLevel && area.getId() != 0 && cities != null && cities.size() > 0) {
                            showAreas(cities, false);
                        } else {
                            select(area);
                        }
                    }
                })
                .show();
    }

    /**
     * The state is updated before posting, so a subscriber that reacts to the event and calls
     * getCityId sees the new id.
     */
    private void select(Filter area) {
        cityId = area.getId();
        cityText.setText(area.getName());
        OrgListEvent event = new OrgListEvent();
        event.eventType = 1002;
        EventBus.getDefault().post(event);
    }

    @Override
    public void postEvent(BaseEvent event) {
        // The regions are in areaProvider now; nothing else to do.
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        // Without the region list only the whole country can be chosen.
    }
}
