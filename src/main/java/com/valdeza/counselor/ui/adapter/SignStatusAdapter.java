/*
 * Binds sign records like the plain sign list and adds a btn_left1 button for records the
 * logged-in user registered. SignHelper supplies the status label, its colour, button visibility
 * and button labels from status, isEnd and the ids. The time view and all three buttons report
 * holder.index to the inherited item click listener. The menu row follows showMenu and the two
 * standard buttons, but an own record in status 2 or 3 that has not ended forces the menu and
 * btn_left1 visible.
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

public class SignStatusAdapter extends BaseItemAdapter {
    List<SignInfo> signs;

    private boolean showMenu = true;

    public SignStatusAdapter(boolean showMenu) {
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
        // Called before showName and firstName are read.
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
        String status = SignHelper.getServiceStatusText(sign.status, sign.isEnd);
        // If the helper's label is exactly "5", it is replaced with a fixed label. "6" and every
        // other label are shown as returned.
        if (status.equals("5")) {
            status="合同中止(已死亡)";
            holder.setText2(R.id.tv_sign_status, status);
        } else if (status.equals("6")) {

            holder.setText2(R.id.tv_sign_status, status);
        } else {

            holder.setText2(R.id.tv_sign_status, status);
        }


        // Hidden when contPackName is null or empty; commas become slashes, as in "A,B" to "A/B".
        holder.setVisible(R.id.tv_sign_pt, !TextUtils.isEmpty(sign.contPackName));
        String packName = sign.contPackName;

        holder.setText2(R.id.tv_sign_pt, packName == null ? "" : packName.replaceAll(",", "/"));
        holder.setTextColorRes(R.id.tv_sign_status, SignHelper.getStatusColorRes(sign.status, sign.isEnd));
        // Compared with the localized male and female strings; any other value clears the icon,
        // and a null clientSex throws.
        if (sign.clientSex.equals(ISATApplication.getInstance().getString(R.string.male))) {
            holder.setImageRes(R.id.iv_sex, R.drawable.ic_male);

        } else if (sign.clientSex.equals(ISATApplication.getInstance().getString(R.string.female))) {
            holder.setImageRes(R.id.iv_sex, R.drawable.ic_female);

        } else {
            holder.setImageBitmap2(R.id.iv_sex, null);
        }

        boolean canLeftOperate = SignHelper.canOperateOrder(sign.status, sign.isEnd, sign.leaderId);
        boolean canRightOperate = SignHelper.canOperateWithOrg(sign.status, sign.isEnd, sign.userId, sign.leaderId);

        holder.setOnClickListener(R.id.tv_orgName, new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.index));
        holder.setOnClickListener(R.id.btn_right, new PositionClickListener(onItemClickListener, holder.index));
        // btn_left1 reports holder.index to the same listener as the other buttons.
        holder.setOnClickListener(R.id.btn_left1, new PositionClickListener(onItemClickListener, holder.index));
        holder.setText2(R.id.tv_price, ISATApplication.getInstance().getString(R.string.price_symbol, String.valueOf(sign.money)));
        holder.setVisible(R.id.btn_left, canLeftOperate);
        holder.setVisible(R.id.btn_right, canRightOperate);

        holder.setTextRes(R.id.btn_left, SignHelper.getCancelTextRes(sign.status, sign.isEnd));
        holder.setTextRes(R.id.btn_right, SignHelper.getActionTextRes(sign.status, sign.isEnd));
        // This visibility can be overridden below for the user's own records.
        holder.setVisible(R.id.ll_menu, showMenu && (canLeftOperate || canRightOperate));
        boolean isRevoking = false;
        // btn_left1 is decided only for records whose regisUserId equals the logged-in user id.
        if(sign.regisUserId==ISATApplication.getLoginUserId()){
            // Uses the non-short-circuit | operator, which gives the same result as || here
            // because both sides only compare.
            if ((sign.status==2)|(sign.status ==3)) {
                isRevoking = true;
            }
            // With status 3 and isEnd 0, btn_left1 and ll_menu are shown even when showMenu is
            // false or neither standard button applies.
            if(isRevoking&&sign.isEnd==0){
                holder.setVisible(R.id.btn_left1, true);
                holder.setVisible(R.id.ll_menu, true);
            } else {
                holder.setVisible(R.id.btn_left1, false);
            }

        }else {
            // Records registered by another user never show btn_left1.
            holder.setVisible(R.id.btn_left1, false);

        }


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
