/*
 * Chat bubble for a shared service package. bind stores the service and the referring user id as
 * text, and onFinishInflate looks up the child views; each calls refreshView, which fills nothing
 * until both have happened. refreshView sets the names, the image with a per-type default icon,
 * the description, the current and struck-through original prices, and the type badge, then builds
 * one coloured tag chip per comma-separated tag. A click opens ServiceDetailFragment2 with the
 * service and the user id as a long. A long press opens ChatActivity's list context menu.
 */
package com.valdeza.counselor.ui.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.service.ServiceDetailFragment2;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ServiceHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PacketMessageView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    public PacketMessageView(Context context) {
        super(context);
    }

    SpecialService service;
    String userIdText;

    TextView acceptNameView;
    TextView titleView;
    ImageView imageView;
    TextView typeNameView;
    TextView nameView;
    TextView descView;
    TextView priceView;
    TextView oriPriceView;
    TagFlowLayout tagLayout;

    public void bind(SpecialService service, String userId){
        this.service = service;
        userIdText = userId;
        // The chip padding is 2dp converted to pixels. refreshView returns early until bind has
        // set the service, so the padding is set before any tag view is built.
        padding = DensityUtil.dp2px(ISATApplication.getInstance(), 2);
        refreshView();
    }

    @Override
    public void onClick(View v) {
        // Null or non-numeric text throws while parsing; the exception is swallowed and l stays 0.
        // Zero means no navigation happens, and "123", for example, is passed on as 123 under
        // "referrUserId".
        long l = 0;
        try {
            l = Long.valueOf(userIdText);
        }catch (Exception e){}
        if(0 == l){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("service", service);
        bundle.putLong("referrUserId", l);
        Navigator.openCommonPageWithBundle(getContext(), ServiceDetailFragment2.class.getName(), bundle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        acceptNameView = (TextView) findViewById(R.id.tv_accept_name);
        titleView = (TextView) findViewById(R.id.tv_titles);
        imageView = (ImageView) findViewById(R.id.iv_img);
        nameView = (TextView) findViewById(R.id.tv_name);
        typeNameView = (TextView) findViewById(R.id.tv_type_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        descView = (TextView) findViewById(R.id.tv_desc);
        oriPriceView = (TextView) findViewById(R.id.tv_price_ori);
        tagLayout = (TagFlowLayout) findViewById(R.id.tag_layout);

        setOnClickListener(this);
        setOnLongClickListener(this);
        // Refreshing here covers bind having been called before inflation.
        refreshView();
    }

    @Override
    public boolean onLongClick(View v) {
        Context c = getContext();
        if (c instanceof ChatActivity) {
            Activity activity = (ChatActivity) c;
            ListView listView = (ListView) activity.findViewById(R.id.list);
            activity.registerForContextMenu(listView);
            activity.openContextMenu(listView);
            activity.unregisterForContextMenu(listView);
            return true;
        }
        return false;
    }

    int padding;
    public PacketMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PacketMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshView() {
        if(service == null){
            return;
        }

        // A null acceptNameView means the views are not inflated yet.
        if (acceptNameView == null) {
            return;
        }
        UserInfo acceptObj = service.basUserObj;
        // Without basUserObj the title shows an empty string. acceptNameView, not titleView, gets
        // service.acceptName.
        String acceptName = "";
        if(acceptObj != null){
            acceptName = acceptObj.titlesName;
        }
        titleView.setText(acceptName);

        // The per-type icon is used both while the image loads and when loading fails.
        int defRes = ServiceHelper.getPackIcon(service.servType);
        ImageLoaderProvider.getInstance().display(getContext(), imageView, Uri.parse(service.getServImgUrl()), true, defRes, defRes);
        nameView.setText(service.servName);
        descView.setText(service.desp);
        // Both prices are formatted through the price_symbol string resource.
        priceView.setText(getContext().getString(R.string.price_symbol, service.price));
        oriPriceView.setText(getContext().getString(R.string.price_symbol, service.priceOri));
        acceptNameView.setText(service.acceptName);
        typeNameView.setText(service.getTypeName());
        typeNameView.setBackgroundResource(service.getTypeBg());
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
        // original price shows crossed out.
        oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        String tags = service.tags;
        if(!TextUtils.isEmpty(tags)){
            // Full-width commas are turned into ASCII commas so either separator splits. For
            // example, "A，B,C" gives ["A","B","C"], and "A,,B" gives an empty middle tag.
            String[] tagArr = tags.replaceAll("，",",").split(",");
            tagLayout.setAdapter(new TagAdapter<String>(tagArr) {

                @Override
                public View getView(FlowLayout parent, final int position, String tag) {
                    TextView tv = new TextView(getContext());
                    // Padding is horizontal only; the chip's height follows its text.
                    tv.setPadding(padding,0,padding,0);
                    // mutate so each tag keeps its own stroke color
                    GradientDrawable drawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.bg_general_frame_white).mutate();
                    // The colour is chosen by the tag's position and used for both the stroke and
                    // the text.
                    int color = Color.parseColor(ServiceHelper.getColorForIndex(position));
                    drawable.setStroke(getContext().getResources().getDimensionPixelOffset(R.dimen.divider), color);
                    tv.setBackgroundDrawable(drawable);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = DensityUtil.dp2px(getContext(), 3);
                    tv.setLayoutParams(params);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tv.setTextColor(color);
                    tv.setText(tag);
                    return tv;
                }
            });
        } else {
            // With no tags, chips left over from an earlier binding are removed.
            tagLayout.removeAllViews();
        }

    }
}
