/*
 * Shows service orders as rows with the client's avatar and name, the service name, and the accept
 * time formatted as a start date. setOrders stores the list and a search keyword together. Both
 * the name and the service name pass through TextHighlighter with the primary colour, which marks
 * matches of that keyword.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.TextHighlighter;

import java.text.SimpleDateFormat;
import java.util.List;

public class ServiceOrderAdapter2 extends BaseItemAdapter {

    List<ServiceOrder> orders;
    /**
     * Resolved once, when the adapter is created, from the application context.
     */
    int primaryColor = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);
    /**
     * Public, so it can also be changed directly; it is read at each bind and takes effect on the
     * next redraw.
     */
    public String keyword;

    public ServiceOrderAdapter2() {
    }

    public void setOrders(List<ServiceOrder> orders, String keyword) {
        this.orders = orders;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public ServiceOrder getItem(int position) {
        return orders.get(position);
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        ServiceOrder order = getItem(position);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_ava);
        UserInfo userInfo = order.clientUserObj;

        // Without client info the avatar and name are not written and keep recycled content; the
        // service name and date are still set.
        if (userInfo != null) {
            // The gender and the constant 1003104L are both passed to AvatarResources to pick the
            // default avatar.
            int avatarId = AvatarResources.getUserAvatar(userInfo.gender, 1003104L);
            ImageLoaderProvider.getInstance()
                    .display(holder.getItemView().getContext(), imageView, Uri.parse(userInfo.getPhotoUrl()),
                            true, avatarId, avatarId);
            holder.setText2(R.id.tv_name, TextHighlighter.highlightText(primaryColor, userInfo.getDocName(), keyword));
        }
        holder.setText2(R.id.tv_percent, TextHighlighter.highlightText(primaryColor, order.servName, keyword));
        String date = formatDate(order.acceptTime);
        holder.setText2(R.id.tv_date, date);
    }

    /**
     * Parses the stored string with DateUtils and reformats it with a new SimpleDateFormat on each
     * call, using the default locale, into year, month and day fields with fixed markers.
     */
    private String formatDate(String dateTimeStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日开始");
        return simpleDateFormat.format(DateUtils.parseDate(dateTimeStr));
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_common_user;
    }
}
