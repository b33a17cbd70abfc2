/*
 * Lays out Person tags in a grid with one trailing add cell, and keeps each tag's selection on the
 * Person object itself. Every cell is a third of the screen width minus 96dp wide, long names are
 * truncated to fit, and tapping a tag flips its selected flag. getSelectedIds collects the ptIds
 * of selected persons and clearSelection resets every flag. The add cell reports clicks to the
 * item listener with its position.
 */
package com.valdeza.counselor.ui.adapter;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.Person;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonTagAdapter extends BaseItemAdapter {

    List<Person> persons;
    /**
     * Reused by every getSelectedIds call, so a list returned earlier is cleared and refilled by
     * the next call.
     */
    List<Long> selectedIds = new ArrayList<>();
    int itemWidth;

    public PersonTagAdapter() {
        ISATApplication context = ISATApplication.getInstance();
        // For example, a 1080px screen at density 3 gives (1080 - 288) / 3 = 264px per cell.
        itemWidth = (DeviceUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 96.0F)) / 3;
    }

    public void setPersons(List<Person> persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    public List<Long> getSelectedIds() {
        selectedIds.clear();
        for (int i = 0; i < persons.size(); i++) {
            if (persons.get(i).selected) {
                selectedIds.add(persons.get(i).ptId);
            }
        }
        return selectedIds;
    }

    public Person getItem(int position) {
        return persons.get(position);
    }

    @Override
    public int getItemCount() {
        // The extra row is the add cell, so an empty or null list still shows it.
        return persons != null ? persons.size() + 1 : 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_grid_tag2;
    }

    @Override
    public void onBindView(final ItemViewHolder holder, final int position) {
        boolean isAddRow = position == getItemCount() - 1;
        // Hidden first and shown again at the end only for the add cell, so a recycled view does
        // not keep its previous state.
        holder.findView(R.id.ll_add).setVisibility(View.GONE);
        if (!isAddRow) {
            final Person person = getItem(position);
            holder.setText2(R.id.tv_tag_name, person.ptName);
            holder.setOnClickListener(R.id.tv_tag_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model and the view together without notifying the adapter, so only
                    // this cell redraws.
                    person.selected = !person.selected;
                    holder.findView(R.id.tv_tag_name).setSelected(person.selected);
                }
            });
            holder.findView(R.id.tv_tag_name).setSelected(person.selected);
            TextView textView = (TextView) holder.findView(R.id.tv_tag_name);
            TextPaint paint = textView.getPaint();
            // Measures with the view's own paint; text wider than a cell becomes a single line
            // ending in an ellipsis.
            if ((int) paint.measureText(textView.getText().toString()) > itemWidth) {
                textView.setSingleLine(true);
                textView.setText(TextUtils.ellipsize(person.ptName, paint, itemWidth, TextUtils.TruncateAt.END));
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.findView(R.id.tv_tag_name).getLayoutParams();
        params.width = itemWidth;
        holder.findView(R.id.tv_tag_name).setLayoutParams(params);
        // The add cell's width is changed on its existing params object, without a call to
        // setLayoutParams.
        params = (RelativeLayout.LayoutParams) holder.findView(R.id.ll_add).getLayoutParams();
        params.width = itemWidth;
        holder.setVisible(R.id.tv_tag_name, !isAddRow);
        holder.setVisible(R.id.ll_add, isAddRow);
        holder.setOnClickListener(R.id.ll_add, new PositionClickListener(onItemClickListener, position));
    }

    public void clearSelection() {
        for (int i = 0; i < persons.size(); i++) {
            persons.get(i).selected = false;
        }
        notifyDataSetChanged();
    }
}
