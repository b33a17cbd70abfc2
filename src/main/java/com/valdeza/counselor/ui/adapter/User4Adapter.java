/*
 * Binds LineUser entries into rows with an avatar, name, phone number, counts of messages and
 * calls, and either an add button or a contact panel depending on the add status. setUserList
 * supplies the list and getUserList returns that same reference. Four views forward taps to the
 * item click listener using the position passed to onBindView rather than holder.index.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.AvatarResources;

import java.util.List;

public class User4Adapter extends BaseItemAdapter {
    List<LineUser> items;

    /**
     * The context argument is not stored; image loading takes its context from the row's item
     * view.
     */
    public User4Adapter(Context context) {
    }

    public void setUserList(List<LineUser> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public LineUser getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        LineUser bean = getItem(position);
        ImageView mImageView = (ImageView) holder.findView(R.id.iv_user_ava);
        LinearLayout mLinearLayout = (LinearLayout) holder.findView(R.id.ll);
        TextView mTextView = (TextView) holder.findView(R.id.tv_add);
        LinearLayout mLinearLayout_Tel = (LinearLayout) holder.findView(R.id.ll_picture);
        TextView mTextView_weixin = (TextView) holder.findView(R.id.tv_weixin);
        TextView mTextView_tel = (TextView) holder.findView(R.id.tv_phone);
        ImageView iv_weixin = (ImageView) holder.findView(R.id.iv_weixin);
        ImageView iv_phone = (ImageView) holder.findView(R.id.iv_phone);
        // Add status 1 shows the add button and hides the ll_picture panel; any other value does
        // the reverse. Both branches set visibility, so reused rows always match the current
        // entry.
        if (bean.getAddStatus() == 1) {
            mTextView.setVisibility(0);
            mLinearLayout_Tel.setVisibility(8);
        } else {
            mTextView.setVisibility(8);
            mLinearLayout_Tel.setVisibility(0);
        }
        // Status 2 switches both icons to their black variants, while every other value uses the
        // normal icons.
        if (bean.getAddStatus() == 2) {
            iv_phone.setImageResource(R.drawable.iv_phone_black);
            iv_weixin.setImageResource(R.drawable.iv_message_black);
        } else {
            iv_phone.setImageResource(R.drawable.iv_phone);
            iv_weixin.setImageResource(R.drawable.iv_weixin);
        }
        // Counts get a "次" suffix, e.g. a send count of 4 shows "4次".
        mTextView_weixin.setText(String.valueOf(bean.getSendNum()) + "次");
        mTextView_tel.setText(String.valueOf(bean.getPhoneNum()) + "次");
        int account = AvatarResources.getDefaultAvatar(0, false);
        // The face URL goes straight into Uri.parse, which rejects null, so every entry needs a
        // face URL. The default avatar serves as placeholder and error image.
        ImageLoaderProvider.getInstance().display(holder.getItemView().getContext(), mImageView, Uri.parse(bean.getFaceUrl()), true, account, account);
        holder.setText2(R.id.tv_name, bean.getName());
        holder.setText2(R.id.tv_tel, bean.getPhone());
        // The gift icon is hidden on every row.
        holder.setVisible(R.id.iv_gift, false);
        // Each listener captures the bind-time position, so the reported index is the one this row
        // was last bound with.
        holder.setOnClickListener(R.id.tv_add, new PositionClickListener(this.onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_weixin, new PositionClickListener(this.onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_phone, new PositionClickListener(this.onItemClickListener, position));
        holder.setOnClickListener(R.id.ll, new PositionClickListener(this.onItemClickListener, position));
    }

    public List<LineUser> getUserList() {
        return this.items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_user2;
    }
}
