/*
 * Shows tags as chips that toggle their check flag when tapped, changing the chip's background and
 * text colour in place.
 */
package com.valdeza.counselor.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.contact.TagInfo;

public class GroupTagAdapter extends BaseQuickAdapter<TagInfo, BaseViewHolder>{
    public GroupTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TagInfo item) {

        // On bind, only the background follows the check flag; the text colour is set only by the
        // click handler.
        helper.setText(R.id.tv_tag_name, item.tagName)
                .setBackgroundRes(R.id.tv_tag_name, item.isCheck() ? R.drawable.bg_common_blue_tag_selector : R.drawable.bg_common_blue_tag_default);

        helper.getView(R.id.tv_tag_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the TagInfo, so it survives rebinding. This row is updated
                // directly, without notifying the adapter.
                item.setCheck(!item.isCheck());
                helper.setTextColor(R.id.tv_tag_name, ISATApplication.getInstance().getResources().getColor(item.isCheck() ? R.color.colorPrimary : R.color.black))
                        .setBackgroundRes(R.id.tv_tag_name, item.isCheck() ? R.drawable.bg_common_blue_tag_selector : R.drawable.bg_common_blue_tag_default);
            }
        });

    }

}
