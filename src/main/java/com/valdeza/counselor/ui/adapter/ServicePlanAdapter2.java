/*
 * Shows a day's service plan as a header row followed by one row per plan. Position 0 is view type
 * 1, bound with the people count and the number of listed plans; each later position p is type 2,
 * bound from plan p-1 with the client avatar, sick name and service name. Two lists are held, and
 * showAltPlans decides which one is counted and read. setPlanData replaces both lists and the
 * count, then refreshes.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.order.OrderPlanInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServicePlanAdapter2 extends BaseItemAdapter {

    /**
     * setPlanData replaces a null argument with an empty list, so neither list is ever null and
     * size() is always safe.
     */
    private List<OrderPlanInfo> planList = new ArrayList<>();
    private List<OrderPlanInfo> altPlanList = new ArrayList<>();
    /**
     * Starts false and is not reassigned in this class, so planList drives the rows.
     */
    private boolean showAltPlans = false;
    /**
     * Shown in the header row followed by a fixed suffix.
     */
    private int peopleCount;

    public ServicePlanAdapter2() {
    }

    public void setPlanData(String date, List<OrderPlanInfo> planList, List<OrderPlanInfo> altPlanList,
            int peopleCount) {
        if (planList == null) {
            planList = new ArrayList<>();
        }
        if (altPlanList == null) {
            altPlanList = new ArrayList<>();
        }
        this.planList = planList;
        this.altPlanList = altPlanList;
        this.peopleCount = peopleCount;
        // If DateUtils.parseDate yields null, the getTime call below throws before the refresh
        // runs.
        Date targetDate = DateUtils.parseDate(date);
        Date todayDate = DateUtils.getToday();
        targetDate.getTime();
        todayDate.getTime();
        notifyDataSetChanged();
    }

    public OrderPlanInfo getItem(int position) {
        return showAltPlans ? altPlanList.get(position) : planList.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, so 3 plans give 4 items.
        return (showAltPlans ? altPlanList.size() : planList.size()) + 1;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                holder.setOnClickListener(R.id.item_total, new PositionClickListener(onItemClickListener, position));
                UserInfoItem userInfoItem = (UserInfoItem) holder.findView(R.id.item_total);
                userInfoItem.setValue(peopleCount + "人");
                Resources resources = holder.getItemView().getResources();
                // Subtracting the header row gives the plan count, so 4 items show 3.
                String textNum = resources.getString(R.string.service_number_for_today, getItemCount() - 1);
                holder.setText2(R.id.tv_number, textNum);
                break;
            case 2:
                // Shifted by one to skip the header; position 1 reads plan 0.
                final OrderPlanInfo bean = getItem(position - 1);
                // Requires both servBaseOrderObj and its clientUserObj to be non-null.
                final UserInfo userInfo = bean.servBaseOrderObj.clientUserObj;
                int avatarId = AvatarResources.getUserAvatar(userInfo.gender, 1003104L);
                ImageView imageView = (ImageView) holder.findView(R.id.iv_ava);
                ImageLoaderProvider.getInstance()
                        .display(holder.getItemView().getContext(), imageView, Uri.parse(userInfo.getPhotoUrl()),
                                true, avatarId, avatarId);
                holder.setText2(R.id.tv_sick_name, bean.servBaseOrderObj.sickName);
                holder.setText2(R.id.tv_pack_name, bean.servBaseOrderObj.servName);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getLayoutId() {
        // Not used for layout here; the viewType overload below picks the layout for each row.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        // The head layout is the default, used for type 1 and for any type not listed below.
        int layoutId = R.layout.layout_service_schedule_head;
        switch (viewType) {
            case 1:
                break;
            case 2:
                layoutId = R.layout.list_item_pack_patient;
                break;
        }
        return layoutId;
    }
}
