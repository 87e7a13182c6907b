/*
 * Computes a whole-year age from a birthday string against the device's current date.
 */
package com.yy.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    /** Age in whole years today of a birthday written yyyy-MM-dd; 0 when there is none. */
    public static int getAge(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // Take someone born on the 15th of the current month when today is the 10th. The month
        // difference is 0 and the day is earlier, so the birthday has not come yet and one year is
        // taken off.
        if (month < 0 || month == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        // A birthday in the future gives a negative count, which is clamped to 0.
        return Math.max(age, 0);
    }
}
