/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served by any registry): the items of a wheel, shown by their toString. */
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * length is the widest item in characters; the wheel measures its items itself, so it is not
     * kept.
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this(items);
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }
}
