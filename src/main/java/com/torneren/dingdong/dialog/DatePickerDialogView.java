/*
 * Wraps a DatePicker with confirm and cancel buttons and reports the chosen date as a
 * year-month-day string. setDate parses a yyyy-MM-dd string into a Calendar and hands it to the
 * picker. Confirm builds the same kind of string from the picker's fields, as getDate does. When a
 * listener is set, a tap disables both buttons before calling back, so the caller must call
 * setBtnEnable(true) to make the dialog usable again.
 */
package com.torneren.dingdong.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.widget.datepicker.DatePicker;
import com.torneren.dingdong.widget.datepicker.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerDialogView extends LinearLayout {

    private DatePicker datePicker;
    private Button confirmButton;
    private Button cancelButton;

    private DatePickListener listener;

    public void setDatePickListener(DatePickListener listener) {
        this.listener = listener;
    }

    public DatePickerDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public void setDate(String date) {
        // Empty input leaves the picker untouched.
        if (!StringUtils.isEmpty(date)) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // If parsing fails, the exception is only printed and the calendar keeps the
                // current time from getInstance, so the picker is then set to now.
                // SimpleDateFormat is lenient by default, so an out-of-range input such as
                // 2021-02-30 rolls over to 2021-03-02.
                calendar.setTime(format.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            datePicker.setCalendar(calendar);
        }
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_date_picker_dialog, this);
        confirmButton = (Button) view.findViewById(R.id.btn_commit_dialog);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel_dialog);
        datePicker = (DatePicker) view.findViewById(R.id.dp_datePicker_dialog);

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Disabling first means a second tap cannot fire another callback. Nothing in
                    // this handler turns the buttons back on.
                    setBtnEnable(false);
                    NumberPicker.Formatter formatter = NumberPicker.TWO_DIGIT_FORMATTER;

                    // One is added to getMonth, so the picker's month is treated as zero-based.
                    // For example, year 2020, month 0 and day 5 produce 2020, then "-", then
                    // format(1), then "-", then format(5).
                    listener.onDateSelected(datePicker.getYear() + "-" + formatter.format(datePicker.getMonth() + 1) + "-" +
                            formatter.format(datePicker.getDay()));
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    setBtnEnable(false);
                    listener.onCancel();
                }
            }
        });
    }

    public void setBtnEnable(boolean enable) {
        confirmButton.setEnabled(enable);
        cancelButton.setEnabled(enable);
    }

    public String getDate() {
        NumberPicker.Formatter formatter = NumberPicker.TWO_DIGIT_FORMATTER;
        // Built the same way as in the confirm handler, so both give the same string for the same
        // picker state.
        return datePicker.getYear() + "-" + formatter.format(datePicker.getMonth() + 1) + "-" +
                formatter.format(datePicker.getDay());
    }

    public interface DatePickListener {
        public void onDateSelected(String date);
        public void onCancel();
    }

}
