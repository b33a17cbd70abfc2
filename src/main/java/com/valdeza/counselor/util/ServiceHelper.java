/*
 * Turns family, user and service-order data into display text, icons and colors, patches a
 * ServiceOrder after an operation request, and opens the pay page. For age and gender, what
 * IdCardValidator extracts from a valid ID card wins over the stored birth and gender fields.
 */
package com.valdeza.counselor.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.PayRequest;
import com.valdeza.counselor.model.param.ServiceOrderOpRequest;
import com.valdeza.counselor.ui.order.BlankOrderFragment;

public class ServiceHelper {
    public static String getFamilyDescription(FamilyInfo familyInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append(familyInfo.name);

        String birthday = familyInfo.birth;
        String idCard = familyInfo.idCard;
        IdCardValidator validator = new IdCardValidator();
        String idCardGender = "";
        // Only an exact "YES" from validate counts. The birthday and sex are then read from the
        // same validator instance instead of from the stored fields.
        if (validator.validate(idCard).equals("YES")) {
            int age = HealthUtils.ageFromBirthday(validator.getBirthday());
            builder.append(" " + age + "岁");

            idCardGender = validator.sex;

        } else {
            // With no valid ID card and an empty birth string, the age part is left out entirely.
            if (!TextUtils.isEmpty(birthday)) {
                int age = HealthUtils.ageFromBirthday(birthday);
                builder.append(" " + age + "岁");
            }
        }
        // Sex text from a valid card wins over familyInfo.gender. Otherwise a gender code other
        // than 0 or 1 yields "", so the result ends with a bare space.
        if (TextUtils.isEmpty(idCardGender)) {
            builder.append(" " + getGenderText(familyInfo.gender));
        } else {
            builder.append(" " + idCardGender);
        }
        return builder.toString();
    }

    public static int getGenderIcon(UserInfo userInfo) {
        // Returns 0, which is never a valid resource id, for a null user or a gender code other
        // than 1 or 0. Callers must check for it before setting an icon.
        if (userInfo == null) {
            return 0;
        }
        if (userInfo.gender == 1) {
            return R.drawable.ic_male;

        } else if (userInfo.gender == 0) {
            return R.drawable.ic_female;
        }
        return 0;
    }

    private static String getGenderText(int gender) {
        if (gender == 1) {
            return ISATApplication.getInstance().getString(R.string.man);
        } else if (gender == 0) {
            return ISATApplication.getInstance().getString(R.string.women);
        }
        return "";
    }

    public static String getAgeText(UserInfo userInfo){
        if (userInfo == null) {
            return "";
        }
        String birthday = userInfo.birth;
        String idCard = userInfo.idCard;

        IdCardValidator validator = new IdCardValidator();
        String ageText = "";
        // Uses the same source priority as getFamilyDescription. The result is "" when the user is
        // null or neither source gives a birthday.
        if (validator.validate(idCard).equals("YES")) {
            int age = HealthUtils.ageFromBirthday(validator.getBirthday());
            ageText = age + "岁";

        } else {
            if (!TextUtils.isEmpty(birthday)) {
                int age = HealthUtils.ageFromBirthday(birthday);
                ageText = age + "岁";

            }
        }
        return ageText;
    }

    public static String getColorForIndex(int idx){
        // Cycles three colors by index: 4 gives mod 1 and the second color. A negative index gives
        // a negative remainder and falls through to the last color.
        int mod = idx % 3;
        if(mod == 0){
            return "#FF001F";
        }
        if(mod == 1){
            return "#0093FF";
        }
        return "#00B48C";
    }

    public static String getOrderStatusText(long status, long cancelStatus) {
        // Statuses 4 and 5 read as complete even when cancelled. Otherwise any nonzero
        // cancelStatus reads as cancelled, e.g. status 3 with cancelStatus 2. An uncancelled
        // status outside 1-3 yields "".
        if (status == 4L || status == 5L) {
            return ISATApplication.getInstance().getString(R.string.complete);
        } else if (cancelStatus == 0) {
            if (status == 1L) {
                return ISATApplication.getInstance().getString(R.string.unpay);
            } else if (status == 2L) {
                return ISATApplication.getInstance().getString(R.string.unconfirm);
            } else if (status == 3L) {
                return ISATApplication.getInstance().getString(R.string.serving);
            }
        } else {
            return ISATApplication.getInstance().getString(R.string.canceled);
        }
        return "";
    }

    public static void updateOrderStatus(ServiceOrder order, ServiceOrderOpRequest request) {
        // Mirrors an operation's outcome onto the order in memory. Request status 1 moves the
        // order to 3, which getOrderStatusText shows as serving. Status 2 moves it to 4 and ends
        // it. Anything else ends it with cancelStatus 2, which shows as cancelled.
        if (request.status == 1L) {

            order.status = 3;

        } else if (request.status == 2L) {

            order.status = 4;
            order.isEnd = 1;

        } else {

            order.isEnd = 1;
            order.cancelStatus = 2L;
        }
    }

    public static void openPayPage(long servId, long orgId, String money, long busiId, String docName, String orderName, String payDeadline, long servType, Context context) {
        PayRequest request = new PayRequest();
        request.servId = servId;
        request.servType = servType;
        // The payer is always the logged-in user, and busiType and the description are fixed
        // whatever the service.
        request.userId = ISATApplication.getLoginUserId();
        request.orgId = orgId;
        request.money = money;
        request.busiId = busiId;
        request.busiType = 1000112;
        request.desp = ISATApplication.getInstance().getString(R.string.special_service_packet);

        Bundle args = new Bundle();
        // These bundle keys are what the page opened through Navigator receives; renaming one here
        // moves its value to a different key.
        args.putParcelable("request",request);
        args.putInt("type",8106105);
        args.putString("docName",docName);
        args.putString("orderName",orderName);
        args.putString("payDeadline",payDeadline);

        Navigator.openCommonPageWithBundle(context,  BlankOrderFragment.class.getName(), args);
    }

    public static int getPackIcon(long packType) {
        // Only two pack codes have their own icon; every other value gets the org icon.
        if (packType == 2009101L) {
            return R.drawable.ic_pack_personal;

        } else if (packType == 2009102L) {
            return R.drawable.ic_pack_team;

        } else {
            return R.drawable.ic_pack_org;
        }
    }

    public static boolean isEditableOrder(long orderStatus, long isSet, long servType) {
        // Editable once the status reaches 3, or whenever isSet is not 1. Example: status 2 with
        // isSet 1 gives false, while isSet 0 gives true.
        if (orderStatus >= 3L || isSet != 1) {
            return true;
        }
        return false;
    }

    public static int getServiceNameRes(long servType) {
        // Unknown service types fall back to the same string as the first code.
        if (servType == 2009101L) {
            return R.string.service_doc_name;
        } else if (servType == 2009102L) {
            return R.string.service_team;
        } else if (servType == 2009103L) {
            return R.string.service_org;
        } else if (servType == 2009104L) {
            return R.string.service_dept;
        } else {
            return R.string.service_doc_name;
        }
    }

}
