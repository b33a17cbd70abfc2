/*
 * Lists plans, each row with a title, description, org names, flags for isOk and an off state, and
 * an optional first image. Whether that image is present decides where the org name line sits.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.document.PlanInfo;
import com.valdeza.counselor.util.DensityUtil;

import java.util.List;

public class PlanAdapter extends BaseItemAdapter {

    List<PlanInfo> plans;

    /**
     * 12dp converted to pixels once; used as the org name's top margin when a row has no image.
     */
    int topMargin= DensityUtil.dp2px(ISATApplication.getInstance(),12);


    public void setPlans(List<PlanInfo> planInfos) {
        this.plans=planInfos;
        notifyDataSetChanged();
    }


    public PlanInfo getItem(int position){
        return   plans.get(position);
    }

    @Override
    public int getItemCount() {
        return plans==null?0: plans.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        PlanInfo planInfo= getItem(position);
        holder.setText2(R.id.tv_title,planInfo.planName);
        holder.setText2(R.id.tv_content,planInfo.planDesp);
        holder.setText2(R.id.tv_orgName,planInfo.orgNames);
        holder.setVisible(R.id.tv_cream,planInfo.isOk==1);
        ImageView ivImg= (ImageView) holder.findView(R.id.iv_img);
        TextView tvOrgName= (TextView) holder.findView(R.id.tv_orgName);
        // New layout params on every bind, so rules from a recycled row never carry over. Rules
        // added after setLayoutParams still apply because the view keeps this same object and lays
        // out later.
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF,R.id.iv_img);
        tvOrgName.setLayoutParams(params);
        List<String> imgUrl= planInfo.imgList;
        boolean hasImage=imgUrl!= null && imgUrl.size()>0;
        holder.setVisible(R.id.tv_cream,planInfo.isOk==1);
        // planStatus 2 together with status 1 shows tv_off and greys the title and content below;
        // any other pair keeps them black.
        holder.setVisible(R.id.tv_off,planInfo.planStatus==2&&planInfo.status==1);
        holder.setVisible(R.id.iv_img,hasImage);
        holder.setVisible(R.id.lin_status,hasImage);
        // With an image, the org name aligns to the image's bottom; without one, it sits below the
        // content with the 12dp margin, and the image and lin_status are hidden.
        if(hasImage){
            String imageUrl = imgUrl.get(0);
            ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), ivImg, Uri.parse(imageUrl), true, R.color.common_bg,R.color.common_bg);
            params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.iv_img);
        }else{
            params.addRule(RelativeLayout.BELOW,R.id.tv_content);
            params.topMargin=topMargin;
        }
        if (planInfo.planStatus==2&&planInfo.status==1){
            holder.setTextColorRes(R.id.tv_title,R.color.gray_text);
            holder.setTextColorRes(R.id.tv_content,R.color.gray_text);
        }else {
            holder.setTextColorRes(R.id.tv_title,R.color.black);
            holder.setTextColorRes(R.id.tv_content,R.color.black);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_plan;
    }
}
