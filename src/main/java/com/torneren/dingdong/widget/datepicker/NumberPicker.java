package com.torneren.dingdong.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * The platform NumberPicker, with a value-change listener that is handed this class and a
 * two-digit formatter for months and days.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * Formats 3 as "03"; two or more digits are kept.
     */
    public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
