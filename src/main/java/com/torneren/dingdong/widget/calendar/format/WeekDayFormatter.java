package com.torneren.dingdong.widget.calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarUtils;

/**
 * Use to format a day in the calendar.
 * <p>
 * {@link #DEFAULT} is set to {@link CalendarWeekDayFormatter} by default.
 */
public interface WeekDayFormatter {

  /**
   * Default instance that is used automatically
   */
  WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter(CalendarUtils.getInstance());

  /**
   * Format a specific day of week into something displayable
   *
   * @param dayOfWeek a day of the week from {@link java.util.Calendar Calendar}
   * @return a displayable value for the {@link java.util.Calendar Calendar} constant, do not return
   * null.
   */
  CharSequence format(int dayOfWeek);

}
