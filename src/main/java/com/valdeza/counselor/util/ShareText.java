/*
 * Builds the title, message, icon and links used when sharing. Each link carries the logged-in
 * user id as a query parameter.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;

public class ShareText {

	public static String getShareTitle(boolean isPrize){
		// The prize flag only switches which title string resource is read.
		if (isPrize){
			return ISATApplication.getInstance().getString(R.string.recommend_share_prize_title);
		}
		return ISATApplication.getInstance().getString(R.string.recommend_share_title);
	}
	
	public static String getRegisterDoctorUrl() {

		String url = "http://smanager.healthapp.example/m/regist_doctor.aspx?from=other&userid="
				+ String.valueOf(ISATApplication.getLoginUserId());
		return url;
	}

	public static String getShareMessage() {
		String name_title = "送您一份健康大礼包，数量有限，立即免费领取，更有机会抽取iPhoneX！";

		DoctorDetail doctorDetail = ISATApplication.getDoctorDetail();
		if (null != doctorDetail) {
			// When a doctor detail is present, its name and title are joined with no separator,
			// quoted, and put in front. Without one, the fixed message is returned alone.
			name_title = "\"" + doctorDetail.userName + doctorDetail.titlesName + "\"" + name_title;
		}

		return name_title;
	}

	public static String getSubordinateUrl(Long orgId) {

		// orgId is a boxed Long, so a null value is concatenated as the text "null" rather than
		// throwing.
		String url = "http://gzh.partnerportal.example/addSubordinate?orgId=" + orgId
				+ "&salesId=" + String.valueOf(ISATApplication.getLoginUserId());
		return url;
	}

    public static String getHealthServiceUrl(Long orgId, int serServiceCompanyId, int sendDetailId) {

        String url = "http://yun.healthapp.example/healthServiceDetail?packDetailsId=" + sendDetailId + "&orgId=" + orgId
                + "&fromUserId=" + String.valueOf(ISATApplication.getLoginUserId())
                + "&serviceCompanyId=" + serServiceCompanyId;
        return url;
    }

	public static int getShareIcon() {
		return R.drawable.im_share;
	}
}
