/*
 * Decides from a sign order's status and cancelStatus whether the logged-in user may see or act on
 * it, and which text and color describe it. Several rules also compare the order's orgId with the
 * logged-in user id. Also patches a SignInfo after an operation request and hashes a string with a
 * fixed salt.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.param.SignOpRequest;
import com.valdeza.lib.crypto.HashUtil;

public class SignHelper {

	public static String hashWithSalt(String source) {
		String passwordHashSalt = "<PASSWORD_HASH_SALT>";
		// The salt goes after the source, so changing the salt or its position gives a different
		// hash for the same input.
		String hashSource = source + passwordHashSalt;
		return HashUtil.hash(hashSource);
	}

	public static boolean isVisibleToUser(long status, long cancelStatus, long orgId) {

		// Cancel status 1 always hides the order. Status 2 is shown only when orgId equals the
		// logged-in user id, e.g. orgId 7 with user 7. Every other case is visible.
		if (cancelStatus == 1L) {
			return false;
		}
		return !(status == 2L && orgId != ISATApplication.getLoginUserId());
	}

	public static boolean canOperateOrder(long status, long cancelStatus, long orgId) {

		// Status 1 is open to anyone, while statuses 2 and 3 need orgId to equal the logged-in
		// user. All of them need cancelStatus 0.
		if (status == 1L && cancelStatus == 0L) {
			return true;

		} else if (status == 2L && cancelStatus == 0L && orgId == ISATApplication.getLoginUserId()) {
			return true;
		}
		return (status == 3L && cancelStatus == 0L && orgId == ISATApplication.getLoginUserId());
	}

	public static boolean canOperateWithOrg(long status, long cancelStatus, long orderId, long orgId) {

		if (status == 1L && cancelStatus == 0L) {
			return true;

		} else if (status == 2L && cancelStatus == 0L && orgId == ISATApplication.getLoginUserId()) {
			return true;
		}
		// Unlike canOperateOrder, status 3 here needs a nonzero orderId instead of an orgId match.
		return status == 3L && orderId != 0l && cancelStatus == 0L;
	}

	public static int getCancelTextRes(long status, long cancelStatus) {
		if (status == 3L && cancelStatus == 0L) {
			return R.string.surrender;

		} else {
			return R.string.cancel;
		}
	}

	public static int getActionTextRes(long status, long cancelStatus) {
		if (status == 1L && cancelStatus == 0L) {
			return R.string.to_pay;

		} else if (status == 2L && cancelStatus == 0L) {
			return R.string.affirm;

		} else if (status == 3L) {
			return R.string.contact_patient;

		} else {
			return R.string.app_name;
		}
	}

	public static int getStatusColorRes(long status, long cancelStatus) {
		if (cancelStatus == 0L && (status == 1L || status == 2L)) {
			return R.color.red;

		} else if (status == 3L && cancelStatus == 0L) {
			return R.color.colorPrimary;

		} else if (status == 5L && cancelStatus == 0L) {
			return R.color.gray;
		} else {
			return R.color.shallow_black;
		}
	}

	public static String getConsultTypeText(long consultType) {
		if (consultType == 1) {
			return ISATApplication.getInstance().getString(R.string.doctor_on_home);

		} else if (consultType == 2) {
			return ISATApplication.getInstance().getString(R.string.doctor_on_phone);

		} else {
			return ISATApplication.getInstance().getString(R.string.patient_on_hospital);
		}
	}

	/**
	 * 获取科室身份
	 */
	public static String getDoctorRoleName(long role) {
		if (role == 1) {
			return ISATApplication.getInstance().getString(R.string.all_depart_doc);

		} else if (role == 2) {
			return ISATApplication.getInstance().getString(R.string.doctor);

		} else if (role == 3) {
			return ISATApplication.getInstance().getString(R.string.nurse);
		}
		return "";
	}

	public static String getServiceStatusText(long status, long cancelStatus) {
		// Status 4 reads as complete even if cancelled. Uncancelled 3 and 6 both read as serving,
		// and uncancelled unknown statuses give "".
		if (status == 4l) {
			return ISATApplication.getInstance().getString(R.string.complete);

		} else if (cancelStatus == 0) {

			if (status == 1) {
				return ISATApplication.getInstance().getString(R.string.wait_pay);
			} else if (status == 2) {
				return ISATApplication.getInstance().getString(R.string.unconfirm);

			} else if (status == 3) {
				return ISATApplication.getInstance().getString(R.string.serving);

			} else if (status == 5) {
				return ISATApplication.getInstance().getString(R.string.tv_deal);

			} else if (status == 6) {
				return ISATApplication.getInstance().getString(R.string.serving);
			}
			return "";
		}
		return ISATApplication.getInstance().getString(R.string.canceled);
	}

	public static void updateSignStatus(SignInfo signInfo, SignOpRequest request) {
		signInfo.cancelDesp = request.desp;

		// cancelDesp is copied before any branch, so even an unmatched opType or status changes
		// it. For opType 1, status 1 moves the order to 3 and -1 ends it with cancelStatus 2.
		// opType 2 ends it and copies the request status into cancelStatus.
		if (request.opType == 1L) {

			if (request.status == 1L) {

				signInfo.status = 3;

			} else if (request.status == -1L) {

				signInfo.isEnd = 1;
				signInfo.cancelStatus = 2;
			}

		} else if (request.opType == 2L) {

			signInfo.isEnd = 1;
			signInfo.cancelStatus = request.status;
		}
	}
}
