/*
 * Shows one row per status name from the signStatus string array, each with a count taken from
 * signData, a right arrow and the primary colour. The rows come from the resource and not from
 * signData, so every row shows 0 until data is set.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.SignData;
import com.valdeza.counselor.util.DensityUtil;

import java.util.List;

public class SignStatusAdapter2 extends BaseItemAdapter {
    List<SignData> signData;
    String[] statusNames = ISATApplication.getInstance().getResources().getStringArray(R.array.signStatus);
    /**
     * Converts 6dp to pixels once, when the adapter is created.
     */
    int padding=DensityUtil.dp2px(ISATApplication.getInstance(),6.0F);

    public void setSignData( List<SignData> signData) {
        this.signData = signData;
        notifyDataSetChanged();
    }

    public String getItem(int position) {
        return statusNames[position];
    }

    @Override
    public int getItemCount() {
        return statusNames == null ? 0 : statusNames.length;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_info_item;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        holder.setText2(R.id.tv_left_name,getItem(position));
        TextView tv_value=(TextView) holder.findView(R.id.tv_value);
        tv_value.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_blue_arrow_right,0);
        tv_value.setCompoundDrawablePadding(padding);
        tv_value.setTextColor(ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary));
        tv_value.setText(String.valueOf(countForStatus(position)));
    }
    /**
     * Turns a row position into a status code and returns the num of the first SignData with that
     * status, or 0 if none matches.
     */
    private int countForStatus(int statusCode){
        // Position 0 maps to status 0 and any other position n maps to status n + 1, so status 1
        // has no row. For example, position 2 looks up status 3.
        if(statusCode!=0){
            statusCode++;
        }
        if(signData!=null&&signData.size()>0){
            for(SignData data:signData){
                if(data.status==statusCode){
                    return data.num;
                }
            }
        }
        return 0;
    }
}
