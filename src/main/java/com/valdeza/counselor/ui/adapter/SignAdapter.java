/*
 * Shows sign records as a sectioned list, with date header rows built from strings and item rows
 * built from SignItemInfo, through the SectionAdapter hooks that create and bind each kind. The
 * type value sets the header divider colour and which doctor name an item shows. Type 1 uses green
 * and the planned doctor; any other value uses the primary colour and the executing doctor. Item
 * clicks go to the shared listener, and the clicked SignItemInfo is stored in the view's tag.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.SignItemInfo;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;

import java.util.Calendar;

public class SignAdapter extends SectionAdapter<String, SignItemInfo> {

    BaseItemAdapter.OnItemClickListener itemClickListener;
    /**
     * A 10dp top gap given to every header except one in the first adapter row.
     */
    int itemMargin;
    private int type;

    public SignAdapter(BaseItemAdapter.OnItemClickListener itemClickListener, int type) {
        this.itemClickListener = itemClickListener;
        this.type = type;
        itemMargin = DensityUtil.dp2px(ISATApplication.getInstance(), 10);
    }

    @Override
    public RecyclerView.ViewHolder createTextViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_sign_item_text, parent, false);
        // type is fixed when the holder is created, so the divider colour is set once rather than
        // on each bind.
        return new TextViewHolder(view, type);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_sign_item_item, parent, false);
        return new SignItemViewHolder(view);
    }

    @Override
    public void bindTextViewHolder(RecyclerView.ViewHolder holder, String item) {
        // Example: a header at position 0 gets no top margin, and a header at position 5 gets 10dp
        // converted to pixels.
        int position = holder.getAdapterPosition();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            params.topMargin = 0;
        } else {
            params.topMargin = itemMargin;
        }
        TextViewHolder viewHolder = (TextViewHolder) holder;

        // Header strings are parsed as date-time text and shown as a date only.
        Calendar calendar = DateUtils.parseDateTimeCalendar(item);

        viewHolder.contentView.setText(DateUtils.formatDate(calendar.getTimeInMillis()));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, SignItemInfo item) {
        SignItemViewHolder viewHolder = (SignItemViewHolder) holder;
        viewHolder.itemNameView.setText(item.itemName);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives a null parent and position 0. The clicked item is
                // reachable through v.getTag(), which is set just below.
                itemClickListener.onItemClick(null, v, 0);
            }
        });
        // The tag is reset on every bind, so a recycled view carries its current item.
        viewHolder.itemView.setTag(item);

        if(type == 1){
            viewHolder.docNameView.setText(item.planDrName);
        }else {
            viewHolder.docNameView.setText(item.exeDrName);
        }

    }

    /**
     * Holds the item-name and doctor-name views of one item row.
     */
    private static class SignItemViewHolder extends RecyclerView.ViewHolder{

        TextView itemNameView;
        TextView docNameView;

        SignItemViewHolder(View itemView) {
            super(itemView);
            itemNameView = itemView.findViewById(R.id.tv_item_name);
            docNameView = itemView.findViewById(R.id.tv_doc_name);
        }
    }

    /**
     * Header holder. The divider view is looked up once and coloured by type.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder{

        TextView contentView;
        View dividerView;

        TextViewHolder(View itemView, int type) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_text);
            dividerView = itemView.findViewById(R.id.view);

            if(type == 1){
                dividerView.setBackgroundResource(R.color.green);
            }else {
                dividerView.setBackgroundResource(R.color.colorPrimary);
            }


        }
    }
}
