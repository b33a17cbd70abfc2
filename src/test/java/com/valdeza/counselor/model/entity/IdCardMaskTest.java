/*
 * Checks that four record classes mask an identity number the same way in getShowCard: the user,
 * the chat UI package's UserInfo, a family member and a signing client. Each case goes to all
 * four, so their masking rules must agree.
 */
package com.valdeza.counselor.model.entity;

import static org.junit.Assert.assertEquals;

import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Identity numbers on screen: both lengths, and a check letter, are masked wherever a number is shown. */
@RunWith(RobolectricTestRunner.class)
public class IdCardMaskTest {

    @Test
    public void fifteenDigitNumbersAndATrailingCheckLetterAreMasked() {
        // Both lengths mask the four characters before the last two. The 15-digit case keeps 9
        // leading and 2 trailing characters. The 18-character case keeps 12 and "3X", so the check
        // letter stays visible.
        String[][] cases = {{"110101900101123", "110101900****23"}, {"11010119900101123X", "110101199001****3X"}};
        for (String[] c : cases) {
            UserInfo user = new UserInfo();
            user.idCardAuth = c[0];
            com.hyphenate.easeui.Item.UserInfo imUser = new com.hyphenate.easeui.Item.UserInfo();
            imUser.idCardAuth = c[0];
            FamilyInfo family = new FamilyInfo();
            // Only the family record also gets a verify status; the expected masks are checked
            // with it set to 1.
            family.idCardVerifyStatus = 1;
            family.idCard = c[0];
            SignInfo sign = new SignInfo();
            sign.clientIdCard = c[0];
            assertEquals(c[1], user.getShowCard());
            assertEquals(c[1], imUser.getShowCard());
            assertEquals(c[1], family.getShowCard());
            assertEquals(c[1], sign.getShowCard());
        }
    }
}
