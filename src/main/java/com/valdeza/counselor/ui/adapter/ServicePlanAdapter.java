/*
 * Lists service plans in sorted order, styling each row and its icon by exeUser and by whether the
 * plan has a description or record list. One View.OnClickListener serves every icon, and the plan
 * is stored in the icon's tag so the listener can tell which plan was tapped. The list passed to
 * setPlans is sorted in place, and updatePlan replaces or adds a plan and then sorts again.
 */
package com.valdeza.counselor.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.order.ServicePlanInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 服务计划适配器
 */
public class ServicePlanAdapter extends BaseItemAdapter {

    List<ServicePlanInfo> plans;

    View.OnClickListener clickListener;

    public ServicePlanAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPlans(List<ServicePlanInfo> plans) {
        this.plans = plans;
        if (plans != null) {
            // Sorting uses ServicePlanInfo's natural order and reorders the caller's list itself.
            Collections.sort(plans);
        }
        notifyDataSetChanged();
    }

    public ServicePlanInfo getItem(int position) {
        return plans.get(position);
    }

    @Override
    public int getItemCount() {
        return plans == null ? 0 : plans.size();
    }

    @Override
    public int getItemViewType(int position) {
        ServicePlanInfo plan = getItem(position);
        if (plan.exeUser > 0) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        ServicePlanInfo plan = getItem(position);
        holder.setText2(R.id.tv_date, plan.getPlanTime());
        holder.setText2(R.id.tv_content, plan.planDesp);
        TextView tvDate = holder.findView(R.id.tv_date);
        TextView tvContent = holder.findView(R.id.tv_content);
        // Date and content views are enabled only when exeUser is 0 and disabled for any other
        // value.
        tvDate.setEnabled(plan.exeUser == 0);
        tvContent.setEnabled(plan.exeUser == 0);

        ImageView ivIcon = holder.findView(R.id.iv_img);
        ivIcon.setTag(plan);
        ivIcon.setVisibility(View.VISIBLE);

        if (plan.exeUser == 0) {
            holder.setImageRes(R.id.iv_img, R.drawable.ic_plan_do);
            holder.setOnClickListener(R.id.iv_img, clickListener);
        } else {
            if (!TextUtils.isEmpty(plan.exeDesp) || (plan.exeRecList != null && plan.exeRecList.size() > 0)) {
                holder.setImageRes(R.id.iv_img, R.drawable.ic_plan_record);
                holder.setOnClickListener(R.id.iv_img, clickListener);
            } else {
                // The view is set invisible here; it is made visible again before the branches,
                // so a recycled holder shows the icon for other plans.
                ivIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void remove(int position) {
        // Only the upper bound is checked; with no plans getItemCount is 0, so nothing is removed.
        if (getItemCount() > position) {
            plans.remove(position);
            notifyDataSetChanged();
        }
    }

    public void updatePlan(ServicePlanInfo plan) {

        // A count above zero implies plans is non-null. Matching is by planId: for plans with ids
        // 1, 2 and 3, an update with id 2 replaces the middle entry in place while id 4 is
        // appended, and either way the list is sorted again.
        if (getItemCount() > 0) {
            boolean isUpdate = false;
            for (int i = 0; i < plans.size(); i ++) {
                ServicePlanInfo info = plans.get(i);
                if (info.planId == plan.planId) {
                    plans.remove(i);
                    plans.add(i, plan);
                    isUpdate = true;
                    break;
                }
            }
            if (!isUpdate) {
                plans.add(plan);
            }
        } else {
            if (plans == null) {
                plans = new ArrayList<>();
            }
            plans.add(plan);
        }
        if (plans != null) {
            Collections.sort(plans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_service_plan;
    }
}
