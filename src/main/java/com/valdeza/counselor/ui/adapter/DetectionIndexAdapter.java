/*
 * Edits a list of detection indices, each row holding name, value and unit fields, followed by one
 * extra row that appends a blank entry. Typing flows back into the bound DetectionIndex through a
 * per-field DetectionTextWatcher that is attached only while its field has focus. Adding and
 * deleting change the list in place and refresh every row, and getItems hands back that same list
 * so the caller can read the edited values.
 */
package com.valdeza.counselor.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.appointment.DetectionIndex;

import java.util.ArrayList;

/**
 * 检测指标适配器
 */
public class DetectionIndexAdapter extends BaseItemAdapter {

    ArrayList<DetectionIndex> items;

    public DetectionIndexAdapter(ArrayList<DetectionIndex> items) {
        // A null list is replaced with three preset entries (temperature, weight and heart rate
        // with their units); a non-null list, even an empty one, is used as given.
        if (items == null) {
            items = new ArrayList<>();
            DetectionIndex info = new DetectionIndex("体温", "度");
            DetectionIndex info2 = new DetectionIndex("体重", "kg");
            DetectionIndex info3 = new DetectionIndex("心率", "bpm");
            items.add(info);
            items.add(info2);
            items.add(info3);
        }
        this.items = items;
    }

    private void addItem() {
        items.add(new DetectionIndex());
        notifyDataSetChanged();
    }

    public DetectionIndex getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // One more than the entries, for the trailing add row; with three entries the count is 4
        // and position 3 is the add row.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public int getLayoutId() {
        // The view-type overload below chooses the layout for each row type; this version returns
        // 0.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.layout_appointment_add;
        } else {
            return R.layout.list_item_detection_index;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1, the add row; all others are type 2 and map to list
        // entries at the same index.
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addItem();
                }
            });
            holder.getItemView().setBackgroundResource(R.color.gray_bg);
            holder.setText2(R.id.tv_text, "添加检查项目");
        } else {

            DetectionIndex detectionIndex = getItem(position);
            EditText etName = holder.findView(R.id.et_name);
            EditText etValue = holder.findView(R.id.et_value);
            EditText etUnit = holder.findView(R.id.et_unit);

            // Watchers are attached before the text is filled in below; an unfocused field has
            // none attached, so filling it from the model does not write back into the item.
            attachWatcher(etName, detectionIndex);
            attachWatcher(etValue, detectionIndex);
            attachWatcher(etUnit, detectionIndex);

            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                }
            });

            holder.setText2(R.id.et_name, detectionIndex.title);
            holder.setText2(R.id.et_value, detectionIndex.content);
            holder.setText2(R.id.et_unit, detectionIndex.unit);
        }
    }

    public ArrayList<DetectionIndex> getItems() {
        return items;
    }

    private void removeItem(int position) {
        items.remove(position);
        // Refreshing all rows rebinds each delete handler with its new position; without it,
        // handlers past the removed index would keep their old positions.
        notifyDataSetChanged();
    }

    private void attachWatcher(EditText editText, DetectionIndex item) {
        // A new watcher is made on each bind and replaces the focus listener. The watcher from the
        // previous bind is removed, and a field that keeps focus gets the new one at once.
        Object oldWatcher = editText.getTag(editText.getId());
        if (oldWatcher instanceof DetectionTextWatcher) {
            editText.removeTextChangedListener((DetectionTextWatcher) oldWatcher);
        }
        DetectionTextWatcher watcher = new DetectionTextWatcher(item, editText.getId());
        // The tag is keyed by the view's own id, so each of the three fields keeps track of its
        // own current watcher.
        editText.setTag(editText.getId(), watcher);
        if (editText.hasFocus()) {
            editText.addTextChangedListener(watcher);
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.addTextChangedListener(watcher);
                } else {
                    editText.removeTextChangedListener(watcher);
                }
            }
        });
    }

    public static class DetectionTextWatcher implements TextWatcher {
        DetectionIndex item;
        int viewId;

        DetectionTextWatcher(DetectionIndex item, int viewId) {
            this.item = item;
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The view id picks which field of the item receives the text; any other id leaves the
            // item unchanged.
            if (viewId == R.id.et_name) {
                item.title = s.toString();
            } else if (viewId == R.id.et_value) {
                item.content = s.toString();
            } else if (viewId == R.id.et_unit) {
                item.unit = s.toString();
            }

        }
    }
}
