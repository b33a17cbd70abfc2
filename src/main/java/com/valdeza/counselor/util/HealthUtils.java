/*
 * Converts health readings, timestamps and numeric type codes into display categories, Android
 * resource ids and localized labels. Each method is a stateless lookup over fixed thresholds.
 * Localized text comes from ISATApplication.getInstance(), so the string-returning methods depend
 * on the running application. Period codes link several methods: timePeriodOf derives one from a
 * time of day, and timePeriodName, timePeriodClock, bloodSugarStringRes and bloodSugarColor
 * interpret it. Meal codes from mealTypeOfTime feed mealTypeName, and sport codes select matching
 * drawables, names and colors.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class HealthUtils {
    /**
     * Shared formatter with at least one integer digit and exactly one fraction digit, rounding
     * half-even by default, so 0.25f formats as "0.2" and 3f as "3.0".
     */
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

    /**
     * Works for any float despite the parameter name; the decimal separator follows the default
     * locale the formatter was built with.
     */
    public static String formatOneDecimal(float bmi) {
        return oneDecimalFormat.format(bmi);
    }

    /**
     * Splits BMI at 18.5 and 28: 18.5 or less is low, above 18.5 and below 28 is standard, and 28
     * and up is high. For example, 27.9 gives standard and 28.0 gives high. Only NaN fails every
     * comparison and reaches the empty-string branch.
     */
    public static String bmiCategory(float bmi) {
        if (bmi <= 18.5) {
            return ISATApplication.getInstance().getString(R.string.low_litter);
        } else if (bmi > 18.5 && bmi < 28) {
            return ISATApplication.getInstance().getString(R.string.standard);
        } else if (bmi >= 28) {
            return ISATApplication.getInstance().getString(R.string.high_litter);
        } else {
            return "";
        }
    }

    /**
     * Picks thresholds by the current user's gender: code 1 uses 17 and 23, and any other code
     * uses 20 and 27, with the same edge rules as bmiCategory. For example, 24 is high for gender
     * 1 but standard otherwise. NaN passes no branch and gets the standard label from the final
     * return.
     */
    public static String bmiCategoryByGender(float bmi) {
        UserInfo userInfo = ISATApplication.getUserInfo();
        // Starts at 1 so that, with no UserInfo available, the first threshold set is used.
        long gender = 1;
        if (userInfo != null) {
            gender = userInfo.gender;
        }
        if (gender == 1) {
            if (bmi <= 17) {
                return ISATApplication.getInstance().getString(R.string.low_litter);
            } else if (bmi > 17 && bmi < 23) {
                return ISATApplication.getInstance().getString(R.string.standard);
            } else if (bmi >= 23) {
                return ISATApplication.getInstance().getString(R.string.high_litter);
            }
        } else {
            if (bmi <= 20) {
                return ISATApplication.getInstance().getString(R.string.low_litter);
            } else if (bmi > 20 && bmi < 27) {
                return ISATApplication.getInstance().getString(R.string.standard);
            } else if (bmi >= 27) {
                return ISATApplication.getInstance().getString(R.string.high_litter);
            }
        }
        return ISATApplication.getInstance().getString(R.string.standard);
    }

    /**
     * Returns the label for a period code produced by timePeriodOf; any code outside
     * 1025101–1025107 leaves name null, so callers get null rather than an empty string.
     */
    public static String timePeriodName(long period) {
        String name = null;
        if (period == 1025101L) {
            name = ISATApplication.getInstance().getString(R.string.dawn);
        } else if (period == 1025102L) {
            name = ISATApplication.getInstance().getString(
                    R.string.breakfast_before);
        } else if (period == 1025103L) {
            name = ISATApplication.getInstance().getString(
                    R.string.breakfast_after);
        } else if (period == 1025104L) {
            name = ISATApplication.getInstance()
                    .getString(R.string.lunch_before);
        } else if (period == 1025105L) {
            name = ISATApplication.getInstance().getString(R.string.lunch_after);
        } else if (period == 1025106L) {
            name = ISATApplication.getInstance()
                    .getString(R.string.dinner_before);
        } else if (period == 1025107L) {
            name = ISATApplication.getInstance().getString(R.string.dinner_after);
        }
        return name;
    }

    /**
     * Counts whole years between the parsed birthday and now: the year difference, minus one when
     * today's day of year is still before the birth day of year. For example, a year difference of
     * 24 with today at day 61 and the birth day at 167 gives 23. Returns 0 when
     * DateUtils.parseDate yields null.
     */
    public static int ageFromBirthday(String bday) {
        Date fd = DateUtils.parseDate(bday);
        Calendar cd = Calendar.getInstance();
        Calendar cd2 = Calendar.getInstance();
        int age = 0;
        if (fd != null) {
            cd2.setTime(new Date());
            cd.setTime(fd);
            // A birthday later than now returns -1 before any subtraction, so it is not reported
            // as age 0.
            if (cd.after(cd2)) {
                return -1;
            }
            age = cd2.get(Calendar.YEAR) - cd.get(Calendar.YEAR);
            int d2 = cd2.get(Calendar.DAY_OF_YEAR);
            int d1 = cd.get(Calendar.DAY_OF_YEAR);
            System.out.println("nowDayOfYear:" + d2 + " bornDayOfYear:" + d1);
            if (d2 < d1) {
                age -= 1;
            }
        }
        return age;
    }

    /**
     * Maps an epoch-millisecond instant to a period code using today's 05:00, 07:00, 09:00, 12:00,
     * 14:00 and 18:00. Each boundary belongs to the earlier period: 08:30 lies between t1 and t2
     * and yields 1025103, while exactly 07:00 still yields 1025102.
     */
    public static long timePeriodOf(long millions) {
        // The boundaries are rebuilt from today's date on each call, so an instant from another
        // day is compared with today's times. Anything before today 05:00 gets 1025101, and
        // anything after today 18:00 gets 1025107.
        String today = DateUtils.formatDate(new Date().getTime());
        String bf = today + " 05:00:00";
        String bd = today + " 07:00:00";
        String al = today + " 09:00:00";
        String bl = today + " 12:00:00";
        String al2 = today + " 14:00:00";
        String bd2 = today + " 18:00:00";
        long t0 = DateUtils.parseDateTimeCalendar(bf).getTimeInMillis();
        long t1 = DateUtils.parseDateTimeCalendar(bd).getTimeInMillis();
        long t2 = DateUtils.parseDateTimeCalendar(al).getTimeInMillis();
        long t3 = DateUtils.parseDateTimeCalendar(bl).getTimeInMillis();
        long t4 = DateUtils.parseDateTimeCalendar(al2).getTimeInMillis();
        long t5 = DateUtils.parseDateTimeCalendar(bd2).getTimeInMillis();
        if (millions <= t0) {
            return 1025101L;
        } else if (millions <= t1) {
            return 1025102L;
        } else if (millions <= t2) {
            return 1025103L;
        } else if (millions <= t3) {
            return 1025104L;
        } else if (millions <= t4) {
            return 1025105L;
        } else if (millions <= t5) {
            return 1025106L;
        } else {
            return 1025107L;
        }
    }

    /**
     * Labels a meal code from mealTypeOfTime; unknown codes give an empty string.
     */
    public static String mealTypeName(int i) {
        if (i == 3002101) {
            return ISATApplication.getInstance().getString(R.string.breakfast);
        } else if (i == 3002102) {
            return ISATApplication.getInstance().getString(R.string.lunch);
        } else if (i == 3002103) {
            return ISATApplication.getInstance().getString(R.string.dinner);
        } else if (i == 3002104) {
            return ISATApplication.getInstance().getString(R.string.add_meal);
        } else {
            return "";
        }
    }

    /**
     * Buckets an instant into today's windows (05:00, 10:00], (10:00, 15:00] and (15:00, 20:00],
     * giving codes 3002101 to 3002103. Everything else falls to 3002104: 05:00 itself, times after
     * 20:00, and instants on other days. For example, 12:30 today gives 3002102.
     */
    public static int mealTypeOfTime(long millions) {
        String today = DateUtils.formatDate(new Date().getTime());
        String bf = today + " 05:00:00";
        String bd = today + " 10:00:00";
        String al = today + " 15:00:00";
        String bl = today + " 20:00:00";
        long breadFastBegin = DateUtils.parseDateTimeCalendar(bf)
                .getTimeInMillis();
        long breadFastEnd = DateUtils.parseDateTimeCalendar(bd)
                .getTimeInMillis();
        long lunchBegin = DateUtils.parseDateTimeCalendar(al)
                .getTimeInMillis();
        long lunchEnd = DateUtils.parseDateTimeCalendar(bl).getTimeInMillis();
        if (millions > breadFastBegin && millions <= breadFastEnd) {
            return 3002101;
        } else if (millions > breadFastEnd && millions <= lunchBegin) {
            return 3002102;
        } else if (millions > lunchBegin && millions <= lunchEnd) {
            return 3002103;
        } else {
            return 3002104;
        }
    }

    /**
     * Grades sbp in bands: 90–119 is 1, 120–139 is 2, 140–159 is 3, 160–179 is 4, 180 and up is 5,
     * and below 90 is 0. For example, 135 gives 2.
     */
    public static int bloodPressureLevel(int sbp, int dbp) {
        if (sbp >= 90 && sbp < 120) {
            return 1;
        } else if (sbp >= 120 && sbp <= 139) {
            return 2;
        } else if (sbp >= 140 && sbp <= 159) {
            return 3;
        } else if (sbp >= 160 && sbp <= 179) {
            return 4;
        } else if (sbp >= 180) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Returns a string resource id for a reading. 4.4 or less is low whatever the period; above
     * that, the high limit is 7.0 for period 1025102 (labelled breakfast_before by timePeriodName)
     * and 10.0 for every other period. For example, 8.0 is high at 1025102 but normal at 1025103.
     */
    public static int bloodSugarStringRes(long timePeriod, float bs) {
        if (bs <= 4.4F) {
            return R.string.low_blood_sugar;
        }
        if (timePeriod == 1025102L) {
            if (bs <= 7.0f) {
                return R.string.normal_blood_sugar;
            } else {
                return R.string.high_blood_sugar;
            }
        } else {
            if (bs <= 10.0f) {
                return R.string.normal_blood_sugar;
            } else {
                return R.string.high_blood_sugar;
            }
        }
    }

    /**
     * Maps a sport code to a background drawable. An unknown code keeps the initial value, which
     * is the same drawable as 3001101.
     */
    public static int sportBackground(int type) {
        int res = R.drawable.bg_sport_foot;
        if (type == 3001101) {
            res = R.drawable.bg_sport_foot;
        } else if (type == 3001104) {
            res = R.drawable.bg_sport_ride;
        } else if (type == 3001102) {
            res = R.drawable.bg_sport_run;
        } else if (type == 3001103) {
            res = R.drawable.bg_sport_swim;
        }
        return res;
    }

    /**
     * Color counterpart of bloodSugarStringRes with the same limits. A reading of exactly 0 is
     * checked first and shown green, instead of falling into the low band shown in purple_1.
     */
    public static int bloodSugarColor(long timePeriod, float bs) {
        if (bs == 0) {
            return R.color.green;
        }
        if (bs <= 4.4F) {
            return R.color.purple_1;
        }
        if (timePeriod == 1025102L) {
            if (bs <= 7.0f) {
                return R.color.green;
            } else {
                return R.color.red;
            }
        } else {
            if (bs <= 10.0f) {
                return R.color.green;
            } else {
                return R.color.red;
            }
        }
    }

    /**
     * Gives each period's starting clock text. From 1025102 on, these are the boundaries
     * timePeriodOf uses, and 1025101 starts at midnight. Because timePeriodOf assigns a boundary
     * instant to the earlier period, exactly 07:00 maps to 1025102 even though 1025103 is shown
     * starting at "07:00". Unknown codes yield an empty string.
     */
    public static String timePeriodClock(long timePeriod) {
        if (timePeriod == 1025101L) {
            return "00:00";
        } else if (timePeriod == 1025102L) {
            return "05:00";
        } else if (timePeriod == 1025103L) {
            return "07:00";
        } else if (timePeriod == 1025104L) {
            return "09:00";
        } else if (timePeriod == 1025105L) {
            return "12:00";
        } else if (timePeriod == 1025106L) {
            return "14:00";
        } else if (timePeriod == 1025107L) {
            return "18:00";
        } else {
            return "";
        }
    }

    /**
     * Same code mapping as sportBackground, returning icon drawables; unknown codes get the
     * 3001101 icon.
     */
    public static int sportIcon(int type) {
        int res = R.drawable.ic_sport_foot;
        if (type == 3001101) {
            res = R.drawable.ic_sport_foot;
        } else if (type == 3001104) {
            res = R.drawable.ic_sport_ride;
        } else if (type == 3001102) {
            res = R.drawable.ic_sport_run;
        } else if (type == 3001103) {
            res = R.drawable.ic_sport_swim;
        }
        return res;
    }

    /**
     * Name string ids for the same sport codes, defaulting to the 3001101 name.
     */
    public static int sportNameRes(int type) {
        int res = R.string.sport_foot;
        if (type == 3001101) {
            res = R.string.sport_foot;
        } else if (type == 3001104) {
            res = R.string.sport_ride;
        } else if (type == 3001102) {
            res = R.string.sport_run;
        } else if (type == 3001103) {
            res = R.string.sport_swim;
        }
        return res;
    }

    /**
     * Color ids for the same sport codes, defaulting to the 3001101 color.
     */
    public static int sportColor(int type) {
        int res = R.color.purple;
        if (type == 3001101) {
            res = R.color.purple;
        } else if (type == 3001104) {
            res = R.color.colorPrimary;
        } else if (type == 3001102) {
            res = R.color.green;
        } else if (type == 3001103) {
            res = R.color.yellow_1;
        }
        return res;
    }

    /**
     * White icon drawables for the same sport codes, defaulting to the 3001101 icon.
     */
    public static int sportWhiteIcon(int type) {
        int res = R.drawable.ic_foot_white;
        if (type == 3001101) {
            res = R.drawable.ic_foot_white;
        } else if (type == 3001104) {
            res = R.drawable.ic_ride_white;
        } else if (type == 3001102) {
            res = R.drawable.ic_run_white;
        } else if (type == 3001103) {
            res = R.drawable.ic_swim_white;
        }
        return res;
    }
}
