/*
 * Binds three NumberPickers inflated from date_picker to a private Calendar copy. Years run from
 * 1900 to the current year, months from 1 to 12, and days up to the chosen month's length. A
 * change to any picker builds a new date from all three values and passes it to setCalendar, which
 * is the only place where the pickers and the stored calendar are brought in line. The getters
 * read that calendar, not the pickers.
 */
package com.torneren.dingdong.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.torneren.dingdong.R;

import java.util.Calendar;

/**
 * 年月日选择控件。The month is zero-based, as in {@link Calendar}; the days follow the chosen
 * month's length.
 */
public class DatePicker extends FrameLayout {

    private NumberPicker mYearPicker, mMonthPicker, mDayPicker;
    private Calendar mCalendar;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.date_picker, this, true);
        mYearPicker = (NumberPicker) findViewById(R.id.date_year);
        mMonthPicker = (NumberPicker) findViewById(R.id.date_month);
        mDayPicker = (NumberPicker) findViewById(R.id.date_day);
        mCalendar = Calendar.getInstance();

        mYearPicker.setMinValue(1900);
        mYearPicker.setMaxValue(mCalendar.get(Calendar.YEAR));
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mMonthPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        mDayPicker.setMinValue(1);
        mDayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The day is kept within the new month: 31 becomes 28 or 29 in February.
                Calendar calendar = Calendar.getInstance();
                // clear() drops the current time of day, so only year, month and day are set. Day
                // 1 is set first so the month cannot roll over before its length is read.
                calendar.clear();
                calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(mDayPicker.getValue(),
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                setCalendar(calendar);
            }
        };
        mYearPicker.setOnValueChangedListener(listener);
        mMonthPicker.setOnValueChangedListener(listener);
        mDayPicker.setOnValueChangedListener(listener);
        setCalendar(mCalendar);
    }

    public void setCalendar(Calendar calendar) {
        // Cloned so that later changes to the caller's Calendar do not move the pickers.
        mCalendar = (Calendar) calendar.clone();
        mYearPicker.setValue(mCalendar.get(Calendar.YEAR));
        mMonthPicker.setValue(mCalendar.get(Calendar.MONTH) + 1);
        // The day range is set to the month's length before the day value, so that a day such as
        // 31 is within range when moving from a 30-day month to a 31-day month.
        mDayPicker.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDayPicker.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Zero-based, so January is 0, unlike the month picker's 1.
        return mCalendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }
}
