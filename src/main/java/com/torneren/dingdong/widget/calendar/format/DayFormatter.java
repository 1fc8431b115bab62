package com.torneren.dingdong.widget.calendar.format;

import android.support.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Use to format a day in the calendar.
 * <p>
 * {@link #DEFAULT} is set to {@link DateFormatDayFormatter} by default.
 */
public interface DayFormatter {

  /**
   * Default instance that is used automatically
   */
  DayFormatter DEFAULT = new DateFormatDayFormatter();

  /**
   * Format a CalendarDay into something displayable, do not return null.
   *
   * @param day the day
   * @return the String representation of the day, formatted as desired.
   */
  @NonNull
  String format(@NonNull CalendarDay day);

}
