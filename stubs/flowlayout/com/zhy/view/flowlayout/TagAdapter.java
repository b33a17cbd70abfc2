/* Stand-in for FlowLayout (com.zhy.view.flowlayout, not served by any registry): gives a TagFlowLayout one view per tag. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        mTagDatas = Arrays.asList(datas);
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Rebuilds the tag views of the layout that shows this adapter.
     */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }
}
