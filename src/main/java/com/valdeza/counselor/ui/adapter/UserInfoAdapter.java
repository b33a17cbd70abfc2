/*
 * Binds a profile card showing the name, sex, age, height, blood type, weight, group, remark and a
 * flow of tag chips. Every field is read from users.get(0), so every row shows the first user.
 * Taps on the group, remark and more-info areas go to onClick, which passes the whole user list
 * and the tapped view to the OnUserActionListener. The tag flow shows the user's tags plus a
 * trailing add chip. Clicking that chip opens TagSetFragment with the user id and the tags without
 * the add chip.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.contact.TagSetFragment;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.Navigator;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends BaseItemAdapter implements View.OnClickListener {

    List<UserInfo> users;
    /**
     * Chip paddings in pixels, recomputed from dp on every bind.
     */
    int paddingH;
    int paddingV;

    /**
     * The context of the most recently bound row. The tag chips and the add-tag navigation use it
     * after binding ends.
     */
    Context context;

    /**
     * Rebuilt on every bind and read later by the add-tag click, so it reflects the latest bind.
     */
    List<TagInfo> tags;

    OnUserActionListener actionListener;

    public UserInfoAdapter(int viewMode, Fragment fragment, OnUserActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public void setUsers(List<UserInfo> users) {
        this.users = users;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        // Stored in a field because the chip adapter and the add-tag listener need it after this
        // method returns.
        context = holder.getItemView().getContext();

        holder.findView(R.id.re_group).setOnClickListener(this);
        paddingH = DensityUtil.dp2px(context, 6);
        paddingV = DensityUtil.dp2px(context, 2);
        holder.setText2(R.id.tv_name, users.get(0).getDocName());
        // Gender 1 and 0 map to male and female text. Any other value leaves the field unchanged.
        if (users.get(0).gender == 1) {
            holder.setText2(R.id.tv_sex, "男");
        }else if(users.get(0).gender==0){
            holder.setText2(R.id.tv_sex, "女");
        }


        if (!TextUtils.isEmpty(users.get(0).birth)) {
            // Age in years is computed from the birth string. An empty birth leaves the field
            // unchanged.
            holder.setText2(R.id.tv_age, HealthUtils.ageFromBirthday(users.get(0).birth) + "岁");
        }


        // Height is shown as the stored value divided by 10.
        holder.setText2(R.id.tv_height, users.get(0).height / 10 + "cm");

        // A missing blood type shows a dash.
        holder.setText2(R.id.tv_blood, TextUtils.isEmpty(users.get(0).blood) ? "-" : users.get(0).blood);
        // Weight is divided by 1000f, so a stored 65500 shows as 65.5kg.
        holder.setText2(R.id.tv_weight, users.get(0).weight / 1000f + "kg");
        holder.findView(R.id.re_more_message).setOnClickListener(this);
        holder.findView(R.id.re_mark).setOnClickListener(this);


        // copy, so the add-tag entry below is not stored in the user's own list
        tags = new ArrayList<>();
        if (users.get(0).tagList != null) tags.addAll(users.get(0).tagList);

        // trailing entry that opens the tag page
        TagInfo info = new TagInfo();
        info.tagName = "添加标签";
        info.tagId = -1;
        // A tagId of -1 marks the add entry, and getView attaches addTagClick only to that chip.
        tags.add(info);


        final View.OnClickListener addTagClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("userId", users.get(0).getUserId());

                ArrayList<TagInfo> list = new ArrayList<>();
                if (tags != null) {
                    list.addAll(tags);
                }
                if (list.size() > 0) {
                    // Drops the last element, which is the add entry appended during bind, so the
                    // tag page receives only real tags.
                    list.remove(list.size() - 1);
                }
                bundle.putParcelableArrayList("tagList", list);
                Navigator.openCommonPageWithBundle(context, TagSetFragment.class.getName(), bundle);
            }
        };

        TagFlowLayout flowLayout_tags = (TagFlowLayout) holder.findView(R.id.flowLayout_tag);

        flowLayout_tags.setAdapter(new TagAdapter<TagInfo>(tags) {

            @Override
            public View getView(FlowLayout parent, int position, TagInfo tag) {
                TextView tagView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.layout_tag_text, parent, false);
                // Uses the params the inflater produced from the parent, which carry margin
                // fields.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
                params.rightMargin = DensityUtil.dp2px(context, 3);
                params.bottomMargin = DensityUtil.dp2px(context, 3);
                tagView.setPadding( paddingH,  paddingV,  paddingH,  paddingV);
                tagView.setBackgroundResource(R.drawable.btn_general_blue_border_big_default);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tagView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                tagView.setText(tag.tagName);
                // Only the add entry gets a click listener. Real tag chips are not clickable here.
                if (tag.tagId == -1) {
                    tagView.setOnClickListener(addTagClick);
                }
                return tagView;
            }


        });

        holder.setText2(R.id.tv_group_value,users.get(0).setName);

        holder.setText2(R.id.tv_mark_value,users.get(0).describe);
    }

    @Override
    public void onClick(View v) {

        // All three cases make the same call. The listener tells them apart by the view's id.
        switch (v.getId()) {
            case R.id.re_group:
                if (actionListener != null) {

                    actionListener.onUserAction(users, v);
                }
                break;
            case R.id.re_mark:
                if (actionListener != null) {

                    actionListener.onUserAction(users, v);
                }


                break;
            case R.id.re_more_message:
                if (actionListener != null) {

                    actionListener.onUserAction(users, v);
                }

                break;
        }

    }


    /**
     * users is the adapter's whole list, not only the first user shown on the card.
     */
    public interface OnUserActionListener {
        public void onUserAction(List<UserInfo> users, View view);
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_patient_record_report;
    }
}
