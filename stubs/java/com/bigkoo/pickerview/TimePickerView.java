/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written for this project.
 * Only the members the app calls are provided: a year / month picker dialog.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 2000;
    private static final int END_YEAR = 2100;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private OnTimeSelectListener listener;

    /**
     * The type argument is never read: this stub always builds one year wheel and one month wheel,
     * whereas the library's picker shows the wheels that the given type names.
     */
    public TimePickerView(Context context, Type type) {
        super(context);
        yearWheel = addWheel();
        monthWheel = addWheel();

        String[] years = new String[END_YEAR - START_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (START_YEAR + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        fill(yearWheel, years, 0, false);
        fill(monthWheel, months, 0, true);
        setTime(new Date());

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(START_YEAR + yearWheel.getValue(), monthWheel.getValue(), 1);
                    listener.onTimeSelect(c.getTime());
                }
                dialog.dismiss();
            }
        });
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        int year = Math.max(START_YEAR, Math.min(END_YEAR, c.get(Calendar.YEAR)));
        yearWheel.setValue(year - START_YEAR);
        monthWheel.setValue(c.get(Calendar.MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
