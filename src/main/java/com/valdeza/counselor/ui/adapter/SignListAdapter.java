/*
 * Binds sign records to rows with the client's name and surname, avatar, registering doctor, time,
 * package names, price, a sex icon and up to two action buttons. SignHelper derives the status
 * label, its colour, whether each button applies and the button labels from status, isEnd and the
 * user and leader ids. The time view and both buttons report holder.index through
 * PositionClickListener to the inherited item click listener. The menu row appears only when
 * showMenu is set and at least one button applies.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.ui.widget.PositionClickListener;
import com.valdeza.counselor.util.SignHelper;

import java.util.List;

public class SignListAdapter extends BaseItemAdapter {
    List<SignInfo> signs;

    /**
     * The constructor always overwrites this default.
     */
    private boolean showMenu = true;

    public SignListAdapter(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public SignInfo getItem(int position) {
        return signs.get(position);
    }

    @Override
    public int getItemCount() {
        return signs == null ? 0 : signs.size();
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        SignInfo sign = getItem(position);
        // Called on every bind before showName and firstName are read.
        sign.initCardNumberAndName();
        holder.setText2(R.id.tv_client_name, sign.showName);

        holder.setText2(R.id.tv_surname, sign.firstName);
        ImageView img = (ImageView) holder.findView(R.id.iv_user_ava);
        holder.setText2(R.id.tv_regist_doc, "登记医生：" + sign.getRegistUser());
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), img,
                Uri.parse(sign.getUserAva()), true, R.color.transparent,
                R.color.transparent);
        holder.setVisible(R.id.iv_arrow, false);
        holder.setText2(R.id.tv_orgName, sign.getShortTime());
        holder.setText2(R.id.tv_sign_status, SignHelper.getServiceStatusText(sign.status, sign.isEnd));
        // The framed name background is set for status 5 and cleared otherwise, so a recycled row
        // does not keep the frame.
        if (sign.status == 5) {
            holder.findView(R.id.tv_client_name).setBackgroundResource(R.drawable.bg_name_frame);
        } else {
            holder.findView(R.id.tv_client_name).setBackgroundResource(0);
        }

        // Hidden when contPackName is null or empty. Commas become slashes, so "A,B" shows "A/B".
        holder.setVisible(R.id.tv_sign_pt, !TextUtils.isEmpty(sign.contPackName));
        String packName = sign.contPackName;

        holder.setText2(R.id.tv_sign_pt, packName == null ? "" : packName.replaceAll(",", "/"));
        holder.setTextColorRes(R.id.tv_sign_status, SignHelper.getStatusColorRes(sign.status, sign.isEnd));
        // clientSex is compared with the localized male and female strings; any other value clears
        // the icon so a recycled row keeps no old icon. A null clientSex throws.
        if (sign.clientSex.equals(ISATApplication.getInstance().getString(R.string.male))) {
            holder.setImageRes(R.id.iv_sex, R.drawable.ic_male);

        } else if (sign.clientSex.equals(ISATApplication.getInstance().getString(R.string.female))) {
            holder.setImageRes(R.id.iv_sex, R.drawable.ic_female);

        } else {
            holder.setImageBitmap2(R.id.iv_sex, null);
        }

        boolean canLeftOperate = SignHelper.canOperateOrder(sign.status, sign.isEnd, sign.leaderId);
        boolean canRightOperate = SignHelper.canOperateWithOrg(sign.status, sign.isEnd, sign.userId, sign.leaderId);

        // These clicks carry holder.index, not the position parameter.
        holder.setOnClickListener(R.id.tv_orgName, new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.btn_right, new PositionClickListener(onItemClickListener, holder.index));
        holder.setText2(R.id.tv_price, ISATApplication.getInstance().getString(R.string.price_symbol, String.valueOf(sign.money)));
        holder.setVisible(R.id.btn_left, canLeftOperate);
        holder.setVisible(R.id.btn_right, canRightOperate);

        holder.setTextRes(R.id.btn_left, SignHelper.getCancelTextRes(sign.status, sign.isEnd));
        holder.setTextRes(R.id.btn_right, SignHelper.getActionTextRes(sign.status, sign.isEnd));
        // With showMenu true, a hidden left button and a visible right one, the menu row is shown;
        // with showMenu false it is always hidden.
        holder.setVisible(R.id.ll_menu, showMenu && (canLeftOperate || canRightOperate));

    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_sign;
    }


    public void setSignList(List<SignInfo> signs) {
        this.signs = signs;
        this.notifyDataSetChanged();
    }

}
