/*
 * Shows a header row followed by visit users, taking them from one of two lists depending on
 * showOtherList. setData stores both lists, the total count and the gap between the given date and
 * today. The header reports the total and the number of rows in the current list. Each user row
 * shows avatar, name, sex and age, plus either a completion percentage or the visit type names,
 * colored by status and date.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.followup.VisitUser;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.ui.widget.UserInfoItem;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.HealthUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisitUserAdapter extends BaseItemAdapter {
    private List<VisitUser> visitUsers = new ArrayList<>();
    private List<VisitUser> otherVisitUsers = new ArrayList<>();
    private boolean showOtherList = false;
    private int count;
    /**
     * Negative when the date passed to setData is before today; it decides the color of incomplete
     * rows.
     */
    private long timeDiffMillis = 0;

    public void setData(String date, List<VisitUser> visitUsers, List<VisitUser> otherVisitUsers, int count) {
        // Null lists are replaced with empty ones, so getItemCount and getItem never see null.
        if (visitUsers == null) {
            visitUsers = new ArrayList<>();
        }
        if (otherVisitUsers == null) {
            otherVisitUsers = new ArrayList<>();
        }
        this.visitUsers = visitUsers;
        this.otherVisitUsers = otherVisitUsers;
        this.count = count;
        Date time1 = DateUtils.parseDate(date);
        Date time2 = DateUtils.getToday();
        // A date earlier than today gives a negative value here, which later colors pending rows
        // yellow.
        timeDiffMillis = time1.getTime() - time2.getTime();
        notifyDataSetChanged();
    }

    public VisitUser getItem(int position) {
        if (showOtherList) {
            return otherVisitUsers.get(position);
        } else {
            return visitUsers.get(position);
        }
    }

    @Override
    public int getItemCount() {
        List<VisitUser> list = showOtherList ? otherVisitUsers : visitUsers;
        // Adds one for the header row at position 0.
        return list.size() + 1;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            holder.setOnClickListener(R.id.item_total, new PositionClickListener(onItemClickListener, position));
            UserInfoItem item = (UserInfoItem) holder.findView(R.id.item_total);
            // The header shows the stored count, while the number line below uses the row count
            // minus the header, which is the size of the current list.
            item.setValue(String.valueOf(count) + "人");
            // 设置今日回访人数
            holder.setText2(R.id.tv_number, holder.getItemView().getResources().getString(R.string.visit_number_for_today, getItemCount() - 1));
        } else if (getItemViewType(position) == 2) {
            // The header shifts positions by one, so row 1 shows list item 0.
            int realPosition = position - 1;
            VisitUser visitUser = getItem(realPosition);

            UserInfo user = visitUser.userObj;
            // The gender-based default avatar serves as both the placeholder and the error image.
            int ava = AvatarResources.getUserAvatar(user.gender, 1003104L);

            ImageView imageView = (ImageView) holder.findView(R.id.iv_ava);
            ImageLoaderProvider.getInstance().display(holder.getItemView().getContext(), imageView, Uri.parse(user.getPhotoUrl()), true, ava, ava);
            holder.setText2(R.id.tv_name, user.getDocName());
            //判断是否完成
            boolean completed = visitUser.status == 1;
            // Completed visits (status 1) show the percent, so 80 becomes "80%"; other visits show
            // typeNames.
            holder.setText2(R.id.tv_value, completed ? (visitUser.percent + "%") : visitUser.typeNames);
            // Gender 1 and 0 map to the two labels; any other value hides the sex field.
            if (user.gender == 1) {
                holder.setTextRes(R.id.tv_sex, R.string.male);
                holder.setVisible(R.id.tv_sex, true);
            } else if (user.gender == 0) {
                holder.setTextRes(R.id.tv_sex, R.string.female);
                holder.setVisible(R.id.tv_sex, true);
            } else {
                holder.setVisible(R.id.tv_sex, false);
            }

            // An empty or null birth hides the age field; otherwise HealthUtils computes the age
            // from it.
            boolean hasBirthday = !TextUtils.isEmpty(user.birth);
            holder.setVisible(R.id.tv_age, hasBirthday);
            if (hasBirthday) {
                holder.setText2(R.id.tv_age, HealthUtils.ageFromBirthday(user.birth) + "岁");
            }
            // Completed rows use the primary color, while incomplete rows are yellow when the date
            // is before today and black otherwise.
            if (completed) {
                holder.setTextColorRes(R.id.tv_value, R.color.colorPrimary);
            } else {
                if (timeDiffMillis < 0) {
                    holder.setTextColorRes(R.id.tv_value, R.color.yellow);
                } else {
                    holder.setTextColorRes(R.id.tv_value, R.color.black);
                }
            }

        }
    }

    @Override
    public int getLayoutId() {
        // This form returns 0, while getLayoutId(int) maps each view type to a layout.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, type 1; every other position is type 2.
        if (position == 0) {
            return 1;
        }
        return 2;
    }


    @Override
    public int getLayoutId(int viewType) {
        // Type 2 gets the user row layout; any other type, including the header's 1, gets the
        // header layout.
        if (viewType == 2) {
            return R.layout.list_item_schedule_visit;
        }
        return R.layout.layout_visit_head;
    }

}
