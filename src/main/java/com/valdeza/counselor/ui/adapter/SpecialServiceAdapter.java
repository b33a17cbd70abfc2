/*
 * Binds service package rows: a service image with a type-based icon, the name, the description,
 * the current and struck-through original prices, the accept name, a recommend line and colored
 * tag chips parsed from a comma-separated string. Constructor flags control whether the top block
 * shows and whether listed or unlisted status is rendered. setServices supplies the list and also
 * computes the padding used by each tag chip, so it should run before rows bind.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.ServiceHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SpecialServiceAdapter extends BaseItemAdapter {

    List<SpecialService> services;

    /**
     * Shows or hides the ll_top and line_top views on every row.
     */
    private boolean visible = true;

    /**
     * When true, rows whose status is not 1 are greyed, struck through, suffixed and masked.
     */
    private boolean showStatus = false;

    public SpecialService getItem(int position) {
        return services.get(position);
    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_special_packet;
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        holder.setVisible(R.id.ll_top, visible);
        holder.setVisible(R.id.line_top, visible);
        final Context context = holder.getItemView().getContext();
        final SpecialService info = getItem(position);
        holder.setText2(R.id.tv_titles, info.basUserObj != null ? info.basUserObj.titlesName : "");

        ImageView imageView = (ImageView) holder.findView(R.id.iv_img);
        // The icon depends on servType and is handed to the loader with the image URI.
        int icon = ServiceHelper.getPackIcon(info.servType);
        ImageLoaderProvider.getInstance().display(context, imageView, Uri.parse(info.getServImgUrl()), true, icon, icon);
        holder.setText2(R.id.tv_name, info.servName);
        holder.setText2(R.id.tv_desc, info.desp);
        holder.setText2(R.id.tv_price, context.getString(R.string.price_symbol, info.price));
        holder.setText2(R.id.tv_price_ori, context.getString(R.string.price_symbol, info.priceOri));
        holder.setText2(R.id.tv_accept_name, info.acceptName);
        // recommend_divide is a format string filled with dealUser.
        holder.setText2(R.id.tv_divide, ISATApplication.getInstance().getString(R.string.recommend_divide, info.dealUser));
        // tv_type_name is always hidden and tv_divide always shown, both given the type's
        // background.
        holder.setVisible(R.id.tv_type_name, false);
        holder.setVisible(R.id.tv_divide, true);
        holder.setBackgroundRes(R.id.tv_type_name, info.getTypeBg());
        holder.setBackgroundRes(R.id.tv_divide, info.getTypeBg());
        TextView tv_price_ori = (TextView) holder.findView(R.id.tv_price_ori);
        // setFlags replaces all paint flags, so anti-aliasing is set together with the
        // strike-through.
        tv_price_ori.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //添加删除线
        String tagDesc = info.tags;
        // With empty tags the layout's old tag views are removed, so a recycled row shows none.
        TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.findView(R.id.tag_layout);
        if (!TextUtils.isEmpty(tagDesc)) {
            // Full-width commas are normalized first, so "a，b,c" splits into the three tags a, b
            // and c.
            String[] tags = tagDesc.replaceAll("，", ",").split(",");
            TagAdapter<String> tagAdapter = new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = new TextView(context);
                    // tagPadding comes from setServices; it is 2dp in pixels, or 0 if setServices
                    // has not run.
                    tv.setPadding(tagPadding,0,tagPadding,0);

                    // mutate gives this chip its own drawable state, so setting the stroke does
                    // not change other views that use the same resource.
                    GradientDrawable myGrad = (GradientDrawable)context.getResources().getDrawable(R.drawable.bg_general_frame_white).mutate();
                    // Stroke and text share one color, picked by the tag's index.
                    int color = Color.parseColor(ServiceHelper.getColorForIndex(position));
                    myGrad.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.divider),color);
                    tv.setBackgroundDrawable(myGrad);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin= DensityUtil.dp2px(context,3);
                    tv.setLayoutParams(lp);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tv.setTextColor(color);
                    tv.setText(o);
                    return tv;
                }
            };
            tagFlowLayout.setAdapter(tagAdapter);
        } else {
            tagFlowLayout.removeAllViews();
        }
        if(showStatus){//服务包上下架状态
            // Status 1 counts as listed; any other value renders the row as taken down.
            holder.setTextColorRes(R.id.tv_name, info.status== 1 ? R.color.black: R.color.gray_text );
            TextView tv_name = (TextView)holder.findView(R.id.tv_name);
            // Flags of 0 clear the strike-through from a recycled row but also drop anti-aliasing,
            // which the next line restores.
            tv_name.getPaint().setFlags(info.status == 1 ? 0 :Paint.STRIKE_THRU_TEXT_FLAG);
            tv_name.getPaint().setAntiAlias(true);
            // Unlisted packages get the taken-down suffix appended to their name.
            tv_name.setText(info.status == 1 ? info.servName : info.servName +"(已下架)");
            holder.setVisible(R.id.view_mask,info.status == 1? false:  true);
        }
    }

    public void setServices(List<SpecialService> mServices) {
        services = mServices;
        // Converts 2dp to pixels with the application context; until this runs, tagPadding is 0.
        tagPadding = DensityUtil.dp2px(ISATApplication.getInstance(),2);
        notifyDataSetChanged();
    }
    private int tagPadding;
    /**
     * Defaults: the top block is visible and status is not shown.
     */
    public SpecialServiceAdapter() {
    }

    public SpecialServiceAdapter(boolean visible) {
        this(visible,false);
    }

    public SpecialServiceAdapter(boolean visible, boolean showStatus) {
        this.visible = visible;
        this.showStatus = showStatus;
    }
}
