/*
 * Shows form question-and-answer pairs, each row holding an entry's title followed by a colon and
 * then its answer. setPictureList supplies the list; a null list shows no rows and nothing is
 * clickable.
 */
package com.valdeza.counselor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.order.OrderFromDataInfo;

import java.util.List;

public class PictureQuestonAdapter extends BaseItemAdapter {
    List<OrderFromDataInfo> items;

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindView(ItemViewHolder holder, final int position) {
        // A title "X" is shown as "X:"; the answer goes in its own view.
        holder.setText2(R.id.tv_question, this.items.get(position).getTitle() + ":");
        holder.setText2(R.id.tv_answer, this.items.get(position).getAnswer());
    }

    /**
     * The context argument is not stored or used.
     */
    public PictureQuestonAdapter(Context context) {
    }

    public void setPictureList(List<OrderFromDataInfo> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_picture_question;
    }
}
