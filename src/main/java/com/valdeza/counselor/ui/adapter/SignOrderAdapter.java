/*
 * Binds SignInfo entries into order rows showing name, surname, avatar, sex and age, and shows
 * action buttons depending on status. The cancel, confirm and message buttons all go to the same
 * item listener with the row position, so the listener must tell them apart by the clicked view.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;

import java.util.List;

public class SignOrderAdapter extends BaseItemAdapter {

    List<SignInfo> signList;

    public void setSignList(List<SignInfo> signList) {
        this.signList = signList;
        notifyDataSetChanged();
    }

    public SignInfo getItem(int position) {
        return signList.get(position);
    }

    @Override
    public int getItemCount() {
        return signList == null ? 0 : signList.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_sign_order;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        final SignInfo signInfo = getItem(position);
        // Runs on every bind to fill showName and firstName before they are read below.
        signInfo.initCardNumberAndName();
        holder.setText2(R.id.tv_client_name, signInfo.showName);
        holder.setText2(R.id.tv_surname, signInfo.firstName);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_user_ava);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), imageView,
                Uri.parse(signInfo.getUserAva()), true, R.color.transparent, R.color.transparent);
        holder.setText2(R.id.tv_client_sex, signInfo.clientSex);
        holder.setText2(R.id.tv_client_age, signInfo.clientAge + "岁");
        // The cancel and confirm menu appears only for status 2 with isEnd equal to 0.
        holder.setVisible(R.id.ll_menu, signInfo.status == 2 && signInfo.isEnd == 0);
        holder.setOnClickListener(R.id.tv_cancel, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.tv_confirm, new PositionClickListener(onItemClickListener, position));

        // The message button appears only for status 3 when userId is non-zero.
        holder.setVisible(R.id.tv_msg, signInfo.status == 3 && signInfo.userId != 0);
        holder.setOnClickListener(R.id.tv_msg, new PositionClickListener(onItemClickListener, position));
    }
}
