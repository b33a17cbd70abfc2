/*
 * Binds family-member requests into rows, showing whichever party is not the logged-in user.
 * onBindView compares the applicant's id with the login user id to tell sent requests from
 * received ones. For sent requests, name, photo, gender, title and phone come from the auditor
 * instead of the applicant. The audit status (-1, 0 or 1 as tested here) picks the status text,
 * its color, and whether the agree and refuse buttons appear. Both buttons report the row position
 * through onItemClickListener.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.family.ApplyInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.AvatarResources;

import java.util.List;

/**
 * 家庭成员的adapter
 */
public class ApplyInfoAdapter extends BaseItemAdapter {

  /**
   * Null until setApplyInfos is called; getItemCount reports 0 then, so no row is bound.
   */
  List<ApplyInfo> applyInfos;

  public void setApplyInfos(List<ApplyInfo> applyInfos) {
    this.applyInfos = applyInfos;
    notifyDataSetChanged();
  }

  public ApplyInfo getItem(int position) {
    return applyInfos.get(position);
  }

  @Override
  public int getItemCount() {
    return applyInfos == null ? 0 : applyInfos.size();
  }

  @Override
  public int getLayoutId() {
    return R.layout.list_item_apply;
  }

  @Override
  public void onBindView(ItemViewHolder holder, final int position) {
    ApplyInfo applyInfo = getItem(position);

    // True when the logged-in user sent this request, so the row shows the auditor, the other
    // party, instead of the applicant.
    boolean isFrom = false;
    UserInfo applyUser = applyInfo.applyUser;
    UserInfo auditUser = applyInfo.auditUser;

    if (applyUser.userId == ISATApplication.getLoginUserId()) {
      isFrom = true;
    }

    String docName, photoUrl, phoneNumber, titles;
    boolean isDoctor;
    int gender;
    docName = applyUser.getDocName();
    photoUrl = applyUser.getPhotoUrl();
    phoneNumber = applyInfo.applyPhone;
    titles = applyUser.titlesName;
    gender = applyUser.gender;
    // A non-empty orgNames marks the user as a doctor; for doctors the mobile line shows
    // getShowTitle(false) instead of a phone number.
    isDoctor = !TextUtils.isEmpty(applyUser.orgNames);
    if(isDoctor) {
      phoneNumber = applyUser.getShowTitle(false);
    }

    if (isFrom) {
      photoUrl = auditUser.getPhotoUrl();
      docName = auditUser.getDocName();
      phoneNumber = applyInfo.auditPhone;
      titles = auditUser.titlesName;
      gender = auditUser.gender;
      isDoctor = !TextUtils.isEmpty(auditUser.orgNames);
      if (isDoctor) {
        phoneNumber = auditUser.getShowTitle(false);
      }
    }

    // Doctors and other users get different fallback codes; AvatarResources picks the avatar by
    // gender and uses this code as its default.
    int defaultAvatar = isDoctor ? 1003105 : 1003104;
    int userAvatar = AvatarResources.getUserAvatar(gender, defaultAvatar);
    holder.setVisible(R.id.tv_titles,isDoctor);
    holder.setText2(R.id.tv_titles,titles);
    holder.setVisible(R.id.tv_relation, applyInfo.applyType == 1);
    ImageView ivFamilyMember = (ImageView) holder.findView(R.id.iv_ava);
    ImageLoaderProvider.getInstance()
        .display(holder.getItemView().getContext(), ivFamilyMember,
            Uri.parse(photoUrl), true,
            userAvatar,
            userAvatar);
    holder.setText2(R.id.tv_name, docName);
    holder.setText2(R.id.tv_mobile, phoneNumber);
    holder.setText2(R.id.tv_relation, applyInfo.familyRelationName);
    holder.setVisible(R.id.tv_desp, (!TextUtils.isEmpty(applyInfo.applyDesp) || !TextUtils.isEmpty(applyInfo.auditDesp)));
    long auditStatus = applyInfo.auditStatus;
    holder.setText2(R.id.tv_desp, buildDescription(applyInfo.applyDesp, applyInfo.auditDesp, auditStatus));
    String userStatus = buildStatusText(isFrom, auditStatus);
    holder.setText2(R.id.tv_status, userStatus);
    // Sent requests always show a status; received ones show it only once decided, because a
    // pending received request shows the agree and refuse buttons instead.
    holder.setVisible(R.id.tv_status, isFrom || (!isFrom && auditStatus != 0));
    holder.setVisible(R.id.tv_agree, !isFrom && (auditStatus == 0));
    holder.setVisible(R.id.tv_refuse, !isFrom && auditStatus == 0);
    // Agree and refuse forward to the same listener with a null holder; the receiver tells them
    // apart by the clicked view's id.
    holder.setOnClickListener(R.id.tv_agree, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onItemClickListener.onItemClick(null, v, position);
      }
    });
    holder.setOnClickListener(R.id.tv_refuse, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onItemClickListener.onItemClick(null, v, position);
      }
    });
    // Only a sent, undecided request yields the auditing string, so only it gets the primary
    // color. For example, isFrom true with auditStatus 0 is highlighted, while a received pending
    // row has empty status text and stays gray.
    if (userStatus.equals(
        ISATApplication.getInstance().getString(R.string.user_aduitting))) {
      holder.setTextColorRes(R.id.tv_status, R.color.colorPrimary);
    } else {
      holder.setTextColorRes(R.id.tv_status, R.color.gray);
    }
  }

  /**
   * Status -1 shows the audit reason under a refusal prefix; any other status shows the
   * applicant's message under a verification prefix.
   */
  private String buildDescription(String applyDesp,
                                  String auditDesp, long auditStatus) {

    return auditStatus == -1 ? "拒绝原因:" + auditDesp
        : "验证消息:" + applyDesp;
  }

  /**
   * For sent requests -1, 1 and any other value map to refuse, agree and auditing. For received
   * requests the same values map to refused, agreed and an empty string.
   */
  private String buildStatusText(boolean isFrom, long auditStatus) {
    if (isFrom) {
      return ((auditStatus == -1) ? ISATApplication.getInstance()
          .getString(R.string.user_refuse) :
          ((auditStatus == 1) ? ISATApplication.getInstance()
              .getString(R.string.user_agree) : ISATApplication.getInstance()
              .getString(R.string.user_aduitting)));
    } else {
      return ((auditStatus == -1) ? ISATApplication.getInstance()
          .getString(R.string.refused) :
          ((auditStatus == 1) ?
              ISATApplication.getInstance().getString(R.string.agreed) : ""));
    }
  }
}
