/*
 * Creates a year-and-month TimePickerView preset to a given month; the caller shows it and listens
 * for the choice.
 */
package com.android.law.agent.utils;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PickerUtil {

    /**
     * 年月选择，初始为 yearMon（yyyy-MM）
     */
    public static TimePickerView selectYearMonth(Context context, String yearMon) {
        TimePickerView timePickerView = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH);
        try {
            // parse reads only a leading yyyy-MM, so any text after the month is ignored.
            timePickerView.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(yearMon));
        } catch (ParseException e) {
            // Text that cannot be read as yyyy-MM leaves the picker on the current month.
            timePickerView.setTime(new Date());
        }
        return timePickerView;
    }
}
