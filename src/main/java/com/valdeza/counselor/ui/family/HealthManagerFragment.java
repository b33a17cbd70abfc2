/*
 * Menu of health-record entries for a family member. Each tap opens a page through Navigator and
 * forwards this fragment's own arguments unchanged. The "editable" argument chooses between two
 * target pages for the ll_xy, ll_xt, ll_ss and ll_qx entries. The other four entries always open
 * the same page. The layout's header text and divider are hidden, and the fragment has no
 * presenter and no title.
 */
package com.valdeza.counselor.ui.family;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.health.BloodPressureFragment;
import com.valdeza.counselor.ui.health.BloodPressureHistoryFragment;
import com.valdeza.counselor.ui.health.BloodSugarFragment;
import com.valdeza.counselor.ui.health.BloodSugarHistoryFragment;
import com.valdeza.counselor.ui.health.FoodListFragment;
import com.valdeza.counselor.ui.health.HealthDiaryListFragment;
import com.valdeza.counselor.ui.health.MedicationRecordFragment;
import com.valdeza.counselor.ui.health.MotionDataFragment;
import com.valdeza.counselor.ui.health.MotionWeekFragment;
import com.valdeza.counselor.ui.health.SportListFragment;
import com.valdeza.counselor.ui.health.WeightAddFragment2;
import com.valdeza.counselor.ui.health.WeightDataFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.util.Navigator;

public class HealthManagerFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Starts true and is changed only by an "editable" boolean in the arguments. Without that key,
     * every entry uses its editable target.
     */
    boolean editable = true;
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ll_xy){
            // Editable opens BloodPressureFragment; otherwise BloodPressureHistoryFragment.
            if(editable)
                Navigator.openCommonPageWithBundle(getContext(), BloodPressureFragment.class.getName(),getArguments());
            else
                Navigator.openCommonPageWithBundle(getContext(), BloodPressureHistoryFragment.class.getName(),getArguments());
        }else if(view.getId() == R.id.ll_xt){
            if(editable)
                Navigator.openCommonPageWithBundle(getContext(), BloodSugarFragment.class.getName(),getArguments());
            else
                Navigator.openCommonPageWithBundle(getContext(), BloodSugarHistoryFragment.class.getName(),getArguments());
        }else if(view.getId() == R.id.ll_ss){
            // For this entry and ll_qx, the editable case opens WeightDataFragment or
            // MotionDataFragment. The other case opens WeightAddFragment2 or MotionWeekFragment.
            if(editable)
                Navigator.openCommonPageWithBundle(getContext(), WeightDataFragment.class.getName(),getArguments());
            else
            Navigator.openCommonPageWithBundle(getContext(), WeightAddFragment2.class.getName(),getArguments());
        }else if(view.getId() == R.id.ll_qx){
            if(editable)
                Navigator.openCommonPageWithBundle(getContext(), MotionDataFragment.class.getName(),getArguments());
            else
            Navigator.openCommonPageWithBundle(getContext(), MotionWeekFragment.class.getName(),getArguments());
        }else if(view.getId() == R.id.ll_ys){
            // This entry and the three below ignore editable and open the same page in both cases.
            Navigator.openCommonPageWithBundle(getContext(), FoodListFragment.class.getName(),getArguments());
        }else if(view.getId() == R.id.ll_yd){
            Navigator.openCommonPageWithBundle(getContext(),SportListFragment.class.getName(),getArguments());
        }else if(view.getId() == R.id.ll_mediacation){
            Navigator.openCommonPageWithBundle(getContext(),MedicationRecordFragment.class.getName(),getArguments());
        }else if(view.getId() == R.id.ll_diary){
            Navigator.openCommonPageWithBundle(getContext(),HealthDiaryListFragment.class.getName(),getArguments());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Passes the current value as the default, so a bundle without the key keeps it at
            // true.
            editable = bundle.getBoolean("editable",editable);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.layout_health_manager;
    }

    @Override
    public void initData() {
        // Both views are hidden here and no other code shows them again.
        rootView.findViewById(R.id.tv_manager).setVisibility(View.GONE);
        rootView.findViewById(R.id.line).setVisibility(View.GONE);
        // Every entry routes to the single onClick above, which dispatches by view id. A view
        // added to the layout but not wired here does nothing when tapped.
        rootView.findViewById(R.id.ll_xy).setOnClickListener(this);
        rootView.findViewById(R.id.ll_xt).setOnClickListener(this);
        rootView.findViewById(R.id.ll_ss).setOnClickListener(this);
        rootView.findViewById(R.id.ll_qx).setOnClickListener(this);
        rootView.findViewById(R.id.ll_ys).setOnClickListener(this);
        rootView.findViewById(R.id.ll_yd).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mediacation).setOnClickListener(this);
        rootView.findViewById(R.id.ll_diary).setOnClickListener(this);
        // Listeners are attached before super.initData runs.
        super.initData();
    }

    @Override
    public BasePresenter createPresenter() {
        // A null presenter: this page only navigates and loads no data of its own.
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
